/*
 * An ordered list of arguments whose required flags can be read by index or by argument; it
 * validates argument maps, builds them from values and appends another list.
 */
package org.symerex.burocrat.api.model;

import java.util.Map;

public interface IArgList {
	IArg[] getArgs();
	boolean[] getRequired();
	IArgDependency getArgDependency();
	IValueDependency getValueDependency();

	int size();
	IArg getArg(int index);
	boolean isRequired(int index);
	int getArgIndex(IArg arg);
	boolean isRequired(IArg arg);

	IResponse validate(Map<IArg, String> args);
	Map<IArg, String> withArgs(Object... values);
	IArgList append(IArgList argList);
}
