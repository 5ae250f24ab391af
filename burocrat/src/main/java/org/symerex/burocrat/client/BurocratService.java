/*
 * GWT RPC service at the module-relative path "service": it takes an id, a password and a request
 * string, and returns a reply string.
 */
package org.symerex.burocrat.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

@RemoteServiceRelativePath("service")
public interface BurocratService extends RemoteService
{
    String sendRequest(String id, String password, String request);
}
