/*
 * GWT entry point: it creates the RPC proxy and hands it, together with the page, item page and
 * field type sets, widgets and the root panel, to a Client, then asks that client to refresh when
 * the module loads.
 */
package org.symerex.burocrat.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.RootPanel;

import org.symerex.burocrat.api.client.IClient;

public class Burocrat implements EntryPoint
{
    /**
     * This is declared before client because field initializers run in order, so the proxy exists
     * when the Client constructor receives it.
     */
    private final BurocratServiceAsync service = GWT.create(BurocratService.class);
    private final IClient client = new Client("Burocrat",
                                              PageImpl.values(),
                                              ItemPageImpl.values(),
                                              FieldTypeImpl.values(),
                                              new Widgets(),
                                              RootPanel.get(),
                                              service);

    public void onModuleLoad()
    {
        client.refresh();
    }
}
