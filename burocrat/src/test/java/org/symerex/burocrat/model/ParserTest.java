/*
 * Checks that the path composed for the root reads back as an empty parent and a null id.
 */
package org.symerex.burocrat.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ParserTest {

	@Test
	public void readsTheRootPath() {
		Parser parser = new Parser();
		String root = parser.composePath(Constants.ROOT);
		assertEquals("", parser.pathToParent(root));
		assertNull(parser.pathToId(root));
	}
}
