package org.symerex.burocrat.client.vis;

import com.google.gwt.core.client.JsArray;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.visualization.client.AbstractDataTable;
import com.google.gwt.visualization.client.DataTable;
import com.google.gwt.visualization.client.Selection;
import com.google.gwt.visualization.client.VisualizationUtils;
import com.google.gwt.visualization.client.events.SelectHandler;
import com.google.gwt.visualization.client.visualizations.corechart.Options;
import com.google.gwt.visualization.client.visualizations.corechart.PieChart;

import java.util.Map;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.ui.BurocratPanel;

/**
 * Draws one pie slice per entry of values, labelled by key and sized by its count. The chart
 * appears only after the visualization API has loaded.
 */
public class PieChartPanel extends BurocratPanel {
	
	private Map<String, Integer> values;
	
	public PieChartPanel(IClient client, Map<String, Integer> values) {
		super(client);
		this.values = values;
	}
	
	@Override
	public void init(IResponse data) {
		final VerticalPanel panel = new VerticalPanel();
		panel.setWidth("100%");
		panel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		add(panel);
		
		// The loading widget stays as a placeholder until the load callback clears the panel.
		panel.add(getClient().widgets().loading());
	    
	    // Create a callback to be called when the visualization API
	    // has been loaded.
	    Runnable onLoadCallback = new Runnable() {
	      public void run() {
	    	// Clearing removes the loading widget so that only the chart is left in the panel.
	    	panel.clear();
	        PieChart pie = new PieChart(createTable(), createOptions());
	        // The handler holds the chart so it can read the current selections when the event
	        // fires.
	        pie.addSelectHandler(createSelectHandler(pie));
	        panel.add(pie);
	      }
	    };

	    // Load the visualization api, passing the onLoadCallback to be called
	    // when loading is done.
	    VisualizationUtils.loadVisualizationApi(onLoadCallback, new String[] {"corechart"});
	}
	
	/**
	 * The chart has a fixed pixel size of 400 wide by 240 high.
	 */
	private Options createOptions() {
	    Options options = Options.create();
	    options.setWidth(400);
	    options.setHeight(240);
	    return options;
	}
	
	private SelectHandler createSelectHandler(final PieChart chart) {
	    return new SelectHandler() {
	      @Override
	      public void onSelect(SelectEvent event) {
	        String message = "";

	        // May be multiple selections.
	        JsArray<Selection> selections = chart.getSelections();

	        for (int i = 0; i < selections.length(); i++) {
	          // add a new line for each selection
	          message += i == 0 ? "" : "\n";

	          Selection selection = selections.get(i);

	          if (selection.isCell()) {
	            // isCell() returns true if a cell has been selected.

	            // getRow() returns the row number of the selected cell.
	            int row = selection.getRow();
	            // getColumn() returns the column number of the selected cell.
	            int column = selection.getColumn();
	            message += "cell " + row + ":" + column + " selected";
	          } else if (selection.isRow()) {
	            // isRow() returns true if an entire row has been selected.

	            // getRow() returns the row number of the selected row.
	            int row = selection.getRow();
	            message += "row " + row + " selected";
	          } else {
	            message += "Pie chart selections should be either row selections or cell selections.";
	            message += "  Other visualizations support column selections as well.";
	          }
	        }

	        // The alert is shown even when there are no selections, in which case the message is
	        // empty.
	        Window.alert(message);
	      }
	    };
	}
	
	/**
	 * Column 0 holds the key and column 1 holds its count. A null map yields a table with the two
	 * columns and no rows. Row order follows the map's key iteration order.
	 */
	private AbstractDataTable createTable() {
	    DataTable data = DataTable.create();
	    data.addColumn(AbstractDataTable.ColumnType.STRING, "value");
	    data.addColumn(AbstractDataTable.ColumnType.NUMBER, "votes");
	    if (values == null) return data;
	    for (String value : values.keySet()) {
	      data.addRow();
	      // addRow appends at the end, so the new row's index is the row count minus one.
	      int row = data.getNumberOfRows() - 1;
	      data.setValue(row, 0, value);
	      data.setValue(row, 1, values.get(value));
	    }
	    return data;
	}

}
