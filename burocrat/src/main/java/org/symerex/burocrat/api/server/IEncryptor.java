/*
 * Turns a value into an encrypted form and checks a value against a hash.
 */
package org.symerex.burocrat.api.server;

public interface IEncryptor {
    String encrypt(String value);
    boolean check(String value, String hash);
}
