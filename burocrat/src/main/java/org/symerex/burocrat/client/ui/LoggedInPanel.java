/*
 * Right-aligned bar shown to a signed-in user: init builds a link to the user's own page, with the
 * escaped user id as its text, next to a logout button whose clicks come back to onClick on this
 * same panel. Logging out clears the client session and asks the client to refresh.
 */
package org.symerex.burocrat.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Hyperlink;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.CSS;
import org.symerex.burocrat.model.ItemType;
import org.symerex.burocrat.model.Model;

public class LoggedInPanel extends BurocratPanel implements ClickHandler {

    /**
     * Kept so onClick can tell the logout button apart from other event sources.
     */
    private Button logout;


    public LoggedInPanel(IClient client) {
        super(client);
    }


    @Override
    public void init(IResponse data) {
        HorizontalPanel panel = new HorizontalPanel();
        panel.setWidth("100%");
        panel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);

        // add links
        HorizontalPanel rightPanel = new HorizontalPanel();
        rightPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);

        this.logout = new Button("logout");
        this.logout.setStyleName(CSS.USER_PANEL_BUTTON.getStyle());
        this.logout.addClickHandler(this);

        // get user link
        String id = getClient().getUserId();
        String path = Model.instance.parser().composePath(ItemType.USER.plural(), id);
        // The id is HTML-escaped because the link text is treated as HTML; String.valueOf turns a
        // null id into the text null instead of failing.
        Hyperlink userLink = new Hyperlink("<p class=\"" + CSS.HEADER_TEXT.getStyle() + "\">"
                + SafeHtmlUtils.htmlEscape(String.valueOf(id)) + "</p>", true, path);
        userLink.setStyleName(CSS.USER_PANEL_TEXT.getStyle());
        rightPanel.add(userLink);

        // add buttons to panel
        rightPanel.add(this.logout);

        // add panel
        panel.add(rightPanel);

        // add panel to page
        add(panel);
    }


    public void onClick(ClickEvent event) {
        if (event.getSource().equals(this.logout)) {
            // Logout runs before the refresh so whatever the refresh rebuilds sees the signed-out
            // state.
            getClient().logout();

            // refresh page
            getClient().refresh();
        }
    }
}
