/*
 * Assembles one shared server object from the framework's arg, command and item-type
 * implementations joined with the app's, together with a database, authenticator, encryptor,
 * emailer and notifier.
 */
package org.symerex.web.server;

import org.symerex.burocrat.api.server.IServer;
import org.symerex.burocrat.api.utils.ArrayUtil;
import org.symerex.burocrat.server.ArgImpl;
import org.symerex.burocrat.server.Authenticator;
import org.symerex.burocrat.server.CmdImpl;
import org.symerex.burocrat.server.Database;
import org.symerex.burocrat.server.Emailer;
import org.symerex.burocrat.server.Encryptor;
import org.symerex.burocrat.server.ItemTypeImpl;
import org.symerex.burocrat.server.Notifier;
import org.symerex.burocrat.server.Server;

/**
 * Holds no state besides the public static instance, which is built when the class is first
 * initialized and can be reassigned later because it is not final.
 */
public class AppServer {

	/**
	 * Framework impls come first, then the app's.
	 */
	public static IServer instance = new Server(
			ArrayUtil.append(ArgImpl.getValues(), AppArgImpl.getValues()),
			ArrayUtil.append(CmdImpl.getValues(), AppCmdImpl.getValues()),
			ArrayUtil.append(ItemTypeImpl.getValues(), AppItemTypeImpl.getValues()),
			new Database(),
			new Authenticator(),
			new Encryptor(),
			new Emailer("[symerex]", "mailer@mail.example",
					"<p>This email was sent automatically by <a href=\"site.example\">site.example</a></p>" +
					"<p>Please email us at <a href=\"mailto:contact@site.example\">contact@site.example</a></p>"),
			new Notifier());
	
}
