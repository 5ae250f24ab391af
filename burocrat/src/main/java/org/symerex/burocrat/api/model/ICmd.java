/*
 * A command definition with flags, an argument list, validation for an acting agent, a news string
 * and help text.
 */
package org.symerex.burocrat.api.model;

import java.util.Map;

public interface ICmd extends IFlagObject {
	IArgList argList();

	IResponse validate(String agent, Map<IArg, String> args);

	String getNews(String agent, Map<IArg, String> args);

	String getHelpString();
}
