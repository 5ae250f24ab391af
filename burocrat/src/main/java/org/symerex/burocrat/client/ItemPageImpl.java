/*
 * Maps item kinds to the page that displays an item. Widgets.buildItemPage picks the constant
 * whose name matches the item's type name and falls back to ITEM.
 */
package org.symerex.burocrat.client;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.client.IItemPageImpl;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.client.item.ContainerPage;
import org.symerex.burocrat.client.item.ItemPage;

public enum ItemPageImpl implements IItemPageImpl {

	ITEM {
		@Override
		public ItemPage buildItemPage(IClient c, IItem item){
			return new ItemPage(c, item);
		}
	},
	
	CONTAINER {
		@Override
		public ItemPage buildItemPage(IClient c, IItem item){
			return new ContainerPage(c, item);
		}
	};
	
	/**
	 * Returns the constants typed as the interface array that the Client constructor accepts.
	 */
	public static IItemPageImpl[] getValues(){
		return values();
	}
}
