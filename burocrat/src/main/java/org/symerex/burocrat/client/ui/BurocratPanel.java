/*
 * Flow-layout counterpart of the page shell: on attach or refresh it shows a loading widget while
 * the request from getRequest is sent, then replaces it with the error widget or with what the
 * subclass's init adds; with no request, init runs at once with null.
 */
package org.symerex.burocrat.client.ui;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.FlowPanel;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.ICommand;
import org.symerex.burocrat.api.model.IResponse;

public abstract class BurocratPanel extends FlowPanel {

    private IClient client;


    public BurocratPanel(IClient client) {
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
                    clear();
                    init(result);
                }
            });
        }
    }


    /**
     * Called with null when getRequest returns null, otherwise with the successful response;
     * implementations add their own widgets to this panel.
     */
    public abstract void init(IResponse data);
}
