/*
 * Lists the pages that are reached through fixed URL paths. Client.buildPage looks up the
 * upper-cased path here and uses ItemRequestPage when no constant matches. HOME is also the page
 * built for an empty URL.
 */
package org.symerex.burocrat.client;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.client.IPageImpl;
import org.symerex.burocrat.client.pages.FormPage;
import org.symerex.burocrat.client.pages.HomePage;
import org.symerex.burocrat.client.pages.NewsPage;
import org.symerex.burocrat.client.pages.TerminalPage;
import org.symerex.burocrat.client.ui.BurocratPage;

public enum PageImpl implements IPageImpl {
	
	HOME {
		@Override
		public BurocratPage buildPage(IClient c) {
			return new HomePage(c);
		}
	},
	
	NEWS {
		@Override
		public BurocratPage buildPage(IClient c) {
			return new NewsPage(c);
		}		
	},
	
	FORM {
		@Override
		public BurocratPage buildPage(IClient c) {
			return new FormPage(c);
		}
		
	},
	
	TERMINAL {
		@Override
		public BurocratPage buildPage(IClient c) {
			return new TerminalPage(c);
		}
		
	};
	
	/**
	 * Returns the constants typed as the interface array that the Client constructor accepts for
	 * its page map.
	 */
	public static IPageImpl[] getValues(){
		return values();
	}
	
}
