/*
 * Decides whether a login succeeds and which commands a user may run. authenticate looks up the
 * user's item on the server, requires a confirmed email and a stored password, and lets the
 * server's encryptor check the key against it. hasPermission lets the admin path do anything and
 * limits writes and mail for everyone else.
 */
package org.symerex.burocrat.server;

import org.symerex.burocrat.api.model.ICmd;
import org.symerex.burocrat.api.model.ICommand;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.server.IAuthenticator;
import org.symerex.burocrat.model.Arg;
import org.symerex.burocrat.model.Cmd;
import org.symerex.burocrat.model.Constants;
import org.symerex.burocrat.model.ItemType;
import org.symerex.burocrat.model.Model;

public class Authenticator implements IAuthenticator {
	
	@Override
	public boolean authenticate(String id, String key) {
		if (id == null) {
			return false;
		}
		// The guest id always fails, so a guest reaches only commands that sendRequest lets
		// through without a login.
		if (id.equals("guest")) {
			return false;
		}
		String path = ItemType.USER.getInstancePath(id);
		IItem user = Server.instance.get(path);
		if (user == null) {
			return false;
		}
		// Boolean.valueOf gives false for null or any text but "true" (case ignored), so a missing
		// flag blocks login.
		if (!Boolean.valueOf(user.getArg(Arg.EMAIL_CONFIRMED))) {
			return false;
		}
		String encrypted = user.getArg(Arg.PASSWORD);
		if (encrypted == null) {
			return false;
		}
		return Server.instance.encryptor().check(key, encrypted);
	}
	
	/**
	 * The admin may run every command. Anyone else may not put, delete or post at or under another
	 * user's item, nor mail an address other than their own.
	 */
	@Override
	public boolean hasPermission(String user, ICommand cmd) {
		if (user.equals(ItemType.USER.getInstancePath(Constants.ADMIN))) return true;
		ICmd cmdEnum = cmd.getCmd();
		if (Cmd.PUT.equals(cmdEnum) || Cmd.DELETE.equals(cmdEnum))
			return !isOtherUsers(user, cmd.getArg(Arg.PATH));
		if (Cmd.POST.equals(cmdEnum) && cmd.hasArg(Arg.ITEM))
			return !isOtherUsers(user, Model.instance.parser().parseItem(cmd.getArg(Arg.ITEM)).getPath());
		if (Cmd.EMAIL.equals(cmdEnum)) {
			IItem agent = Server.instance.get(user);
			// The recipient must equal the stored email exactly; a missing user item or email
			// denies the mail.
			return agent != null && agent.hasArg(Arg.EMAIL) && agent.getArg(Arg.EMAIL).equals(cmd.getArg(Arg.RECIPIENT));
		}
		return true;
	}
	
	private boolean isOtherUsers(String user, String path) {
		String users = ItemType.USER.plural() + '/';
		// Null paths and paths outside the users prefix are allowed; the '/' in the last check
		// keeps user path U/a from also owning U/ab.
		return path != null && path.startsWith(users) && !path.equals(user) && !path.startsWith(user + '/');
	}
	
}
