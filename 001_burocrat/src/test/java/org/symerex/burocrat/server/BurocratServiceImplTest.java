package org.symerex.burocrat.server;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.symerex.burocrat.model.Constants;

public class BurocratServiceImplTest extends ServiceTestCase {

	@Test
	public void getsTheSeededAdmin() {
		String response = send(Constants.ADMIN, Constants.ADMIN_PASSWORD, "get -path users/admin");
		assertTrue(response, response.startsWith("ITEM: ") || response.startsWith("ITEM\n"));
		assertTrue(response, response.contains("-EMAIL admin@app.example"));
	}
}
