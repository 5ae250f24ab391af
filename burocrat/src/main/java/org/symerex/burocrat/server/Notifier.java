/*
 * Emails the text to the item at the notified path, but only if that item exists and has an email
 * arg.
 */
package org.symerex.burocrat.server;

import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.server.INotifier;
import org.symerex.burocrat.model.Arg;

public class Notifier implements INotifier {

	@Override
	public void notify(String notified, String text) {
		IItem item = Server.instance.get(notified);
		if (item == null) return;
		String email = item.getArg(Arg.EMAIL);
		if (email != null) {
			Server.instance.emailer().send(email, "Notification for #" + notified, text);
		}
	}
}
