/*
 * Shows the argument's choices by name in a drop-down list headed by a blank entry, and reads or
 * sets the chosen entry by its value.
 */
package org.symerex.burocrat.client.form;

import com.google.gwt.user.client.ui.ListBox;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IChoice;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.BurocratField;
import org.symerex.burocrat.client.CSS;

public class ListBoxField extends BurocratField {
	
	private ListBox listBox;
	
	public ListBoxField (IClient client, IArg arg) {
		super(client,arg);
	}

	@Override
	public void init(IResponse data) {
		listBox = new ListBox();
		listBox.setStyleName(CSS.TEXT.getStyle());
		
		//make the 0 index chioce blank
		listBox.addItem("");
		// A null choices array leaves only the blank entry.
		IChoice[] choices = this.getArg().choices();
		if (choices != null) {
			for (IChoice choice : choices) {
				listBox.addItem(choice.name());
			}
		}
		
		if (this.getChangeHandler() != null) {
			listBox.addChangeHandler(this.getChangeHandler());
		}
		
		this.add(listBox);
	}

	@Override
	public String getValue() {
		int i = listBox.getSelectedIndex();

		//if nothing was selected return null
		if (i == -1) {
			return null;
		}
		// Choosing the blank first entry returns ""; any other entry returns its name, since
		// addItem with one argument uses the text as the value.
		return listBox.getValue(i);
	}

	@Override
	public void setValue(String value) {
		for (int i = 0; i < listBox.getItemCount(); i++) {
			// Matching ignores case and does not stop at the first hit, so the last matching entry
			// wins; with no match the selection stays as it was.
			if (listBox.getValue(i).equalsIgnoreCase(value)) {
				listBox.setSelectedIndex(i);
			}
		}
	}
}
