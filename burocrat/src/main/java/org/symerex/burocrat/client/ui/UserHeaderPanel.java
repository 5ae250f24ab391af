/*
 * Chooses the user area of the header without any request: init adds the signed-in bar when the
 * client reports a login, otherwise the login form.
 */
package org.symerex.burocrat.client.ui;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IResponse;

public class UserHeaderPanel extends BurocratPanel {

    public UserHeaderPanel(IClient client) {
        super(client);
    }


    @Override
    public void init(IResponse data) {
        if (getClient().isLoggedIn()) {
            // show logged in panel
            add(new LoggedInPanel(getClient()));
        } else {
            // show logged out panel
            add(new LoginPanel(getClient()));
        }
    }
}
