package org.symerex.burocrat.model;

import org.symerex.burocrat.api.model.IFieldType;

/**
 * An enumeration to represent different kinds of widgets that can be
 * used to interact with arguments with different kinds of types and 
 * formats.
 */
public enum FieldType implements IFieldType {
	
	/**
	 * Plain markers with no per-widget data or behaviour.
	 */
	TEXT_BOX, 
	TEXT_AREA, 
	PASSWORD_BOX, 
	LIST_BOX, 
	RADIO_BUTTONS,
	FORM;

}
