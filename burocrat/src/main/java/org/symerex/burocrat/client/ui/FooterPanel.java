package org.symerex.burocrat.client.ui;

import com.google.gwt.user.client.ui.HTML;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IResponse;

public class FooterPanel extends BurocratPanel {

    public FooterPanel(IClient client) {
        super(client);
    }


    /**
     * Static content; no request is overridden, so data is always null here.
     */
    @Override
    public void init(IResponse data) {
        add(new HTML("&copy; 2012 <a href=\"mailto:alex.sample@mail.example\">Alex Sample</a>"));
    }
}
