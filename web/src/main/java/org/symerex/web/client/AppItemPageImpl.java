package org.symerex.web.client;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.client.IItemPageImpl;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.client.item.ItemPage;

/**
 * The app's own item pages, appended after the framework's ItemPageImpl values. None yet.
 */
public enum AppItemPageImpl implements IItemPageImpl {
	;

	/**
	 * The framework's item page, for constants that build no page of their own.
	 */
	public ItemPage buildItemPage(IClient c, IItem item) {
		return new ItemPage(c, item);
	}

	public static IItemPageImpl[] getValues() {
		return values();
	}

}
