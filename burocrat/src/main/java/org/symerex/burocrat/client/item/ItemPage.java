/*
 * Builds the page for one item: a row of path links above a body, both placed in a vertical panel
 * inside a full-width scroll panel. init runs after the page's data arrives and calls buildHeader
 * and then buildPage, so a subclass changes the body by overriding buildPage alone, as
 * ContainerPage does. The default body is a two-column grid of the item's argument names and
 * values. Both builders read the item given to the constructor, and every style name comes from
 * CSS.
 */
package org.symerex.burocrat.client.item;

import com.google.gwt.safehtml.shared.SimpleHtmlSanitizer;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Hyperlink;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.CSS;
import org.symerex.burocrat.client.ui.BurocratPage;
import org.symerex.burocrat.model.Model;

public class ItemPage extends BurocratPage {

	private IItem item;

	public ItemPage(IClient client, IItem item) {
		super(client);
		this.item = item;
	}
	
	public IItem getItem() {
		return item;
	}

	/**
	 * The header is added before the body, so the path links always sit above whatever a subclass
	 * builds.
	 */
	@Override
	public void init(IResponse data) {
		// super
		super.init(data);
		
		// scroll and vertical panel
		VerticalPanel panel = new VerticalPanel();
		ScrollPanel scroll = new ScrollPanel(panel);
		
		panel.setWidth("100%");
		scroll.setWidth("100%");
		
		// header
		panel.add(buildHeader());
		
		// page
		panel.add(buildPage());

		// add widgets
		add(scroll);
	}
	
	public Widget buildHeader() {
		// horizontal panel
		HorizontalPanel header = new HorizontalPanel();
		
		// for each id in path
		String[] pathArray = Model.instance.parser().parsePath(item.getPath());
		// Each step rebuilds the path prefix that ends at id i. If parsePath yields ids a, b and
		// c, the prefixes are [a], [a, b] and [a, b, c], and the header reads a / b / c, with each
		// link pointing at its own prefix.
		for (int i = 0; i < pathArray.length; i++) {
			// sub path array
			String[] subArray = new String[i+1];
			for (int j = 0; j < i+1; j++) {
				subArray[j] = pathArray[j]; 
			}
			
			// path of item
			String link = Model.instance.parser().composePath(subArray);
			// The link text is the last id of the prefix, and the link target is the composed
			// prefix path, used as the hyperlink's history token.
			String id = subArray[subArray.length-1];
			
			// hyperlink to previous item
			Hyperlink hyperlink = new Hyperlink(id, link);
			hyperlink.setStyleName(CSS.ITEM_PATH.getStyle());

			// if not the first
			if (i > 0) {
				// add separator
				Label delim = new Label("/");
				delim.setStyleName(CSS.ITEM_PATH.getStyle());
				header.add(delim);
			}
			
			// add hyperlink
			header.add(hyperlink);
		}
		
		// return header
		return header;
	}
	
	public Widget buildPage() {
		// vertical panel
		VerticalPanel panel = new VerticalPanel();
		// The grid starts with zero rows and gains one row per argument, so an item with no
		// arguments gives an empty grid.
		panel.setStyleName(CSS.ITEM_PAGE.getStyle());
		
		// table
		Grid grid = new Grid(0, 2);
		grid.setStyleName(CSS.ITEM_GRID.getStyle());

		// keys
		for (IArg arg : item.getArgs().keySet()) {
			// cells
			HTML key = new HTML(arg.toString());
			// A missing value becomes an empty cell. Other values pass through
			// SimpleHtmlSanitizer, while the key text is used as HTML as it stands.
			String argValue = item.getArg(arg);
			HTML value = (argValue == null) 
					? new HTML("") 
					: new HTML(SimpleHtmlSanitizer.sanitizeHtml(argValue));

			// styles
			key.setStyleName(CSS.ITEM_KEY.getStyle());
			value.setStyleName(CSS.ITEM_VALUE.getStyle());

			// resize grid
			grid.resizeRows(grid.getRowCount()+1);
			
			// add to grid
			grid.setWidget(grid.getRowCount()-1, 0, key);
			// The row count was just raised by one, so count minus one is the new last row.
			grid.setWidget(grid.getRowCount()-1, 1, value);
		}
		panel.add(grid);
		
		// return panel
		return panel;
	}
}
