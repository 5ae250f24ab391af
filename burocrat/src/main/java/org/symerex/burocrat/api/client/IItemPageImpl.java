/*
 * A named item page kind that builds an ItemPage showing a given item for a client.
 */
package org.symerex.burocrat.api.client;

import org.symerex.burocrat.api.model.IEnum;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.client.item.ItemPage;

public interface IItemPageImpl extends IEnum {
    ItemPage buildItemPage(IClient client, IItem item);
}
