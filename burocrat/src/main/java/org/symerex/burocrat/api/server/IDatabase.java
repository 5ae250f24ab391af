/*
 * Stores rows as string maps: get and delete take an id, post and put take whole rows, and query
 * returns rows under a parent path, paged by limit and offset, ordered and filtered.
 */
package org.symerex.burocrat.api.server;

import java.util.List;
import java.util.Map;

public interface IDatabase {
	void init();

	Map<String, String> get(String id);
	void post(Map<String, String> row);
	void put(Map<String, String> row);
	void delete(String id);

	List<Map<String, String>> query
	(
		String parentPath,
		int limit,
		int offset,
		String orderBy,
		boolean ascending,
		Map<String, String> condition
	);
}
