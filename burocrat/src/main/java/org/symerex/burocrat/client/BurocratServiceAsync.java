/*
 * Asynchronous counterpart of BurocratService; the reply arrives through the callback instead of
 * as a return value.
 */
package org.symerex.burocrat.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface BurocratServiceAsync
{
    void sendRequest(String id, String password, String request, AsyncCallback<String> callback);
}
