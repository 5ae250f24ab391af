/*
 * Derives a map of argument values from the arguments already supplied.
 */
package org.symerex.burocrat.api.model;

import java.util.Map;

public interface IValueDependency {
	Map<IArg, String> getValueMap(Map<IArg, String> args);
}
