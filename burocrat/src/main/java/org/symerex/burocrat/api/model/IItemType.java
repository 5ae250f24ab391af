/*
 * Describes a kind of item: its parent type, plural name, arguments, container types and initial
 * items, each list also offered in a getAll form, plus id generation and instance paths.
 */
package org.symerex.burocrat.api.model;

import java.util.Map;

public interface IItemType extends IFlagObject {
	IItemType parent();
	String plural();
	IArgList args();
	IArgList getAllArgs();
	IItemType[] containerTypes();
	IItemType[] getAllContainerTypes();
	IItem[] getInitItems(IItem item);
	IItem[] getAllInitItems(IItem item);

	String generateId(IItem item);
	void init(IItem item);

    Map<IArg, String> withArgs(Object... values);
	String getInstancePath(String id);
}
