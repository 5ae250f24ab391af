/*
 * Shows news items: init adds a list widget built from the client and the plural name of the news
 * item type, and uses no request data.
 */
package org.symerex.burocrat.client.pages;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.list.NewsList;
import org.symerex.burocrat.client.ui.BurocratPage;
import org.symerex.burocrat.model.ItemType;

public class NewsPage extends BurocratPage {
	
	public NewsPage(IClient client) {
		super(client);
	}

	@Override
	public void init(IResponse data) {
		super.init(data);
		
		NewsList list = new NewsList(getClient(), ItemType.NEWS.plural());
		add(list);
	}

}
