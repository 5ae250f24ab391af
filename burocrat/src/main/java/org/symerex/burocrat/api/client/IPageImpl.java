/*
 * A named page kind that builds a BurocratPage for a client.
 */
package org.symerex.burocrat.api.client;

import org.symerex.burocrat.api.model.IEnum;
import org.symerex.burocrat.client.ui.BurocratPage;

public interface IPageImpl extends IEnum {
    BurocratPage buildPage(IClient client);
}
