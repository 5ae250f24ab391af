/*
 * Wraps a multi-line text area whose text is read and written as the field's value, and hooks the
 * field's change handler to it if one is set when init runs.
 */
package org.symerex.burocrat.client.form;

import com.google.gwt.user.client.ui.TextArea;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.BurocratField;
import org.symerex.burocrat.client.CSS;

public class TextAreaField extends BurocratField {
	
	private TextArea textArea;

	public TextAreaField(IClient client, IArg arg) {
		super(client,arg);
	}

	@Override
	public void init (IResponse data){
		textArea = new TextArea();
		textArea.setStyleName(CSS.TEXT.getStyle());
		
		if (this.getChangeHandler() != null) {
			textArea.addChangeHandler(this.getChangeHandler());
		}
		this.add(textArea);	
	}

	@Override
	public String getValue() {
		return textArea.getText();
	}

	@Override
	public void setValue(String value) {
		textArea.setText(value);
	}
}
