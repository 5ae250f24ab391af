/*
 * Maps each field type to the form widget that edits one arg. Widgets.buildField chooses a
 * constant through the client's upper-case name lookup and calls its buildField. FORM returns a
 * BurocratForm, so a whole form can act as a field inside another form.
 */
package org.symerex.burocrat.client;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.client.IFieldTypeImpl;
import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.client.form.ListBoxField;
import org.symerex.burocrat.client.form.PasswordBoxField;
import org.symerex.burocrat.client.form.RadioSelectionField;
import org.symerex.burocrat.client.form.TextAreaField;
import org.symerex.burocrat.client.form.TextBoxField;

public enum FieldTypeImpl implements IFieldTypeImpl {	
	TEXT_BOX {
		@Override
		public BurocratField buildField(IClient c, IArg arg) {
			return new TextBoxField(c, arg);
		}
	},
	
	TEXT_AREA {
		@Override
		public BurocratField buildField(IClient c, IArg arg) {
			return new TextAreaField(c, arg);
		}
	},
	
	PASSWORD_BOX {
		@Override
		public BurocratField buildField(IClient c, IArg arg) {
			return new PasswordBoxField(c, arg);
		}
	},
	
	LIST_BOX {
		@Override
		public BurocratField buildField(IClient c, IArg arg) {
			return new ListBoxField(c, arg);
		}
	},
	
	RADIO_BUTTONS {
		@Override
		public BurocratField buildField(IClient c, IArg arg) {
			return new RadioSelectionField(c, arg);
		}
	},
	
	FORM {
		@Override
		public BurocratField buildField(IClient c, IArg arg) {
			return new BurocratForm(c, arg);
		}		
	};
	
	/**
	 * Each constant overrides this method, so the enum name alone decides which widget class is
	 * built.
	 */
	@Override
	public abstract BurocratField buildField(IClient c, IArg arg);
}
