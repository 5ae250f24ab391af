/*
 * Server-side behaviour of a named command: validate and execute both take the acting agent and
 * the argument values, each returning an IResponse.
 */
package org.symerex.burocrat.api.server;

import java.util.Map;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IEnum;
import org.symerex.burocrat.api.model.IResponse;

public interface ICmdImpl extends IEnum {
	IResponse validate(String agent, Map<IArg, String> args);
	IResponse execute(String agent, Map<IArg, String> args);
}
