/*
 * Checks a user's id and password, and whether an agent may run a given command.
 */
package org.symerex.burocrat.api.server;

import org.symerex.burocrat.api.model.ICommand;

public interface IAuthenticator {
    boolean authenticate(String userId, String userPassword);
    boolean hasPermission(String agent, ICommand cmd);
}
