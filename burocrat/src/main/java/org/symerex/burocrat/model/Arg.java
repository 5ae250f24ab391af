/*
 * Enumerates the named argument keys used by items and commands, each with a description, an input
 * field type and flags. A key may name a parent key, and then its field type, flags, choices,
 * sub-argument list and parsing come from the parent chain. validate walks that chain, then checks
 * the value against fixed choices or, for form-like keys, parses it into a key-value map and
 * validates that map against the sub-argument list. Choices and sub-lists for commands and item
 * types are looked up through Model.instance when they are asked for.
 */
package org.symerex.burocrat.model;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IArgDependency;
import org.symerex.burocrat.api.model.IArgList;
import org.symerex.burocrat.api.model.IArgValue;
import org.symerex.burocrat.api.model.IChoice;
import org.symerex.burocrat.api.model.ICmd;
import org.symerex.burocrat.api.model.IFieldType;
import org.symerex.burocrat.api.model.IFlag;
import org.symerex.burocrat.api.model.IItemType;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.api.utils.ArrayUtil;

public enum Arg implements IArg {
	
	VALUE("an arbitrary string property"),
	TEXT("the main content of an item"),
	ID("an identifier unique within this item's parent container"),
	VERSION("the version of this data"),
	SUBJECT("a brief description of something"),
	/**
	 * Its choices are the args known to the model, so SORT, which names ARG as its parent, accepts
	 * only arg names.
	 */
	ARG(FieldType.LIST_BOX, "the key of an item or command property") {
		@Override
		public IChoice[] choices() {
			return Model.instance.getArgs();
		}
	},
	SORT(ARG, "the method of sorting for this query"),
	ASCENDING(FieldType.TEXT_BOX, "the direction of sorting for this query"),
	ARGS(FieldType.FORM, "a set of key-value pairs"),
	FILTERS(ARGS, "a set of filters for this query"),
	COMMAND(ARGS, "a request to access or modify data") {
		@Override
		public IArgList subArgs() {
			// CMD is required, and once the input holds a CMD value the dependency adds the arg
			// list of the command found under that name, so validation also checks that command's
			// own arguments; with no CMD it adds an empty list.
			return new ArgList(new IArg[] {CMD}, new IArgDependency() {
				@Override
				public IArgList getArgList(Map<IArg, String> input) {
					if (input.get(CMD) != null) {
						String cmd = input.get(CMD);
						ICmd cmdEnum = Model.instance.getCmd(cmd);
						return cmdEnum.argList();
					} else {
						return new ArgList();
					}
				}
			});
		}
	},
	ITEM(ARGS, "a set of key-value pairs that defines a data item") {
		
		@Override
		public IArgList subArgs() {
			// Same pattern as COMMAND but keyed on TYPE: once TYPE is present, the item type's
			// full arg list is added.
			return new ArgList(new IArg[] {TYPE}, new IArgDependency() {
				@Override
				public IArgList getArgList(Map<IArg, String> input) {
					if (input.get(TYPE) != null) {
						String type = input.get(TYPE);
						IItemType typeEnum = Model.instance.getItemType(type);
						return typeEnum.getAllArgs();
					} else {
						return new ArgList();
					}
				}
			});
		}
		
	},
	PATH("a unique identifier of this item"),
	PARENT(PATH, "the path to this item's parent"),
	SOURCE(PATH, "the path to the source of this link"),
	TARGET(PATH, "the path to the target of this link"),
	AGENT(PATH, "the path of an entity that can execute commands"),
	EMAIL("an email address"),
	SENDER(EMAIL, "the email address of the sender"),
	RECIPIENT(EMAIL, "the email address of the recipient"),
	TIME(FieldType.TEXT_BOX, "a date and time as a long value"),
	CREATED(TIME, "the time when this item was created"),
	ACCESSED(TIME, "the time when this item was last accessed"),
	MODIFIED(TIME, "the time when this item was last modified"),
	NUMBER("a number"),
	LIMIT(NUMBER, "the maximum number of query results"),
	OFFSET(NUMBER, "the number of query results to skip"),
	BOOLEAN(FieldType.RADIO_BUTTONS, "a true or false value") {
		@Override
		public IChoice[] choices() {
			return BooleanChoice.values();
		}
	},
	PUBLIC(BOOLEAN, "a flag that determines if this item can be seen publicly"),
	EMAIL_CONFIRMED(BOOLEAN, "true if this user has verified their email address"),
	/**
	 * The only key built with a flag; PASSWORD, CONFIRM_PASSWORD and CONFIRMATION_CODE inherit it
	 * through their parents.
	 */
	ENCRYPTED(FieldType.PASSWORD_BOX, "an encrypted string", new IFlag[] {ArgFlag.ENCRYPTED}),
	PASSWORD(ENCRYPTED, "the encrypted password for this user"),
	CONFIRM_PASSWORD(PASSWORD, "a repeat of the user's password"),
	CONFIRMATION_CODE(ENCRYPTED, "encrypted code used to verify an email address"),
	TYPE(FieldType.LIST_BOX, "the type of this item") {
		@Override
		public IChoice[] choices() {
			return Model.instance.getItemTypes();
		}
	},
	CMD(FieldType.LIST_BOX, "a type of command") {
		@Override
		public IChoice[] choices() {
			return Model.instance.getCmds();
		}
	},
	HELP_CMD(CMD, "a type of command");
	
	private IArg parentArg;
	private IFieldType fieldType;
	private String description;
	private Set<IFlag> flags;
	
	Arg(String description) {
		this(null, FieldType.TEXT_BOX, description);
	}
	
	Arg(IArg parentArg, String description) {
		this(parentArg, FieldType.TEXT_BOX, description);
	}
	
	Arg(IFieldType inputType, String description) {
		this(null, inputType, description);
	}

	Arg(IArg parentArg, IFieldType fieldType, String description) {
		this(parentArg, fieldType, description, new IFlag[] {});
	}
	
	Arg(IFieldType inputType, String description, IFlag[] flags) {
		this(null, inputType, description, flags);
	}
	
	/**
	 * Every other constructor ends here, and the flag array is copied into a set, so duplicate
	 * flags collapse.
	 */
	Arg(IArg parentArg, IFieldType fieldType, String description, IFlag[] flags) {
		this.parentArg = parentArg;
		this.fieldType = fieldType;
		this.description = description;
		this.flags = new HashSet<IFlag>();
		this.flags.addAll(Arrays.asList(flags));
	}
	
	@Override
	public IArg parent() {
		return parentArg;
	}

	/**
	 * A parent's field type overrides this key's own, e.g. CONFIRM_PASSWORD resolves through
	 * PASSWORD to ENCRYPTED and gets PASSWORD_BOX.
	 */
	@Override
	public IFieldType fieldType() {
		if (parentArg != null) return parentArg.fieldType();
		return fieldType;
	}
	
	@Override
	public String description() {
		return description;
	}

	/**
	 * The parent chain's flags come first, followed by this key's own set.
	 */
	@Override
	public IFlag[] flags() {
		if (parentArg != null) {
			return ArrayUtil.append(parentArg.flags(), flags.toArray(new IFlag[0]));
		}
		return flags.toArray(new IFlag[0]);
	}

	@Override
	public boolean hasFlag(IFlag flag) {
		if (parentArg != null && parentArg.hasFlag(flag)) return true;
		return flags.contains(flag);
	}
	
	/**
	 * Keys that do not override choices inherit them, e.g. HELP_CMD gets CMD's command list; a
	 * root key without an override returns null.
	 */
	@Override
	public IChoice[] choices() {
		if (parentArg != null) return parentArg.choices();
		return null;
	}

	@Override
	public IArgList subArgs() {
		if (parentArg != null) return parentArg.subArgs();
		return null;
	}
	
	public IArgList subArgs(Map<IArg, String> input) {
		return null;
	}
	
	/**
	 * Checks run in this order: the whole parent chain must pass, then null fails, then a value
	 * must match a choice name ignoring case. Only keys that have no choices but do have
	 * sub-arguments parse the value into a map for their sub-list. Because choices() and subArgs()
	 * are inherited, a child key repeats its parent's choice or sub-list check.
	 */
	@Override
	public IResponse validate(String value) {
		/* check if parent arg is valid */
		if (parentArg != null && !parentArg.validate(value).isSuccess()) 
			return new Response(false);
		/* check if value is null */
		if (value == null) return new Response(false);
		/* check if set of choices was specified */
		IChoice[] choiceArray = choices();
		if (choiceArray != null) {
			for (IChoice choice : choiceArray) {
				if (choice.name().equalsIgnoreCase(value)) return new Response(true);
			}
			return new Response(false);
		}
		/* check if arg list was specified */
		IArgList subArgs = subArgs();
		if (subArgs != null) {
			Map<IArg, String> valueMap = Model.instance.parser().parseArgs(value);
			return subArgs.validate(valueMap);
		}
		/* otherwise return true */
		return new Response(true);
	}

	/**
	 * Parsing resolves to the root key, which returns the string unchanged.
	 */
	@Override
	public Object parse(String value) {
		if (parentArg != null) return parentArg.parse(value);
		return value;
	}
	
	/**
	 * Pads the lowercase name with spaces to 15 characters before the description, so "id" gets 13
	 * spaces, and names of 15 or more characters get none.
	 */
	@Override
	public String getHelpString() {
		String help = name().toLowerCase();
		while (help.length() < 15) help = help + ' ';
		help += description();
		return help;
	}
	
	/**
	 * Null gives null rather than an ArgValue; other values are stored in their toString form.
	 */
	@Override
	public IArgValue put(Object value) {
		if (value == null) return null;
		return new ArgValue(this, value.toString());
	}
	
	public static IArg[] getValues() {
		return Arg.values();
	}
	
}
