/*
 * Full-height page shell with a fixed header that can first load server data: onLoad calls init at
 * once when getRequest is null, otherwise shows a loading widget, sends the request and on reply
 * swaps in the error widget or the init output; refresh clears the panel and reruns this cycle.
 */
package org.symerex.burocrat.client.ui;

import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.DockLayoutPanel;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.ICommand;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.CSS;

public class BurocratPage extends DockLayoutPanel {

    /**
     * Pixel height of the north header slot, since the panel is built with PX units.
     */
    private static final int HEADER_HEIGHT = 50;

    private IClient client;


    public BurocratPage(IClient client) {
        super(Style.Unit.PX);

        this.client = client;
    }


    public IClient getClient() {
        return this.client;
    }


    public ICommand getRequest() {
        return null;
    }


    public void refresh() {
        clear();
        onLoad();
    }


    @Override
    protected void onLoad() {
        super.onLoad();

        if (getRequest() == null) {
            init(null);

        } else {
            add(getClient().widgets().loading());
            getClient().sendRequest(getRequest(), new AsyncCallback<IResponse>() {

                public void onFailure(Throwable caught) {
                    clear();
                    add(getClient().widgets().error());
                }


                public void onSuccess(IResponse result) {
                    // Clearing first removes the loading widget, which sits in the center slot;
                    // DockLayoutPanel needs edge widgets added before the center one, so addNorth
                    // in init would fail without this step.
                    clear();
                    init(result);
                }
            });
        }
    }


    public void init(IResponse data) {
        setHeight(Window.getClientHeight() + "px");
        addNorth(getClient().widgets().buildHeader(getClient()), HEADER_HEIGHT);
        setStyleName(CSS.PAGE.getStyle());
    }
}
