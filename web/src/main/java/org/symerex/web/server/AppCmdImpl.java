/*
 * Server-side command implementations, matched to model commands by enum name. Each constant
 * supplies execute. News comes from the model command, and server-side validate always succeeds.
 */
package org.symerex.web.server;

import java.util.Map;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.ICmd;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.api.server.ICmdImpl;
import org.symerex.burocrat.model.Model;
import org.symerex.burocrat.model.Response;

public enum AppCmdImpl implements ICmdImpl {
	
	TEST {
		public IResponse execute(String agent, Map<IArg, String> args) {
			// Always succeeds and returns a fixed message, whatever the agent or arguments.
			return new Response(true, "the test was successful");
		}
	};

	public ICmd getCmd() {
		// Looks up the model command with the same name, so each constant here needs an AppCmd or
		// framework Cmd of that name.
		return Model.instance.getCmd(name());
	}
	
	public String getNews(String agent, Map<IArg, String> args) {
		return getCmd().getNews(agent, args);
	}
	
	public IResponse validate(String agent, Map<IArg, String> args) {
		return new Response(true);
	}
	
	abstract public IResponse execute(String agent, Map<IArg, String> args);
	
	public static ICmdImpl[] getValues() {
		return values();
	}
	
}
