package org.symerex.web.server;

import javax.servlet.ServletException;

import org.symerex.burocrat.model.Model;
import org.symerex.burocrat.server.BurocratServiceImpl;
import org.symerex.burocrat.server.Server;
import org.symerex.web.model.AppModel;

/**
 * The app's RPC service: the framework's, serving the app's model and server.
 */
public class AppServiceImpl extends BurocratServiceImpl {
	@Override
	public void init() throws ServletException {
		Model.instance = AppModel.instance;
		Server.instance = AppServer.instance;
		super.init();
	}
}
