/*
 * Shows a container item as the item page's path header followed by a paged, sortable list of the
 * items under the container's path, in place of the key/value grid that ItemPage builds.
 */
package org.symerex.burocrat.client.item;

import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.client.list.BurocratList;

public class ContainerPage extends ItemPage {

	public ContainerPage(IClient client, IItem item) {
		super(client, item);
	}
	
	@Override
	public Widget buildPage() {
		// vertical panel
		VerticalPanel panel = new VerticalPanel();
		
		// create list
		BurocratList list = new BurocratList(getClient(), getItem().getPath());
		// The list gets the container's own path, so it shows the items stored under it.
		panel.add(list);
		
		// return
		return panel;
	}
}
