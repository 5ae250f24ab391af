/*
 * Defines the app's own command arguments, each of which may borrow behaviour from a parent
 * framework Arg. Field type, choices, sub-arguments and parsing come from the parent whenever one
 * is set. flags() merges the parent's flags with the argument's own. validate first requires the
 * parent to accept the value. It then checks the value against the choices if there are any, or
 * else against the sub-argument list after parsing the value with the shared model's parser.
 */
package org.symerex.web.model;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IArgList;
import org.symerex.burocrat.api.model.IArgValue;
import org.symerex.burocrat.api.model.IChoice;
import org.symerex.burocrat.api.model.IFieldType;
import org.symerex.burocrat.api.model.IFlag;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.api.utils.ArrayUtil;
import org.symerex.burocrat.model.Arg;
import org.symerex.burocrat.model.ArgValue;
import org.symerex.burocrat.model.FieldType;
import org.symerex.burocrat.model.Model;
import org.symerex.burocrat.model.Response;

public enum AppArg implements IArg {

	/**
	 * Inherits its field type, choices, sub-arguments and parsing from Arg.BOOLEAN, and its values
	 * must also pass Arg.BOOLEAN's validation.
	 */
	OPEN(Arg.BOOLEAN,
			"A boolean flag for whether or not a group can be joined by any user"),
	/**
	 * With no parent and no choices or sub-arguments, validate accepts any string that is not
	 * null.
	 */
	CHOICES("a set of arbitrary strings separated by commas"),
	;
	
	private IArg parentArg;
	private IFieldType fieldType;
	private String description;
	private Set<IFlag> flags;

	AppArg(String description) {
		this(null, FieldType.TEXT_BOX, description);
	}
	
	AppArg(IArg parentArg, String description) {
		this(parentArg, FieldType.TEXT_BOX, description);
	}
	
	AppArg(IFieldType inputType, String description) {
		this(null, inputType, description);
	}

	AppArg(IArg parentArg, IFieldType fieldType, String description) {
		this(parentArg, fieldType, description, new IFlag[0]);
	}
	
	AppArg(IFieldType inputType, String description, IFlag[] flags) {
		this(null, inputType, description, flags);
	}
	
	AppArg(IArg parentArg, IFieldType fieldType, String description, IFlag[] flags) {
		this.parentArg = parentArg;
		this.fieldType = fieldType;
		this.description = description;
		// Copying into a HashSet drops duplicate flags and keeps no order.
		this.flags = new HashSet<IFlag>();
		this.flags.addAll(Arrays.asList(flags));
	}
	
	public IArg parent() {
		return parentArg;
	}
	
	public IFieldType fieldType() {
		// A parent's field type takes precedence over the one stored on this constant.
		if (parentArg != null) return parentArg.fieldType();
		return fieldType;
	}
	
	public String description() {
		return description;
	}
	
	public IFlag[] flags() {
		// The parent's flags come first, followed by this constant's own; hasFlag below checks
		// only the own set.
		if (parentArg != null) return ArrayUtil.append(parentArg.flags(), flags.toArray(new IFlag[0]));
		return flags.toArray(new IFlag[0]);
	}
	
	public boolean hasFlag(IFlag flag) {
		return flags.contains(flag);
	}
	
	public IChoice[] choices() {
		if (parentArg != null) return parentArg.choices();
		return null;
	}
	
	public IArgList subArgs() {
		if (parentArg != null) return parentArg.subArgs();
		return null;
	}
	
	public IArgList subArgs(Map<IArg, String> input) {
		return null;
	}
	
	public IResponse validate(String value) {
		if ((parentArg != null) && !parentArg.validate(value).isSuccess()) return new Response(false);
		if (value == null) return new Response(false);
		
		// choices() and subArgs() return null unless a parent supplies them, so a parentless
		// argument falls through to success.
		IChoice[] choiceArray = choices();
		if (choiceArray != null)
		{
			for (IChoice choice : choiceArray)
			{
				// The match ignores case, so "YES" matches a choice named "yes".
				if (choice.name().equalsIgnoreCase(value)) return new Response(true);
			}
			return new Response(false);
		}
		else
		{
			IArgList subArgs = subArgs();
			if (subArgs != null)
			{
				// The raw value is split into per-argument strings by the model's parser, and the
				// sub-argument list then validates that map.
				Map<IArg, String> valueMap = Model.instance.parser().parseArgs(value);
				return subArgs.validate(valueMap);
			}
		}
		
		return new Response(true);
	}
	
	public Object parse(String value) {
		if (parentArg != null) return parentArg.parse(value);
		return value;
	}

	public String getHelpString() {
		String str = name().toLowerCase();
		while (str.length() < 15) str += ' ';
		
		str += description();
		
		return str;
	}
	
	public static IArg[] getValues() {
		return values();
	}
	
	/**
	 * Convenience method for creating an ArgValue of this Arg
	 * @param value - the value of the ArgValue 
	 */
	public IArgValue put(Object value) {
		// value.toString() throws a NullPointerException when value is null.
		return new ArgValue(this, value.toString());
	}

}
