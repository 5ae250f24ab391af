/*
 * Sends a text message to the user with the given id.
 */
package org.symerex.burocrat.api.server;

public interface INotifier {
    void notify(String userId, String message);
}
