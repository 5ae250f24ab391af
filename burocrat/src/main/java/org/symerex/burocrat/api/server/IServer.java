/*
 * The server's main contract: it exposes its database, authenticator, encryptor, emailer and
 * notifier, looks up argument, command and item-type implementations by name, validates and
 * executes commands for an agent, and reads and writes items by path.
 */
package org.symerex.burocrat.api.server;

import java.util.Map;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.ICommand;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.model.IResponse;

public interface IServer {
	void init();

	IDatabase database();
	IAuthenticator authenticator();
	IEncryptor encryptor();
	IEmailer emailer();
	INotifier notifier();

	IArgImpl[] getArgImpls();
	ICmdImpl[] getCmdImpls();
	IItemTypeImpl[] getItemTypeImpls();

	IArgImpl getArgImpl(String name);
	ICmdImpl getCmdImpl(String name);
	IItemTypeImpl getItemTypeImpl(String name);

	/**
	 * Validation and execution are separate calls, each given the acting agent's path.
	 */
	IResponse validate(String agent, ICommand command);
	IResponse execute(String agent, ICommand command);

	IItem get(String path);
	void post(IItem item);
	void put(IItem item);
	void delete(String path);
	/**
	 * Mirrors IDatabase.query, but orders by an argument, filters with argument-keyed conditions
	 * and returns items instead of raw rows.
	 */
	IItem[] query
	(
		String parentPath,
		int limit,
		int offset,
		IArg orderBy,
		boolean ascending,
		Map<IArg, String> condition
	);
}
