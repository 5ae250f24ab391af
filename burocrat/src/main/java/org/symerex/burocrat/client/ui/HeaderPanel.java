package org.symerex.burocrat.client.ui;

import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Hyperlink;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.CSS;
import org.symerex.burocrat.client.PageImpl;

public class HeaderPanel extends BurocratPanel {

    public HeaderPanel(IClient client) {
        super(client);
    }


    @Override
    public void init(IResponse data) {
        HorizontalPanel panel = new HorizontalPanel();
        panel.setWidth("100%");
        panel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_LEFT);
        panel.setStyleName(CSS.HEADER.getStyle());

        // add links
        HorizontalPanel links = new HorizontalPanel();
        // One link per PageImpl value in declaration order; the lowercased enum name is both the
        // label and the history token.
        for (PageImpl path : PageImpl.values()) {
            String token = path.name().toLowerCase();

            // TODO this is clunky...how to do better?
            Hyperlink link = new Hyperlink("<p class=\"" + CSS.HEADER_TEXT.getStyle() + "\">" + token
                    + "</p>", true, token);

            // check if this should be styled as a logo
            if (path == PageImpl.HOME) {
                // HOME shows the logo image in place of its text label.
                link.setHTML("<img src=\"img/logo.png\"/>");
                link.addStyleName(CSS.LOGO.getStyle());
            }

            // check if this is the target link
            String currentPath = getClient().getPath();
            // An empty or missing path counts as HOME; other pages match the token
            // case-insensitively.
            if (((currentPath == null) || currentPath.isEmpty()) && path.equals(PageImpl.HOME)) {
                link.addStyleName(CSS.HEADER_TEXT_SELECTED.getStyle());

            } else if ((currentPath != null) && currentPath.equalsIgnoreCase(token)) {
                link.addStyleName(CSS.HEADER_TEXT_SELECTED.getStyle());
            }

            // add link to panel
            links.add(link);
        }

        // add panel
        panel.add(links);

        // add user panel
        panel.add(new UserHeaderPanel(getClient()));

        // add panel to page
        add(panel);
    }
}
