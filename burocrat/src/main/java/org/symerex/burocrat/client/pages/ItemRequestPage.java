/*
 * Fetches the item at a path and hands it to the page registered for its type. getRequest supplies
 * a GET command for the stored path. Init receives the reply and, if it carries an item, looks up
 * a page builder by type name. It tries the item's own type first and then each ancestor in turn,
 * builds the item page and asks the client to show it. Any other reply leaves a not-found label on
 * this page.
 */
package org.symerex.burocrat.client.pages;

import com.google.gwt.user.client.ui.Label;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.client.IItemPageImpl;
import org.symerex.burocrat.api.model.ICommand;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.model.IItemType;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.item.ItemPage;
import org.symerex.burocrat.client.ui.BurocratPage;
import org.symerex.burocrat.model.Arg;
import org.symerex.burocrat.model.Cmd;
import org.symerex.burocrat.model.Command;
import org.symerex.burocrat.model.ItemType;

public class ItemRequestPage extends BurocratPage {

	private String path;
	
	public ItemRequestPage(IClient client, String path) {
		super(client);
		this.path = path;
	}

	@Override
	public ICommand getRequest() {
		return new Command(Arg.CMD.put(Cmd.GET), Arg.PATH.put(path));
	}

	@Override
	public void init(IResponse data) {
		super.init(data);
		
		if (data != null && data.getObject() != null && data.getObject() instanceof IItem) {
			IItem item = (IItem) data.getObject();

			IItemType type = item.getType();
			// an item without a type gets the root type's page
			IItemPageImpl itemPanelImpl = getClient().getItemPageImpl(ItemType.ITEM.name());
			if (type != null) {
				itemPanelImpl = getClient().getItemPageImpl(type.name());
			}

			// find an ancestor to use as a fallback
			while (itemPanelImpl == null && type.parent() != null) {
				type = type.parent();
				itemPanelImpl = getClient().getItemPageImpl(type.name());
			}

			ItemPage itemPage = itemPanelImpl.buildItemPage(getClient(), item);

			getClient().show(itemPage);
		}
		else {
			add(new Label("item '" + path + "' not found"));
		}
	}

}
