/*
 * Wraps a masked password text box whose text is read and written as the field's value.
 */
package org.symerex.burocrat.client.form;

import com.google.gwt.user.client.ui.PasswordTextBox;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.BurocratField;
import org.symerex.burocrat.client.CSS;

public class PasswordBoxField extends BurocratField {
	
	private PasswordTextBox passwordBox;

	public PasswordBoxField(IClient client, IArg arg) {
		super(client,arg);
	}

	@Override
	public void init(IResponse data) {
		passwordBox = new PasswordTextBox();
		passwordBox.setStyleName(CSS.TEXT.getStyle());
		
		// The change handler is attached only if one exists when init runs; a handler set after
		// init is not attached here.
		if (this.getChangeHandler() != null) {
			passwordBox.addChangeHandler(this.getChangeHandler());
		}
		this.add(passwordBox);
	}
	
	@Override
	public String getValue() {
		return passwordBox.getText();
	}
	
	@Override
	public void setValue(String value) {
		passwordBox.setText(value);
	}
}
