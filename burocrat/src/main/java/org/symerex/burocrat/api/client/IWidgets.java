/*
 * Supplies the client's shared widgets: loading and error HTML, header and footer panels, and
 * builders for item pages and fields, each given the client it serves.
 */
package org.symerex.burocrat.api.client;

import com.google.gwt.user.client.ui.HTML;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.client.BurocratField;
import org.symerex.burocrat.client.item.ItemPage;
import org.symerex.burocrat.client.ui.FooterPanel;
import org.symerex.burocrat.client.ui.HeaderPanel;

public interface IWidgets {
    HTML loading();
    HTML error();

    HeaderPanel buildHeader(IClient client);
    FooterPanel buildFooter(IClient client);
    ItemPage buildItemPage(IClient client, IItem item);
    BurocratField buildField(IClient client, IArg arg);
}
