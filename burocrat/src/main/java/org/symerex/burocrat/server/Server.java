/*
 * Acts as the server facade: it holds the database, authenticator, encryptor, emailer and
 * notifier, plus name-keyed maps of arg, command and item-type implementations, and a process-wide
 * static instance that other classes call. A command passes three checks in order (arg list, model
 * command, command implementation) before the implementation executes. Any result that did not
 * fail is logged as a news item, with a notification for each hashtag path in its news text. Items
 * cross the database boundary as string maps through the model parser. post runs item and type
 * initialisation first; get writes every loaded item back with put.
 */
package org.symerex.burocrat.server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.ICmd;
import org.symerex.burocrat.api.model.ICommand;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.api.server.IArgImpl;
import org.symerex.burocrat.api.server.IAuthenticator;
import org.symerex.burocrat.api.server.ICmdImpl;
import org.symerex.burocrat.api.server.IDatabase;
import org.symerex.burocrat.api.server.IEmailer;
import org.symerex.burocrat.api.server.IEncryptor;
import org.symerex.burocrat.api.server.IItemTypeImpl;
import org.symerex.burocrat.api.server.INotifier;
import org.symerex.burocrat.api.server.IServer;
import org.symerex.burocrat.api.utils.EnumUtil;
import org.symerex.burocrat.api.utils.StringUtil;
import org.symerex.burocrat.model.Arg;
import org.symerex.burocrat.model.CmdFlag;
import org.symerex.burocrat.model.Item;
import org.symerex.burocrat.model.ItemType;
import org.symerex.burocrat.model.Model;
import org.symerex.burocrat.model.Response;
import org.symerex.burocrat.model.ResponseType;

public class Server implements IServer {
	
	///////////////////////////////////////////////////////////////////////////////
	// --- INSTANCE -------------------------------------------------------------
	///////////////////////////////////////////////////////////////////////////////
	
	public static IServer instance
		= new Server(
				ArgImpl.values(),
				CmdImpl.values(),
				ItemTypeImpl.values(),
				new Database(),
				new Authenticator(),
				new Encryptor(),
				new Emailer(),
				new Notifier()
				);
	
	///////////////////////////////////////////////////////////////////////////////
	// --- CONSTRUCTOR ----------------------------------------------------------
	///////////////////////////////////////////////////////////////////////////////
	
	public Server(
			IArgImpl[] argImplsArray,
			ICmdImpl[] cmdImplsArray,
			IItemTypeImpl[] itemTypeImplsArray,
			IDatabase database,
			IAuthenticator authenticator,
			IEncryptor encryptor,
			IEmailer emailer,
			INotifier notifier
			) {
		// The lookup methods upper-case the requested name before reading these maps, so only
		// entries with upper-case keys can be found.
		EnumUtil.putAll(argImpls, argImplsArray);
		EnumUtil.putAll(cmdImpls, cmdImplsArray);
		EnumUtil.putAll(itemTypeImpls, itemTypeImplsArray);
		this.database = database;
		this.authenticator = authenticator;
		this.encryptor = encryptor;
		this.emailer = emailer;
		this.notifier = notifier;
	}
	@Override
	public void init() {
		// The database is initialised first, because the metadata check below reads from it.
		database().init();
		// posts the initial items only when no metadata is stored yet
		if (get(ItemType.METADATA.generateId(null)) != null) return;
		// Each initial item goes through post, so it gets the same ID, encryption and container
		// setup as any other item.
		for (IItem item : Model.instance.getInitItems()) {
			post(item);
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// --- DATABASE -------------------------------------------------------------
	///////////////////////////////////////////////////////////////////////////////
	
	public IDatabase database;
	@Override public IDatabase database() {
		return database;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// --- AUTHENTICATOR --------------------------------------------------------
	///////////////////////////////////////////////////////////////////////////////
	
	public IAuthenticator authenticator;
	@Override public IAuthenticator authenticator() {
		return authenticator;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// --- ENCRYPTOR ------------------------------------------------------------
	///////////////////////////////////////////////////////////////////////////////
	
	public IEncryptor encryptor;
	@Override public IEncryptor encryptor() {
		return encryptor;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// --- EMAILER --------------------------------------------------------------
	///////////////////////////////////////////////////////////////////////////////
	
	public IEmailer emailer;
	@Override public IEmailer emailer() {
		return emailer;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// --- NOTIFIER -------------------------------------------------------------
	///////////////////////////////////////////////////////////////////////////////
	
	public INotifier notifier;
	@Override public INotifier notifier() {
		return notifier;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// --- ARG_IMPLS ------------------------------------------------------------
	///////////////////////////////////////////////////////////////////////////////
	
	public Map<String, IArgImpl> argImpls = new HashMap<String, IArgImpl>();

	@Override
	public IArgImpl[] getArgImpls() {
		// Returns a fresh array in HashMap iteration order, not declaration order; the same holds
		// for the other two getters.
		return argImpls.values().toArray(new IArgImpl[0]);
	}

	@Override
	public IArgImpl getArgImpl(String name) {
		// A null name throws; an unregistered name yields null.
		return argImpls.get(name.toUpperCase());
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// --- CMD_IMPLS ------------------------------------------------------------
	///////////////////////////////////////////////////////////////////////////////
	
	public Map<String, ICmdImpl> cmdImpls = new HashMap<String, ICmdImpl>();
	@Override
	public ICmdImpl[] getCmdImpls() {
		return cmdImpls.values().toArray(new ICmdImpl[0]);
	}
	@Override
	public ICmdImpl getCmdImpl(String name) {
		return cmdImpls.get(name.toUpperCase());
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// --- ITEM_TYPE_IMPLS ------------------------------------------------------
	///////////////////////////////////////////////////////////////////////////////
	
	public Map<String, IItemTypeImpl> itemTypeImpls = new HashMap<String, IItemTypeImpl>();
	@Override
	public IItemTypeImpl[] getItemTypeImpls() {
		return itemTypeImpls.values().toArray(new IItemTypeImpl[0]);
	}
	@Override
	public IItemTypeImpl getItemTypeImpl(String name) {
		// A null result here makes post fall back to ItemTypeImpl.ITEM.
		return itemTypeImpls.get(name.toUpperCase());
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// --- COMMAND --------------------------------------------------------------
	///////////////////////////////////////////////////////////////////////////////
	
	@Override
	public IResponse validate(String agent, ICommand command) {
		// A null command or a missing cmd fails at once, before any implementation is consulted.
		if (command == null) return new Response(false, "invalid command");
		ICmd cmd = command.getCmd();
		if (cmd == null) return new Response(false, "invalid command");
		
		///////////////////////////////////////////////////////////////////////////////
		// --- VALIDATE: ARG_LIST ---------------------------------------------------
		///////////////////////////////////////////////////////////////////////////////
		
		IResponse response = cmd.argList().validate(command.getArgs());
		// The arg list check comes first, so the model and implementation checks only ever see
		// args that passed it.
		if (!response.isSuccess()) return response;
		
		///////////////////////////////////////////////////////////////////////////////
		// --- VALIDATE: MODEL ------------------------------------------------------
		///////////////////////////////////////////////////////////////////////////////
		
		response = cmd.validate(agent, command.getArgs());
		if (!response.isSuccess()) return response;
		
		///////////////////////////////////////////////////////////////////////////////
		// --- VALIDATE: IMPL -------------------------------------------------------
		///////////////////////////////////////////////////////////////////////////////
		
		ICmdImpl cmdImpl = getCmdImpl(command.getCmd().name());
		// Every command that reaches this point needs a registered implementation, because
		// getCmdImpl returns null for an unknown name.
		return cmdImpl.validate(agent, command.getArgs());
	}
	@Override
	public IResponse execute(String agent, ICommand command) {
		// Runs all three validation layers; nothing executes if any of them fails.
		IResponse response = validate(agent, command);
		if (!response.isSuccess()) return response;
		
		///////////////////////////////////////////////////////////////////////////////
		// --- EXECUTE --------------------------------------------------------------
		///////////////////////////////////////////////////////////////////////////////
		
		ICmdImpl cmdImpl = getCmdImpl(command.getCmd().name());
		// The implementation's validate was already called inside validate, so it runs twice for
		// each executed command.
		response = cmdImpl.validate(agent, command.getArgs());
		if (!response.isSuccess()) return response;
		// The command is logged once execution returns, unless it failed.
		response = cmdImpl.execute(agent, command.getArgs());

		///////////////////////////////////////////////////////////////////////////////
		// --- LOG ------------------------------------------------------------------
		///////////////////////////////////////////////////////////////////////////////
		
		if (!ResponseType.FAILED.equals(response.getType())) log(agent, command);
		
		return response;
	}
	public void log(String agent, ICommand command) {
		ICmd cmd = command.getCmd();
		// The news text is computed before anything is posted and is reused both for hashtag
		// extraction and for the emailed body.
		String newsText = cmd.getNews(agent, command.getArgs());
		boolean isPublic = cmd.hasFlag(CmdFlag.PUBLIC);

		///////////////////////////////////////////////////////////////////////////////
		// --- POST NEWS ------------------------------------------------------------
		///////////////////////////////////////////////////////////////////////////////
		
		IItem news = new Item(
				Arg.TYPE.put(ItemType.NEWS),
				Arg.AGENT.put(agent),
				Arg.COMMAND.put(command),
				Arg.PUBLIC.put(isPublic)
				);
		// The news item must be posted first: post runs the type's init, which assigns the ID, and
		// each notification takes news.getPath() as its source.
		post(news);
		
		///////////////////////////////////////////////////////////////////////////////
		// --- POST NOTIFICATIONS ---------------------------------------------------
		///////////////////////////////////////////////////////////////////////////////
	
		for (String path : StringUtil.getHashtagPaths(newsText)) {
			// Each hashtag path gets a stored NOTIFICATION item and then an email, which is sent
			// only if that path holds an item with an email arg.
			IItem notification = new Item(
					Arg.TYPE.put(ItemType.NOTIFICATION),
					Arg.SOURCE.put(news.getPath()),
					Arg.TARGET.put(path)
					);
			post(notification);
			// The call goes through the static instance rather than this object, so a separately
			// constructed Server still uses the static instance's notifier.
			Server.instance.notifier().notify(path, newsText);
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// --- ITEM -----------------------------------------------------------------
	///////////////////////////////////////////////////////////////////////////////
	
	@Override
	public IItem get(String path) {
		if (path == null) return null;
		Map<String, String> map = database().get(path);
		if (map == null) return null;
		IItem item = new Item(Model.instance.parser().stringsToArgs(map));
		// Each successful read writes the item straight back through put, so every get also causes
		// a database write.
		put(item);
		return item;
	}
	@Override
	public void post(IItem item) {
		if (item == null) return;
		// An item without a type is dropped silently and never stored.
		if (item.getType() == null) return;
		// The item's own init runs before its type's init, so type logic sees whatever item.init
		// set.
		item.init();
		IItemTypeImpl typeImpl = getItemTypeImpl(item.getType().name());
		if (typeImpl == null) typeImpl = ItemTypeImpl.ITEM;
		typeImpl.init(item);
		Map<String, String> map = Model.instance.parser().argsToStrings(item.getArgs());
		// Storing happens after both inits, so the stored map holds the generated ID and the
		// encrypted values.
		database().post(map);
		// Child items are posted recursively after the parent is stored, and each one goes through
		// all the same steps.
		for (IItem initItem : item.getInitItems()) {
			post(initItem);
		}
	}
	@Override
	public void put(IItem item) {
		// Unlike post, this writes the args as they are, without running any init, encryption or
		// ID generation.
		if (item == null) return;
		Map<String, String> map = Model.instance.parser().argsToStrings(item.getArgs());
		database().put(map);
	}
	@Override
	public void delete(String path) {
		if (path == null) return;
		database().delete(path);
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// --- ITEM_LIST ------------------------------------------------------------
	///////////////////////////////////////////////////////////////////////////////
	
	@Override
	public IItem[] query(String parent, int limit, int offset, IArg sort, boolean ascending, Map<IArg, String> filters)
	{
		Map<String, String> filtersMap = Model.instance.parser().argsToStrings(filters);
		String sortStr = null;
		// With no sort arg, null is passed on as the sort name.
		if (sort != null) sortStr = sort.name();
		List<Map<String, String>> list = database().query(parent, limit, offset, sortStr, ascending, filtersMap);
		// Rows become items directly and, unlike get, they are not written back.
		IItem[] items = new IItem[list.size()];
		for (int i = 0; i < items.length; i++) {
			Map<IArg, String> map = Model.instance.parser().stringsToArgs(list.get(i));
			items[i] = new Item(map);
		}
		return items;
	}
}
