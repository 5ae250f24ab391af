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
		assertEquals("FAILED: invalid id or password", send(Constants.GUEST, Constants.GUEST_PASSWORD, "do_nothing"));
		assertEquals("FAILED: invalid id or password", send(Constants.ADMIN, "wrong", "do_nothing"));
		assertTrue(send(Constants.GUEST, Constants.GUEST_PASSWORD, "get -path users/admin").startsWith("ITEM"));
	}

	@Test
	public void answersAnUnknownCommand() {
		assertEquals("FAILED: invalid command", send(Constants.GUEST, Constants.GUEST_PASSWORD, "foo"));
	}

	@Test
	public void restartKeepsTheStoredSeeds() throws Exception {
		int sent = mails().size();
		createService().init();
		assertEquals(sent, mails().size());
		assertEquals("DID_NOTHING: ", send(Constants.ADMIN, Constants.ADMIN_PASSWORD, "do_nothing"));
	}
}
