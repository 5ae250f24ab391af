package org.symerex.burocrat.server;

import org.symerex.burocrat.api.model.ICommand;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.server.IAuthenticator;
import org.symerex.burocrat.model.Arg;
import org.symerex.burocrat.model.ItemType;

public class Authenticator implements IAuthenticator {
	
	@Override
	public boolean authenticate(String id, String key) {
		if (id == null) {
			return false;
		}
		if (id.equals("guest")) {
			return false;
		}
		String path = ItemType.USER.getInstancePath(id);
		IItem user = Server.instance.get(path);
		if (user == null) {
			return false;
		}
		if (!Boolean.valueOf(user.getArg(Arg.EMAIL_CONFIRMED))) {
			return false;
		}
		String encrypted = user.getArg(Arg.PASSWORD);
		if (encrypted == null) {
			return false;
		}
		return Server.instance.encryptor().check(key, encrypted);
	}
	
	@Override
	public boolean hasPermission(String user, ICommand cmd) {
		// TODO: implement permissions here...
		return true;
	}
	
}
