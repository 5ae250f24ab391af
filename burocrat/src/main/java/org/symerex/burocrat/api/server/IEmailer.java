/*
 * Sends an email with subject and content, optionally from a given sender, returning a boolean.
 */
package org.symerex.burocrat.api.server;

public interface IEmailer {
    boolean send(String email, String subject, String content);
    boolean send(String from, String email, String subject, String content);
}
