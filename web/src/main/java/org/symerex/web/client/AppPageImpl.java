package org.symerex.web.client;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.client.IPageImpl;
import org.symerex.burocrat.client.pages.HomePage;
import org.symerex.burocrat.client.ui.BurocratPage;

/**
 * The app's own pages, appended after the framework's PageImpl values. None yet.
 */
public enum AppPageImpl implements IPageImpl {
	;

	/**
	 * The framework's home page, for constants that build no page of their own.
	 */
	public BurocratPage buildPage(IClient c) {
		return new HomePage(c);
	}

	public static IPageImpl[] getValues() {
		return values();
	}

}
