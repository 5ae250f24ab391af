/*
 * GWT entry point that builds one client from the framework's page, item page and field types
 * merged with the app's own, and loads it when the module starts.
 */
package org.symerex.web.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.RootPanel;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.utils.ArrayUtil;
import org.symerex.burocrat.client.BurocratService;
import org.symerex.burocrat.client.BurocratServiceAsync;
import org.symerex.burocrat.client.Client;
import org.symerex.burocrat.client.FieldTypeImpl;
import org.symerex.burocrat.client.ItemPageImpl;
import org.symerex.burocrat.client.PageImpl;
import org.symerex.burocrat.client.Widgets;
import org.symerex.burocrat.model.Model;
import org.symerex.web.model.AppModel;

public class Collective_Congress implements EntryPoint {

	private final BurocratServiceAsync service = GWT.create(BurocratService.class);
	
	/**
	 * Built as an instance field, so it exists before onModuleLoad runs; each app array is
	 * appended after the matching framework array.
	 */
	private final IClient client = new Client("Collective Congress",
			ArrayUtil.append(PageImpl.getValues(), AppPageImpl.getValues()),
			ArrayUtil.append(ItemPageImpl.getValues(), AppItemPageImpl.getValues()),
			FieldTypeImpl.values(),
			new Widgets(),
			RootPanel.get(),
			service);
	
	public void onModuleLoad() {
		// The shared model is set first so that anything reading Model.instance during refresh
		// sees the app's merged args, commands and item types.
		Model.instance = AppModel.instance;
		client.refresh();
	}
}
