/*
 * Picks an argument list based on the argument values already supplied.
 */
package org.symerex.burocrat.api.model;

import java.util.Map;

public interface IArgDependency {
	IArgList getArgList(Map<IArg, String> args);
}
