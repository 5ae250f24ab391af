/*
 * Declares no server-side argument implementations, so getValues returns an empty array.
 */
package org.symerex.web.server;

import org.symerex.burocrat.api.server.IArgImpl;

public enum AppArgImpl implements IArgImpl {
	;

	public boolean validate(String value) {
		return true;
	}
	
	public static IArgImpl[] getValues() {
		return values();
	}

}
