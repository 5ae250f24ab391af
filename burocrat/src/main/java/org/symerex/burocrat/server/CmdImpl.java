/*
 * Dispatches server commands: each enum constant handles one command by implementing execute, and
 * may override validate, whose default accepts everything. Handlers read their inputs from an
 * IArg-keyed map and act on the shared singletons Server.instance and Model.instance. They wrap
 * each outcome in a Response. Read handlers mark every returned item as accessed and write it back
 * with put. Write handlers read the store again afterwards to decide success and attach text from
 * getNews. Some handlers delegate: QUERY_LINKS builds a filter string and calls QUERY, and the
 * link source and target handlers call QUERY_LINKS.
 */
package org.symerex.burocrat.server;

import java.util.HashMap;
import java.util.Map;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IArgList;
import org.symerex.burocrat.api.model.ICmd;
import org.symerex.burocrat.api.model.ICommand;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.api.server.ICmdImpl;
import org.symerex.burocrat.api.utils.ArrayUtil;
import org.symerex.burocrat.model.Arg;
import org.symerex.burocrat.model.ArgFlag;
import org.symerex.burocrat.model.Item;
import org.symerex.burocrat.model.ItemType;
import org.symerex.burocrat.model.Model;
import org.symerex.burocrat.model.Response;
import org.symerex.burocrat.model.ResponseType;

public enum CmdImpl implements ICmdImpl {
	
	/**
	 * With HELP_CMD set, builds that command's help string followed by one line per declared arg,
	 * marked required or optional. Without it, joins the help strings of all commands with
	 * newlines, starting from cmds[0] so the text has no leading newline; commands A and B give
	 * "helpA\nhelpB".
	 */
	HELP() {
		public IResponse execute(String agent, Map<IArg,String> args) {
			String cmd = args.get(Arg.HELP_CMD);
			if (cmd != null) {
				ICmd cmdEnum = Model.instance.getCmd(cmd);
				// This trailing '\n' plus the "\n" added before each arg leaves one blank line
				// between the command's help and its arg list.
				String str = cmdEnum.getHelpString() + '\n';
				IArgList argList = cmdEnum.argList();
				for (int i = 0; i < argList.getArgs().length; i++) {
					if (argList.isRequired(i))
						str += "\nrequired:\t" + argList.getArg(i).getHelpString();
					else
						str += "\noptional:\t" + argList.getArg(i).getHelpString();
				}
				return new Response(str);
			}
			else {
				ICmd[] cmds = Model.instance.getCmds();
				String str = cmds[0].getHelpString();
				for (int i = 1; i < cmds.length; i++) {
					str += "\n" + cmds[i].getHelpString();
				}
				return new Response(str);
			}
		}
	},
	/**
	 * Performs no work and returns a Response built with no arguments.
	 */
	DO_NOTHING() {
		public IResponse execute(String agent, Map<IArg,String> args) {
			return new Response();
		}
	},
	AUTHENTICATE() {
		// Reports only the authenticator's boolean for the ID and PASSWORD pair; no item or news
		// text is attached.
		public IResponse execute(String agent, Map<IArg,String> args) {
			String id = args.get(Arg.ID);
			String password = args.get(Arg.PASSWORD);
			boolean result = Server.instance.authenticator().authenticate(id, password);
			return new Response(result);
		}
	},
	VALIDATE() {
		public IResponse execute(String agent, Map<IArg,String> args) {
			String command = args.get(Arg.COMMAND);
			// COMMAND carries a whole command string, so parsing it and passing the object to
			// Server.validate lets a client check a command without running it.
			ICommand commandObj = Model.instance.parser().parseCommand(command);
			return Server.instance.validate(agent, commandObj);
		}
	},
	GET() {
		// Rejects a PATH that has no stored item, and names the path in the message.
		public IResponse validate(String agent, Map<IArg,String> args) {
			String path = args.get(Arg.PATH);
			IItem item = Server.instance.get(path);
			if (item == null)
				return new Response(false, "item '"+path+"' not found");
			return new Response(true);
		}
		public IResponse execute(String agent, Map<IArg,String> args) {
			String path = args.get(Arg.PATH);
			IItem item = Server.instance.get(path);
			// The text is taken before access() runs, so the reply shows the item as it was before
			// that call.
			String str = item.toString();
			item.access();
			// The accessed item is written back, so whatever access() changed is stored.
			Server.instance.put(item);
			return new Response(ResponseType.ITEM, str);
		}
	},
	QUERY() {
		// A missing PATH and "root" both skip the lookup, because they mean the top level rather
		// than a stored parent item.
		public IResponse validate(String agent, Map<IArg,String> args) {
			String path = args.get(Arg.PATH);
			if ((path != null) && !path.equals("root")) {
				IItem item = Server.instance.get(path);
				if (item == null)
					return new Response(false, "parent item '"+path+"' not found");
			}
			return new Response(true);
		}
		public IResponse execute(String agent, Map<IArg,String> args) {
			String path = args.get(Arg.PATH);
			String limit = args.get(Arg.LIMIT);
			String offset = args.get(Arg.OFFSET);
			String sort = args.get(Arg.SORT);
			String ascending = args.get(Arg.ASCENDING);
			String filters = args.get(Arg.FILTERS);
			// Defaults are Integer.MAX_VALUE for limit, 0 for offset, no sort arg, ascending false
			// and an empty filter map; LIMIT "10" with OFFSET "20" asks for items 21 to 30. A
			// non-numeric LIMIT or OFFSET throws NumberFormatException here.
			int limitInt = Integer.MAX_VALUE;
			if (limit != null)
				limitInt = Integer.valueOf(limit);
			int offsetInt = 0;
			if (offset != null)
				offsetInt = Integer.valueOf(offset);
			IArg sortArg = null;
			if (sort != null)
				sortArg = Model.instance.getArg(sort);
			boolean ascendingBool = false;
			if (ascending != null)
				ascendingBool = Boolean.valueOf(ascending);
			// FILTERS holds a serialized arg list, parsed back into the same IArg-keyed form that
			// Server.query takes.
			Map<IArg,String> filtersMap = new HashMap<IArg,String>();
			if (filters != null)
				filtersMap = Model.instance.parser().parseArgs(filters);
			IItem[] items = Server.instance.query(path, limitInt, offsetInt, sortArg, ascendingBool, filtersMap);
			// The reply text is composed before the access loop, so it reflects the items before
			// access() runs.
			String str = Model.instance.parser().composeItemArray(items);
			for (IItem item : items) {
				item.access();
				Server.instance.put(item);
			}
			return new Response(ResponseType.ITEM_LIST, str);
		}
	},
	POST() {
		// Parses ITEM first, then checks that its PARENT exists unless PARENT is absent or "root".
		// If an ID is given, it composes the parent/id path and refuses a path that is already
		// taken. Without an ID no duplicate check is made.
		public IResponse validate(String agent, Map<IArg,String> args) {
			String item = args.get(Arg.ITEM);
			Map<IArg,String> itemMap = Model.instance.parser().parseArgs(item);
			if (itemMap.containsKey(Arg.PARENT) && !itemMap.get(Arg.PARENT).equals("root")) {
				String parent = itemMap.get(Arg.PARENT);
				IItem parentItem = Server.instance.get(parent);
				if (parentItem == null)
					return new Response(false, "parent item '"+parent+"' not found");
			}
			if (itemMap.containsKey(Arg.ID)) {
				String id = itemMap.get(Arg.ID);
				String parent = itemMap.get(Arg.PARENT);
				String path = Model.instance.parser().composePath(parent, id);
				IItem existingItem = Server.instance.get(path);
				if (existingItem != null)
					return new Response(false, "item with path '"+path+"' already exists");
			}
			return new Response(true);
		}
		public IResponse execute(String agent, Map<IArg,String> args) {
			String itemArgs = args.get(Arg.ITEM);
			IItem item = Model.instance.parser().parseItem(itemArgs);
			Server.instance.post(item);
			IItem postedItem = Server.instance.get(item.getPath());
			// Success means the item read back at its path equals the parsed item, so a post that
			// stored nothing, or stored something else, reports false.
			boolean result = (postedItem != null) && postedItem.equals(item);
			return new Response(result, getNews(agent, args));
		}
	},
	PUT() {
		// Three checks in order: the item exists, ARG names a known arg, and the value passes that
		// arg's own validate.
		public IResponse validate(String agent, Map<IArg,String> args) {
			String path = args.get(Arg.PATH);
			String arg = args.get(Arg.ARG);
			String value = args.get(Arg.VALUE);
			if (Server.instance.get(path) == null)
				return new Response(false, "item '"+path+"' not found");
			IArg argEnum = Model.instance.getArg(arg);
			if (argEnum == null)
				return new Response(false, "arg '"+arg+"' not found");
			if (!argEnum.validate(value).isSuccess())
				return new Response(false, "invalid value '"+value+"' for arg '"+arg+"'");
			return new Response(true);
		}
		public IResponse execute(String agent, Map<IArg,String> args) {
			String path = args.get(Arg.PATH);
			String arg = args.get(Arg.ARG);
			String value = args.get(Arg.VALUE);
			IItem item = Server.instance.get(path);
			IArg argEnum = Model.instance.getArg(arg);
			// Values of ENCRYPTED args are hashed before they are stored, so the value set on the
			// item and compared below is the hash, not the plain text.
			if (argEnum.hasFlag(ArgFlag.ENCRYPTED))
				value = Server.instance.encryptor().encrypt(value);
			item.setArg(argEnum, value);
			// modify() runs before put, so its change is part of the stored copy.
			item.modify();
			Server.instance.put(item);
			IItem postedItem = Server.instance.get(item.getPath());
			boolean result = (postedItem != null) && postedItem.getArg(argEnum).equals(value);
			return new Response(result, getNews(agent, args));
		}
	},
	DELETE() {
		public IResponse validate(String agent, Map<IArg,String> args) {
			String path = args.get(Arg.PATH);
			IItem item = Server.instance.get(path);
			if (item == null)
				return new Response(false, "item '"+path+"' not found");
			return new Response(true);
		}
		public IResponse execute(String agent, Map<IArg,String> args) {
			String path = args.get(Arg.PATH);
			Server.instance.delete(path);
			IItem postedItem = Server.instance.get(path);
			// Success means the path no longer resolves to an item.
			boolean result = (postedItem == null);
			return new Response(result, getNews(agent, args));
		}
	},
	QUERY_LINKS() {
		public IResponse execute(String agent, Map<IArg,String> args) {
			// TYPE, SOURCE and TARGET are copied even when null, and composeArgs turns them into
			// the FILTERS string that QUERY parses back; paging and sort args are passed on
			// unchanged.
			Map<IArg,String> filtersMap = new HashMap<IArg,String>();
			filtersMap.put(Arg.TYPE, args.get(Arg.TYPE));
			filtersMap.put(Arg.SOURCE, args.get(Arg.SOURCE));
			filtersMap.put(Arg.TARGET, args.get(Arg.TARGET));
			String filters = Model.instance.parser().composeArgs(filtersMap);
			Map<IArg,String> queryArgs = new HashMap<IArg,String>();
			// PATH is set to the plural name of the LINK item type, so QUERY searches that
			// collection instead of a caller-given parent.
			queryArgs.put(Arg.PATH, ItemType.LINK.plural());
			queryArgs.put(Arg.LIMIT, args.get(Arg.LIMIT));
			queryArgs.put(Arg.OFFSET, args.get(Arg.OFFSET));
			queryArgs.put(Arg.SORT, args.get(Arg.SORT));
			queryArgs.put(Arg.ASCENDING, args.get(Arg.ASCENDING));
			queryArgs.put(Arg.FILTERS, filters);
	        return QUERY.execute(agent, queryArgs);
		}
	},
	/**
	 * Resolves each link's SOURCE path to its item. found is both the count and the next write
	 * slot, so a null lookup is overwritten by the next one. Links to A, a missing B and C leave
	 * [A, C] with found 2, and subArray trims off the unused tail.
	 */
	QUERY_LINK_SOURCES() {
		public IResponse execute(String agent, Map<IArg,String> args) {
			IResponse response = QUERY_LINKS.execute(agent, args);
			IItem[] links = (IItem[]) response.getObject();
			IItem[] sources = new IItem[links.length];
			int found = 0;
			for (int i = 0; i < links.length; i++) {
		        String path = links[i].getArg(Arg.SOURCE);
		        // a deleted source is left out
		        sources[found] = Server.instance.get(path);
		        if (sources[found] != null) found++;
			}
			sources = ArrayUtil.subArray(sources, 0, found);
			String str = Model.instance.parser().composeItemArray(sources);
			// Each returned source is marked accessed and written back, in the same way as QUERY
			// does.
			for (IItem item : sources) {
				item.access();
				Server.instance.put(item);
			}
			return new Response(ResponseType.ITEM_LIST, str);
		}
	},
	/**
	 * Mirrors QUERY_LINK_SOURCES, but follows each link's TARGET path instead of its SOURCE.
	 */
	QUERY_LINK_TARGETS() {
		public IResponse execute(String agent, Map<IArg,String> args) {
			IResponse response = QUERY_LINKS.execute(agent, args);
			IItem[] links = (IItem[]) response.getObject();
			IItem[] targets = new IItem[links.length];
			int found = 0;
			for (int i = 0; i < links.length; i++) {
		        String path = links[i].getArg(Arg.TARGET);
		        // a deleted target is left out
		        targets[found] = Server.instance.get(path);
		        if (targets[found] != null) found++;
			}
			targets = ArrayUtil.subArray(targets, 0, found);
			String str = Model.instance.parser().composeItemArray(targets);
			for (IItem item : targets) {
				item.access();
				Server.instance.put(item);
			}
			return new Response(ResponseType.ITEM_LIST, str);
		}
	},
	EMAIL() {
		public IResponse execute(String agent, Map<IArg,String> args) {
			String recipient = args.get(Arg.RECIPIENT);
			String subject = args.get(Arg.SUBJECT);
			String text = args.get(Arg.TEXT);
			// Sends from the emailer's default sender; the result is the emailer's success flag.
			boolean result = Server.instance.emailer().send(recipient, subject, text);
			return new Response(result, getNews(agent, args));
		}
	},
	REGISTER() {
		public IResponse execute(String agent, Map<IArg,String> args) {
			String email = args.get(Arg.EMAIL);
			String id = args.get(Arg.ID);
			String password = args.get(Arg.PASSWORD);
			String confirm = args.get(Arg.CONFIRM_PASSWORD);
			// The two passwords must match before anything is stored.
			if (!password.equals(confirm))
				return new Response(false, "password and confirm password do not match");
			// The new user item carries TYPE, EMAIL, ID and PASSWORD; success below means an item
			// is found at the user's path after the post.
			IItem user = new Item(Arg.TYPE.put(ItemType.USER),
					              Arg.EMAIL.put(email),
					              Arg.ID.put(id),
					              Arg.PASSWORD.put(password));
			Server.instance.post(user);
			boolean result = (Server.instance.get(user.getPath()) != null);
	        return new Response(result, getNews(agent, args));
		}
	},
	CONFIRM_EMAIL() {
		public IResponse execute(String agent, Map<IArg,String> args) {
			String id = args.get(Arg.ID);
			String confirm = args.get(Arg.CONFIRMATION_CODE);
			// The user is found from the ID through the USER type's instance path rather than
			// through a caller-given path.
			String path = ItemType.USER.getInstancePath(id);
			IItem user = Server.instance.get(path);
			if (user == null)
				return new Response(false, "user '"+id+"' not found");
			String encrypted = user.getArg(Arg.CONFIRMATION_CODE);
			// The stored CONFIRMATION_CODE is compared through the encryptor's check, so the
			// stored value is a digest of the code. EMAIL_CONFIRMED is set to "true" and stored
			// only on a match; a mismatch stores nothing.
			boolean result = Server.instance.encryptor().check(confirm, encrypted);
			if (result) {
				user.setArg(Arg.EMAIL_CONFIRMED, Boolean.toString(true));
				Server.instance.put(user);
			}
	        return new Response(result, getNews(agent, args));
		}
	};
	
	/**
	 * Maps this constant to the model's ICmd by enum name, so each constant name must match a
	 * command name that Model knows.
	 */
	public ICmd getCmd() {
		return Model.instance.getCmd(name());
	}
	
	public String getNews(String agent, Map<IArg,String> args) {
		return getCmd().getNews(agent, args);
	}
	
	/**
	 * Accepts everything by default; GET, QUERY, POST, PUT and DELETE override it.
	 */
	public IResponse validate(String agent, Map<IArg,String> args) {
		return new Response(true);
	}
	
	public abstract IResponse execute(String agent, Map<IArg,String> args);

	/**
	 * Exposes values() through the ICmdImpl interface type.
	 */
	public static ICmdImpl[] getValues() {
		return values();
	}
}
