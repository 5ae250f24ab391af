/*
 * Declares the client-side application contract: it looks up page, item-page and field-type
 * implementations by name, holds the header and the login state, tracks the current URL, path and
 * argument map, and sends commands to the server.
 */
package org.symerex.burocrat.api.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;

import java.util.Map;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.ICommand;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.ui.HeaderPanel;

public interface IClient {
	IWidgets widgets();

	IPageImpl[] getPageImpls();
	IItemPageImpl[] getItemPageImpls();
	IFieldTypeImpl[] getFieldTypeImpls();

	IPageImpl getPageImpl(String name);
	IItemPageImpl getItemPageImpl(String name);
	IFieldTypeImpl getFieldTypeImpl(String name);

	IClient addHeader(HeaderPanel header);
	HeaderPanel getHeader();

	boolean isLoggedIn();
	void login(String userId, String userPassword);
	void logout();

	String getUserId();
	String getUserPassword();
	IItem getUser();

	String getURL();
	String getPath();
	Map<IArg, String> getArgs();
	void setArgs(Map<IArg, String> args);
	void refresh();
	void show(String url);
	void show(Widget widget);

	/**
	 * The result is not returned; it reaches the caller later through the callback as an
	 * IResponse.
	 */
	void sendRequest(ICommand command, AsyncCallback<IResponse> callback);
}
