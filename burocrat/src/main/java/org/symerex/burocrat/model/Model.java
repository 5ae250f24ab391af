/*
 * A registry that maps names to args, commands and item types, and also holds the parser and the
 * seed items. The static instance is the shared model that Item, Command, Link, ItemType and
 * ArgValue reach for parsing and name lookups. The seed items are a metadata item with the
 * version, containers whose ids are the plurals of LINK, NEWS and USER, and the admin and guest
 * users.
 */
package org.symerex.burocrat.model;

import java.util.HashMap;
import java.util.Map;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.ICmd;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.model.IItemType;
import org.symerex.burocrat.api.model.IModel;
import org.symerex.burocrat.api.model.IParser;
import org.symerex.burocrat.api.utils.EnumUtil;

public class Model implements IModel {

    /**
     * Stored as VERSION in the seeded metadata item.
     */
    public static final String version = "0.1.0";
	
	/**
	 * The container ids are taken from the plurals, so they match the PARENT values that the LINK,
	 * NEWS and USER init overrides assign.
	 */
	public static IModel instance = new Model(
		Arg.values(),
		Cmd.values(),
		ItemType.values(),
		new Parser(),
		new IItem[] {
		        new Item(Arg.TYPE.put(ItemType.METADATA), Arg.VERSION.put(version)),
				new Item(Arg.TYPE.put(ItemType.CONTAINER), Arg.ID.put(ItemType.LINK.plural())),
				new Item(Arg.TYPE.put(ItemType.CONTAINER), Arg.ID.put(ItemType.NEWS.plural())),
				new Item(Arg.TYPE.put(ItemType.CONTAINER), Arg.ID.put(ItemType.USER.plural())),
				new Item(Arg.TYPE.put(ItemType.USER), Arg.ID.put(Constants.ADMIN), Arg.PASSWORD.put(Constants.ADMIN_PASSWORD), Arg.EMAIL.put(Constants.ADMIN_EMAIL), Arg.EMAIL_CONFIRMED.put(true)),
		        new Item(Arg.TYPE.put(ItemType.USER), Arg.ID.put(Constants.GUEST), Arg.PASSWORD.put(Constants.GUEST_PASSWORD), Arg.EMAIL.put(Constants.GUEST_EMAIL), Arg.EMAIL_CONFIRMED.put(true))
	});
	
	/**
	 * Filled by EnumUtil.putAll. The lookups below upper-case the requested name first.
	 */
	private Map<String, IArg> args;
	private Map<String, ICmd> cmds;
	private Map<String, IItemType> itemTypes;
	private IParser parser;
	private IItem[] initItems;
	
	public Model(IArg[] args, ICmd[] cmds, IItemType[] itemTypes, IParser parser, IItem[] initItems) {
		this.args = new HashMap<String,IArg>();
		this.cmds = new HashMap<String,ICmd>();
		this.itemTypes = new HashMap<String,IItemType>();
		EnumUtil.putAll(this.args, args);
		EnumUtil.putAll(this.cmds, cmds);
		EnumUtil.putAll(this.itemTypes, itemTypes);
		this.parser = parser;
		this.initItems = initItems;
	}

	@Override
	public IArg[] getArgs() {
		// Each call returns a new array in HashMap order, not declaration order.
		return args.values().toArray(new IArg[] {});
	}

	@Override
	public ICmd[] getCmds() {
		return cmds.values().toArray(new ICmd[] {});
	}

	@Override
	public IItemType[] getItemTypes() {
		return itemTypes.values().toArray(new IItemType[] {});
	}
	
	@Override
	public IArg getArg(String argName) {
		// The lookup uses the upper-cased name. A null name throws NullPointerException from
		// toUpperCase, and an unknown name gives null.
		return args.get(argName.toUpperCase());
	}

	@Override
	public ICmd getCmd(String cmdName) {
		return cmds.get(cmdName.toUpperCase());
	}

	@Override
	public IItemType getItemType(String itemTypeName) {
		return itemTypes.get(itemTypeName.toUpperCase());
	}

	@Override
	public IParser parser() {
		return parser;
	}

	@Override
	public IItem[] getInitItems() {
		// Returns the stored array itself, so every caller sees the same elements.
		return initItems;
	}

}
