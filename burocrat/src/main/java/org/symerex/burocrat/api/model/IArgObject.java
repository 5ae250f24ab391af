/*
 * An object carrying string values keyed by argument, read and written one key at a time or as a
 * whole map.
 */
package org.symerex.burocrat.api.model;

import java.util.Map;

public interface IArgObject {
	Map<IArg, String> getArgs();
	IArg[] getArgKeys();
	String getArg(IArg key);
	boolean hasArg(IArg key);
	void setArg(IArg key, String value);
}
