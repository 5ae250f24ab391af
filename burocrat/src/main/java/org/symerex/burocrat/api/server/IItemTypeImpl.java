/*
 * Server-side behaviour of a named item type: validating, initialising and generating ids for
 * items.
 */
package org.symerex.burocrat.api.server;

import org.symerex.burocrat.api.model.IEnum;
import org.symerex.burocrat.api.model.IItem;

public interface IItemTypeImpl extends IEnum {
	boolean validate(IItem item);
	void init(IItem item);
	String generateId(IItem item);
}
