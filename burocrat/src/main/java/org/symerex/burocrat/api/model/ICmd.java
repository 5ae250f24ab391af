package org.symerex.burocrat.api.model;

import java.util.Map;

/**
 * Command definition: its argument list, validation, news text and help text.
 */
public interface ICmd extends IFlagObject {
	IArgList argList();

	IResponse validate(String userId, Map<IArg, String> args);

	String getNews(String userId, Map<IArg, String> args);

	String getHelpString();
}
