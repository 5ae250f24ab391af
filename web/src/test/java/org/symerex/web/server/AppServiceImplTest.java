/*
 * Exercises AppServiceImpl end to end through the ServiceTestCase harness: each test sends command
 * strings as a user with a password and checks the reply text, whose leading word is the outcome.
 * The registration test also reads outgoing mail from mails() to finish email confirmation.
 */
package org.symerex.web.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.symerex.burocrat.server.BurocratServiceImpl;
import org.symerex.burocrat.server.ServiceTestCase;

import com.google.appengine.api.mail.MailServicePb.MailMessage;

public class AppServiceImplTest extends ServiceTestCase {

	private static final String ADMIN_PASSWORD = "ADMIN_PASSWORD";

	@Override
	protected BurocratServiceImpl createService() {
		// Running this service's init installs the app's model and server before the framework
		// starts.
		return new AppServiceImpl();
	}

	@Test
	public void runsTheAppsTestCommand() {
		assertEquals("SUCCEEDED: the test was successful", send("admin", ADMIN_PASSWORD, "test"));
	}

	@Test
	public void postsGroupsAndVotesUnderTheirContainers() {
		// Neither post names a path, yet the later queries find each item filed under the
		// container for its type.
		assertTrue(send("admin", ADMIN_PASSWORD, "post -item {-type group -open true}").startsWith("SUCCEEDED"));
		assertTrue(send("admin", ADMIN_PASSWORD, "post -item {-type vote -choices {yes,no}}").startsWith("SUCCEEDED"));
		String groups = send("guest", "null", "query -path groups");
		assertTrue(groups, groups.startsWith("ITEM_LIST") && groups.contains("-PARENT groups") && groups.contains("-OPEN true"));
		String votes = send("guest", "null", "query -path votes");
		assertTrue(votes, votes.contains("-PARENT votes") && votes.contains("-CHOICES yes,no"));
		// A group posted without -open is expected to be rejected.
		assertTrue(send("admin", ADMIN_PASSWORD, "post -item {-type group}").startsWith("FAILED"));
	}

	@Test
	public void registeredUserLogsInOnceConfirmed() {
		send("guest", "null", "register -email new@example.org -id newbie -password pw -confirm_password pw");
		MailMessage mail = null;
		// Keeps the last mail sent to the new address; if none arrives, mail stays null and the
		// next assertion throws.
		for (MailMessage sent : mails()) {
			if (sent.getTo(0).equals("new@example.org")) mail = sent;
		}
		assertEquals("[symerex] email confirmation", mail.getSubject());
		assertTrue(mail.getHtmlBody().contains("Thank you for registering on Collective Congress!"));
		// An unconfirmed account is refused with the same message as a wrong password.
		assertEquals("FAILED: invalid id or password", send("newbie", "pw", "do_nothing"));

		Matcher code = Pattern.compile("confirmation code: ([A-Za-z0-9]+)").matcher(mail.getHtmlBody());
		assertTrue(code.find());
		send("guest", "null", "confirm_email -id newbie -confirmation_code " + code.group(1));
		assertEquals("DID_NOTHING: ", send("newbie", "pw", "do_nothing"));
		assertEquals("FAILED: invalid id or password", send("newbie", "wrong", "do_nothing"));
	}
}
