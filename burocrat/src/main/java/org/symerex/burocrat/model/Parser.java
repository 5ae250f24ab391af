package org.symerex.burocrat.model;

import java.util.LinkedHashMap;
import java.util.Map;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.ICmd;
import org.symerex.burocrat.api.model.ICommand;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.model.ILink;
import org.symerex.burocrat.api.model.IParser;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.api.model.IResponseType;

public class Parser implements IParser {

	public final String PATH_DELIMETER = "/";
	public final String ITEM_DELIMETER = ";\n";
	public final String ARG_DELIMETER = ",";
	public final String RESPONSE_DELIMETER = ":";
	public final String LINK_DELIMETER = "?";

	@Override
	public Map<IArg, String> stringsToArgs(Map<String, String> stringArgs) {
		if (stringArgs == null) {
			return null;
		}
		Map<IArg, String> args = new LinkedHashMap<IArg, String>();
		for (String key : stringArgs.keySet()) {
			IArg arg = Model.instance.getArg(key);
			if (arg != null) {
				args.put(arg, stringArgs.get(key));
			}
		}
		return args;
	}

	@Override
	public Map<String, String> argsToStrings(Map<IArg, String> args) {
		if (args == null) {
			return null;
		}
		Map<String, String> stringArgs = new LinkedHashMap<String, String>();
		for (IArg arg : args.keySet()) {
			stringArgs.put(arg.name(), args.get(arg));
		}
		return stringArgs;
	}

	@Override
	public Map<IArg, String> parseArgs(String str) {
		return stringsToArgs(parse(str));
	}

	@Override
	public String composeArgs(Map<IArg, String> args) {
		return compose(argsToStrings(args));
	}

	@Override
	public IItem parseItem(String str) {
		return new Item(parseArgs(str));
	}

	@Override
	public String composeItem(IItem item) {
		return compose(argsToStrings(item.getArgs()));
	}

	@Override
	public ICommand parseCommand(String str) {
		ICommand cmd = new Command(parseArgs(str));
		if (cmd.getCmd() == null) {
			String cmdStr = str.split(" ")[0];
			ICmd cmdEnum = Model.instance.getCmd(cmdStr);
			if (cmdEnum != null) {
				cmd.setArg(Arg.CMD, cmdEnum.name());
			}
		}
		return cmd;
	}

	@Override
	public String composeCommand(ICommand cmd) {
		return composeArgs(cmd.getArgs());
	}

	@Override
	public IResponse parseResponse(String str) {
		boolean multiline = (str.split("\n").length > 1);
		String delim = multiline ? "\n" : ": ";
		String typeName = str.split(delim)[0];
		String msg = str.substring(typeName.length() + delim.length());
		IResponseType type = ResponseType.valueOf(typeName);
		return new Response(type, msg);
	}

	@Override
	public String composeResponse(IResponse response) {
		String msg = response.getMessage();
		boolean multiline = (msg.split("\n").length > 1);
		String delim = multiline ? "\n" : ": ";
		String typeName = response.getType().name();
		return typeName + delim + msg;
	}

	@Override
	public ILink parseLink(String str) {
		// the delimiter is a regex metacharacter, so it is escaped
		String[] tokens = str.split("\\" + LINK_DELIMETER);
		String path = tokens[0];
		String argsStr = "";
		if (tokens.length > 1) {
			argsStr = tokens[1];
		}
		Map<IArg, String> args = parseArgs(argsStr);
		return new Link(path, args);
	}

	@Override
	public String composeLink(ILink link) {
		String path = link.getPath();
		String argsStr = composeArgs(link.getArgs());
		if (argsStr == null || argsStr.isEmpty()) {
			return path;
		}
		return path + LINK_DELIMETER + argsStr;
	}

	@Override
	public IItem[] parseItemArray(String str) {
		if (str == null) {
			return null;
		}
		if (str.isEmpty()) {
			return new IItem[0];
		}
		if (!str.contains(ITEM_DELIMETER)) {
			return new IItem[] { parseItem(str) };
		}
		String[] strItems = str.split("\\s*" + ITEM_DELIMETER + "\\s*");
		IItem[] items = new IItem[strItems.length];
		for (int i = 0; i < items.length; ++i) {
			String strItem = strItems[i];
			items[i] = parseItem(strItem);
		}
		return items;
	}

	@Override
	public String composeItemArray(IItem... items) {
		String retStr = "";
		for (IItem item : items) {
			retStr += composeItem(item) + ITEM_DELIMETER;
		}
		return retStr;
	}

	@Override
	public String[] parseArgArray(String str) {
		if (str == null || str.isEmpty()) {
			return null;
		}
		if (!str.contains(ARG_DELIMETER)) {
			return new String[] { str };
		}
		return str.split("\\s*" + ARG_DELIMETER + "\\s*");
	}

	@Override
	public String composeArgArray(String... args) {
		String retStr = "";
		for (String arg : args) {
			retStr += arg + ARG_DELIMETER + ' ';
		}
		return retStr;
	}

	@Override
	public String[] parsePath(String path) {
		if (path == null || path.isEmpty()) {
			return null;
		}
		if (!path.contains(PATH_DELIMETER)) {
			return new String[] { path };
		}
		return path.split(PATH_DELIMETER);
	}

	@Override
	public String composePath(String... items) {
		if (items == null) {
			return null;
		}
		if (items.length == 0) {
			return "";
		}
		int head = 0;
		String item = items[head];
		if (item == null || item.equals("root")) {
			if (items.length == 1) {
				return "";
			}
			head = 1;
		}
		String path = items[head];
		for (int i = head + 1; i < items.length; ++i) {
			path += PATH_DELIMETER + items[i];
		}
		return path;
	}

	@Override
	public String pathToParent(String path) {
		String[] items = parsePath(path);
		if (items == null || items.length <= 1) {
			return "";
		}
		String[] parentItems = new String[items.length - 1];
		for (int i = 0; i < parentItems.length; ++i) {
			parentItems[i] = items[i];
		}
		return composePath(parentItems);
	}

	@Override
	public String pathToId(String path) {
		String[] items = parsePath(path);
		if (items == null) {
			return null;
		}
		return items[items.length - 1];
	}

	// //
	// main parse implementation
	// //

	@Override
	public Map<String, String> parse(String str) {

		if (str == null) {
			return null;
		}
		Map<String, String> values = new LinkedHashMap<String, String>();
		if (str.trim().isEmpty()) {
			return values;
		}

		// str is padded at the end.
		str += " ";

		// key to be built until ' ' is encountered
		String key = "";

		// value string is added to until a '-' starting a new key is
		// encountered.
		// (unless we are in a scope)
		// add leading and trailing whitespace as it is encountered to the value
		// string,
		// but wait to trim it until it has been placed in the table.
		String value = "";

		// start with 0 scopes
		int scopes = 0;

		// start with the key buffer open
		boolean key_buf_open = true;

		// iterate i over char positions
		for (int i = 0; i < str.length(); ++i) {

			// get the next character
			char c = str.charAt(i);

			// do not add the outermost scope brackets to either buffer.
			if (c == '{') {
				if (++scopes == 1) {
					continue;
				}
			} else if (c == '}') {
				// allow unopened scope brackets
				if (--scopes == 0) {
					continue;
				}
			}

			// if we are not in a scope
			if (scopes == 0) {

				// if we see a space
				if (c == ' ') {
					// if it follows a key
					if (key_buf_open) {
						// end the key phase
						key_buf_open = false;
					}
					// if it follows anything else (a value char) (this must
					// not be after a pair)
					else {
						if (key.trim().length() > 0) { // TODO check if this is
														// enough to prevent
														// bad
														// key/values

							// trim both key and value, now that they are fully
							// constructed
							key = key.trim();
							value = value.trim();

							// if this key was declared already
							if (values.containsKey(key)) {
								values.put(key, values.get(key) + "," + value);
							} else {
								values.put(key, value);
							}

							// prepare for the next key-value pair
							key = "";
							value = "";
						}
						// this is actually a space between two consecutive
						// keys;
						// do nothing until next char (or scope)
					}
				}

				// if we encounter beginning of a key
				else if (c == '-' && (i + 1 < str.length()) /*
															 * ignore last '-'
															 */
						&& (!Character.isDigit(str.charAt(i + 1))) /* ignore negatives */
						&& (str.charAt(i + 1) != ' ') /* ignore standalone '-' */
						&& (i == 0 /* ignore any '-' not at beginning of key */
								|| (str.charAt(i - 1) == ' ') /*
																 * may let '-'
																 * appear after
																 * a value
																 */
								|| (str.charAt(i - 1) == ';') /*
																 * may let '-'
																 * appear after
																 * ITEM_DELIMETER
																 */
								|| (str.charAt(i - 1) == '{') /*
																 * may let '-'
																 * appear after
																 * '{'
																 */
								|| (str.charAt(i - 1) == '\n') /*
																 * may let '-'
																 * appear on new
																 * line
																 */
						)) {
					// that was actually the end of a value
					// thus we are free to start a new key
					key = "";
					value = "";
					key_buf_open = true;
				}

				// at this point we have determined that the character is not a
				// space in between key and values,
				// and it is not the beginning of a new key-value pair

				// if the key buffer is open, add char to key buffer
				// (this will only be entered if c is not a leading '-')
				else if (key_buf_open) {
					key = key + c;
				}

				// if the key buffer is closed, add char to value buffer
				// (this will only be entered if c is not a trailing space)
				else {
					value = value + c;
				}
			}

			// if we are in a scope
			else {
				// add char to value buffer
				value = value + c;
			}
		}

		return values;

		// currently does not supply errors for bad character sequences
	}

	@Override
	public String compose(Map<String, String> str) {
		String retStr = "";
		for (String key : str.keySet()) {
			String value = str.get(key);
			if (value == null) {
				continue;
			}
			if (value.split(" ").length > 1) {
				value = "{" + value + "}";
			}
			retStr += '-' + key + ' ' + value + ' ';
		}
		retStr = retStr.trim();
		return retStr;
	}

}
