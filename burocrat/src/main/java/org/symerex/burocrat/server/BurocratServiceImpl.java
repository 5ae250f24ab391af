/*
 * Serves the RPC calls: each request string is parsed into a command, the caller is authenticated,
 * permission is checked, and the command runs on the shared server, with each outcome returned as
 * a composed response string. init starts the server singleton once the servlet itself is
 * initialized.
 */
package org.symerex.burocrat.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import javax.servlet.ServletException;

import org.symerex.burocrat.api.model.ICommand;
import org.symerex.burocrat.client.BurocratService;
import org.symerex.burocrat.model.CmdFlag;
import org.symerex.burocrat.model.ItemType;
import org.symerex.burocrat.model.Model;
import org.symerex.burocrat.model.Response;

/**
 * The server side implementation of the RPC service.
 */
public class BurocratServiceImpl extends RemoteServiceServlet implements BurocratService {
    @Override
    public void init() throws ServletException {
        super.init();
        Server.instance.init();
    }
    
    @Override
    public String sendRequest(String userId, String authentication, String request) {
        //parse request into a Command
        ICommand command = Model.instance.parser().parseCommand(request);
        //Logs user in
        boolean successfulLogin = Server.instance.authenticator().authenticate(userId, authentication);
        // A login is needed only for a recognized command without the OPEN flag; a null command or
        // an open one goes on even with bad credentials.
        if (command.getCmd() != null && !command.getCmd().hasFlag(CmdFlag.OPEN) && !successfulLogin) {
            return new Response(false, "invalid id or password").toString();
        }
        // The raw id becomes a user instance path even after a failed login, since hasPermission
        // and execute both take that path.
        String user = ItemType.USER.getInstancePath(userId);
        boolean hasPermission = Server.instance.authenticator().hasPermission(user, command);
        if (!hasPermission) {
            return new Response(false, "agent '" + user + "' lacks the necessary permission").toString();
        }
        return Server.instance.execute(user, command).toString();
    }
    
}
