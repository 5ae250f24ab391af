/*
 * Lets the user build a list of text boxes, adding and removing one at a time with the Add and
 * Remove buttons, and joins their contents with commas. choices and choicesPane are kept in step,
 * and num_choices tracks choices.size(). addItem, removeItem and the two click handlers each
 * update all three together.
 */
package org.symerex.burocrat.client.form;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.ArrayList;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.BurocratField;

public class ListField extends BurocratField {
	
	private ArrayList<TextBox> choices = new ArrayList<TextBox>();
	private Button addChoice = new Button("Add");
	private Button removeChoice = new Button("Remove");
	private VerticalPanel choicesPane = new VerticalPanel();
	private VerticalPanel rootPane = new VerticalPanel();
	private HorizontalPanel modifyPane = new HorizontalPanel();
	private int num_choices = 0;
	
	public ListField(IClient client, IArg arg) {
		super(client,arg);
	}
	
	public void addItem() {
		TextBox t = new TextBox();
		choices.add(t);
		choicesPane.add(t);
		num_choices++;
	}
	
	/**
	 * Precondition: at least one box exists, since on an empty list choices.remove(-1) throws; the
	 * Remove button checks this first.
	 */
	public void removeItem() {
		choicesPane.remove(choices.remove(choices.size()-1));
		num_choices--;
	}
	
	public String[] getValues() {
		String[] toRtn = new String[num_choices];
		for (int i = 0; i < num_choices; i++) {
			toRtn[i] = choices.get(i).getValue();
		}
		return toRtn;
	}

	@Override
	public String getValue() {
		String[] arr = getValues();
		String toRtn = "";
		// Every box but the last is added with a trailing comma unless it is empty; example ["a",
		// "", "b"] gives "a,b", and no boxes gives an empty string.
		for (int i = 0; i < arr.length - 1; i++) {
			//only add the string if it is not blank
			if (!"".equals(arr[i])) {
				toRtn += arr[i] + ",";
			}
			
		}
		//add the last item because none of them should end with commas
		if (arr.length > 0) {
			toRtn += arr[arr.length - 1];
		}
		return toRtn;
	}

	@Override
	public void setValue(String value) {
	}

	@Override
	public void init(IResponse data) {
		addChoice.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				TextBox t = new TextBox();
				choices.add(t);
				choicesPane.add(t);
				num_choices++;
			}
		});
		
		removeChoice.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// The guard keeps a click on an empty list from throwing.
				if (choices.size() != 0){
					choicesPane.remove(choices.remove(choices.size() - 1));
					num_choices--;
				}
			}
		});
		
		modifyPane.add(addChoice);
		modifyPane.add(removeChoice);
		
		rootPane.add(choicesPane);
		rootPane.add(modifyPane);
		
		this.add(rootPane);
	}
}
