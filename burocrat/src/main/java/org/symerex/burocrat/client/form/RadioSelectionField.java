/*
 * Shows a set of choices as mutually exclusive radio buttons arranged in columns of a fixed
 * height, and reports the chosen button's name as the value. The constructor stores the choices
 * and the column height, and init builds the buttons and columns. Every button click is forwarded
 * to the field's change handler.
 */
package org.symerex.burocrat.client.form;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.ArrayList;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IChoice;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.BurocratField;

public class RadioSelectionField extends BurocratField implements ClickHandler {
	
	private ArrayList<RadioButton> items = new ArrayList<RadioButton>();
	private HorizontalPanel root = new HorizontalPanel();
	private ArrayList<VerticalPanel> columns = new ArrayList<VerticalPanel>();
	private int column_size;
	private IChoice[] choices;
	public static final int NUM_COLUMNS = 0;
	public static final int NUM_ITEMS = 1;
	
	public RadioSelectionField(IClient client, IArg arg) {
		// A column height of 1 puts each button in its own column, so the buttons line up in one
		// row.
		this(client, arg, arg.choices(), 1);
	}
	
	public RadioSelectionField(IClient client, IArg arg, IChoice[] choices, int n) {
		super(client,arg);
		column_size = n;
		this.choices = choices;
	}

	@Override
	public String getValue() {
		for (RadioButton option : items) {
			if (option.getValue()) {
				return option.getText();
			}
		}
		return null;
	}

	@Override
	public void setValue(String value) {
		for (RadioButton option : items) {
			if (option.getText().equals(value)) {
				option.setValue(true);
				break;
			}
		}
	}

	public void onClick(ClickEvent event) {
		if (this.getChangeHandler() != null) {
			// The change handler gets a null event, so it must not rely on its argument.
			this.getChangeHandler().onChange(null);
		}
	}

	@Override
	public void init(IResponse data) {
		//init the items
		for(IChoice item : choices) {
			RadioButton button = 
					new RadioButton(this.hashCode()+"", item.name()); 
			button.setTitle(item.description());
			button.addClickHandler(this);
			items.add(button);
		}
		
		//init the pane
		int row = 0;
		columns.add(new VerticalPanel());
		for (RadioButton option : items) {
			// column_size is the number of buttons per column; example: 5 buttons with column_size
			// 2 give columns of 2, 2 and 1.
			if (row == column_size) { //start a new column
				row = 0;
				columns.add(new VerticalPanel());
			}
			columns.get(columns.size()-1).add(option);
			row++;
		}
		
		for (VerticalPanel column : columns) {
			root.add(column);
		}
		
		//add the widget
		this.add(root);
	}
}
