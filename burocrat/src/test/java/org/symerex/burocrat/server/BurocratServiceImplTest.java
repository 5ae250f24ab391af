/*
 * Sends raw requests to the real servlet on App Engine's local datastore and mail, through
 * ServiceTestCase.send. It checks which commands need a login, the answer to an unknown command,
 * where a plain user may write or send mail, and that a second init keeps what is stored. Results
 * are compared as whole response strings, so the "KIND: text" format is part of what is tested.
 */
package org.symerex.burocrat.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.symerex.burocrat.model.Constants;

public class BurocratServiceImplTest extends ServiceTestCase {

	@Test
	public void servesTheSeededItems() {
		String response = send(Constants.ADMIN, Constants.ADMIN_PASSWORD, "get -path users/admin");
		assertTrue(response, response.startsWith("ITEM: ") && response.contains("-EMAIL admin@app.example"));
	}

	@Test
	public void runsOnlyOpenCommandsWithoutLogin() {
		// Guest credentials are refused for do_nothing but accepted for get, so get runs without a
		// login.
		assertEquals("FAILED: invalid id or password", send(Constants.GUEST, Constants.GUEST_PASSWORD, "do_nothing"));
		assertEquals("FAILED: invalid id or password", send(Constants.ADMIN, "wrong", "do_nothing"));
		assertTrue(send(Constants.GUEST, Constants.GUEST_PASSWORD, "get -path users/admin").startsWith("ITEM"));
	}

	@Test
	public void answersAnUnknownCommand() {
		assertEquals("FAILED: invalid command", send(Constants.GUEST, Constants.GUEST_PASSWORD, "foo"));
	}

	@Test
	public void letsAUserWriteAndMailOnlyAsThemself() {
		// The admin creates a user whose email is already confirmed, so that user can log in at
		// once.
		send(Constants.ADMIN, Constants.ADMIN_PASSWORD, "post -item {-type user -id bob -password pw -email bob@example.org -email_confirmed true}");
		// The same denial answers writing, deleting or posting under the admin's item and mailing
		// another address.
		String denied = "FAILED: agent 'users/bob' lacks the necessary permission";
		assertEquals(denied, send("bob", "pw", "put -path users/admin -arg password -value mine"));
		assertEquals(denied, send("bob", "pw", "delete -path users/admin"));
		assertEquals(denied, send("bob", "pw", "post -item {-type container -parent users/admin -id box}"));
		assertEquals(denied, send("bob", "pw", "email -recipient admin@app.example -subject hi -text hello"));
		// The user may change its own item, post under root and mail its own address.
		assertTrue(send("bob", "pw", "put -path users/bob -arg subject -value mine").startsWith("SUCCEEDED"));
		assertTrue(send("bob", "pw", "post -item {-type container -parent root -id bobs}").startsWith("SUCCEEDED"));
		assertTrue(send("bob", "pw", "email -recipient bob@example.org -subject hi -text hello").startsWith("SUCCEEDED"));
	}

	@Test
	public void restartKeepsTheStoredSeeds() throws Exception {
		int sent = mails().size();
		// A second servlet's init on the same datastore sends no new mail, and the admin login
		// still works.
		createService().init();
		assertEquals(sent, mails().size());
		assertEquals("DID_NOTHING: ", send(Constants.ADMIN, Constants.ADMIN_PASSWORD, "do_nothing"));
	}
}
