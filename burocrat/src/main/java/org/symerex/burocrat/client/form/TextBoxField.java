/*
 * Wraps a single-line text box whose text is the field's value; init creates the box, so getValue
 * and setValue work only after init has run.
 */
package org.symerex.burocrat.client.form;

import com.google.gwt.user.client.ui.TextBox;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.BurocratField;
import org.symerex.burocrat.client.CSS;

public class TextBoxField extends BurocratField {
	
	private TextBox textBox;

	public TextBoxField(IClient client, IArg arg) {
		super(client,arg);
	}

	@Override
	public void init(IResponse data) {
		textBox = new TextBox();
		textBox.setStyleName(CSS.TEXT.getStyle());
		
		if (this.getChangeHandler() != null) {
			textBox.addChangeHandler(this.getChangeHandler());
		}
		this.add(textBox);
	}
	
	@Override
	public String getValue() {
		return textBox.getText();
	}
	
	@Override
	public void setValue(String value) {
		textBox.setText(value);
	}
}
