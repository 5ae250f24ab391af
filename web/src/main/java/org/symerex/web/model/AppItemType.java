/*
 * Two app item types built on the framework's ItemType.ITEM, each with one own arg and no
 * container types or flags. The chained lookups build on the parent first: args, container types,
 * init items and flags are the parent's followed by the constant's own, and hasFlag asks the
 * parent before its own set. init runs the parent's init, fills a missing ID, then sets PARENT to
 * the plural, so instances live under "groups" or "votes", the same path getInstancePath builds
 * from the plural and an id.
 */
package org.symerex.web.model;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IArgList;
import org.symerex.burocrat.api.model.IFlag;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.model.IItemType;
import org.symerex.burocrat.api.utils.ArrayUtil;
import org.symerex.burocrat.model.Arg;
import org.symerex.burocrat.model.ArgList;
import org.symerex.burocrat.model.ItemType;
import org.symerex.burocrat.model.Model;

/**
 * App-specific item types, appended after the framework ItemType values in AppModel. Their items
 * are parented under the container named by their plural.
 */
public enum AppItemType implements IItemType {

	GROUP("groups",
		"a set of users",
		ItemType.ITEM,
		new ArgList(AppArg.OPEN),
		new IItemType[] {},
		new IFlag[] {}),

	VOTE("votes",
		"a question with a set of choices",
		ItemType.ITEM,
		new ArgList(AppArg.CHOICES),
		new IItemType[] {},
		new IFlag[] {});

	private String plural;
	private String description;
	private IItemType parent;
	private IArgList args;
	private IItemType[] containerTypes;
	/**
	 * Built from the constructor array in a HashSet, so duplicate flags collapse and their order
	 * is not kept.
	 */
	private Set<IFlag> flags;

	AppItemType(String plural, String description, IItemType parent, IArgList args, IItemType[] containerTypes, IFlag[] flags) {
		this.plural = plural;
		this.description = description;
		this.parent = parent;
		this.args = args;
		this.containerTypes = containerTypes;
		this.flags = new HashSet<IFlag>();
		this.flags.addAll(Arrays.asList(flags));
	}

	public String plural() {
		return plural;
	}

	public String description() {
		return description;
	}

	public IItemType parent() {
		return parent;
	}

	public IArgList args() {
		return args;
	}

	/**
	 * Parent args come first.
	 */
	public IArgList getAllArgs() {
		// For VOTE this gives ITEM's args followed by CHOICES.
		if (parent != null) return parent.getAllArgs().append(args());
		return args();
	}

	public IItemType[] containerTypes() {
		return containerTypes;
	}

	public IItemType[] getAllContainerTypes() {
		if (parent != null) return ArrayUtil.append(parent.getAllContainerTypes(), containerTypes());
		return containerTypes();
	}

	public IItem[] getInitItems(IItem item) {
		return new IItem[] {};
	}

	public IItem[] getAllInitItems(IItem item) {
		// Both constants have ITEM as parent, so this branch is the one taken: the parent's init
		// items, then none of their own.
		if (parent != null) return ArrayUtil.append(parent.getAllInitItems(item), getInitItems(item));
		return new IItem[] {};
	}

	public IFlag[] flags() {
		// The parent's flags come first; the own flags follow in HashSet order.
		if (parent != null) return ArrayUtil.append(parent.flags(), flags.toArray(new IFlag[0]));
		return flags.toArray(new IFlag[0]);
	}

	public boolean hasFlag(IFlag flag) {
		if (parent != null && parent.hasFlag(flag)) return true;
		return flags.contains(flag);
	}

	/**
	 * The parent chain runs first, then ID is defaulted as ItemType does, and the "root" parent
	 * is replaced with the container named by the plural.
	 */
	public void init(IItem item) {
		if (parent != null) parent.init(item);
		// Only a missing ID is filled, by generateId, which defers to the parent type.
		if (item.getId() == null) item.setArg(Arg.ID, generateId(item));
		// Set on every init, replacing any PARENT the item had, root included.
		item.setArg(Arg.PARENT, plural());
	}

	public String generateId(IItem item) {
		if (parent != null) return parent.generateId(item);
		return null;
	}

	public Map<IArg, String> withArgs(Object... keyValuePairs) {
		Map<IArg, String> args = getAllArgs().withArgs(keyValuePairs);
		// TYPE is forced to this constant's name, e.g. "VOTE", after the args are filled from the
		// key/value pairs.
		args.put(Arg.TYPE, name());
		return args;
	}

	public String getInstancePath(String id) {
		return Model.instance.parser().composePath(plural(), id);
	}

	public static IItemType[] getValues() {
		return values();
	}

}
