/*
 * Shows a fixed introductory page. Init passes the static HTML string below to an HTML widget and
 * adds it to the page, using no request data. The markup is built once as a constant and holds an
 * image, a short description and several links.
 */
package org.symerex.burocrat.client.pages;

import com.google.gwt.user.client.ui.HTML;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.ui.BurocratPage;

public class HomePage extends BurocratPage {
	
	/**
	 * Plain concatenated markup with runs of tabs and spaces between elements. It is rendered
	 * unescaped, so any edit must remain valid HTML.
	 */
	private static final String html = 
		"<!doctype html><html>" +
		"  <head>" +
		"    <meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\" target=\"_parent\">" +
		"  </head>" +
		"  <body>\t" +
		"    \t\t" +
		"<p><img src=\"img/burocrat.jpg\" target=\"_parent\"></p>" +
		"\t\t\t\t" +
		"<p><b>Burocrat does all the boring stuff for you!</b></p>" +
		"\t\t\t\t" +
		"<p>Burocrat is a web development framework built on top of Google Web Toolkit that allows developers " +
		"to efficiently implement complex web applications at a high level of abstraction</p>" +
		"\t\t\t\t" +
		"<p>Burocrat was created in 2012 as the code foundation for <a href=\"http://www.project.example/\" " +
		"target=\"_parent\">Sample Assembly</a>, a project of the <a href=\"http://center.example/\">" +
		"Sample Community Lab (SCL)</a> .</p>" +
		"\t\t\t\t" +
		"<p><a href=\"https://github.com/example-org/burocrat\" target=\"_parent\">Source code</a> " +
		"is available under the <a href=\"http://www.gnu.org/licenses/gpl-3.0.html\">General Public License " +
		"(GPLv3)</a>.</p>" +
		"  </body>" +
		"</html>";
	
	public HomePage(IClient client) {
		super(client);
	}

	@Override
	public void init(IResponse data) {
		super.init(data);
		
		add(new HTML(html));
	}

}
