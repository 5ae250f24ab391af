/*
 * Describes one argument: its parent, field type, choices and sub-arguments, along with validating
 * and parsing string values.
 */
package org.symerex.burocrat.api.model;

public interface IArg extends IFlagObject {
	IArg parent();
	IFieldType fieldType();
	IChoice[] choices();
	IArgList subArgs();

	IResponse validate(String value);
	Object parse(String value);

	String getHelpString();
	IArgValue put(Object value);
}
