/*
 * Hashes and checks passwords with jasypt, creating a new encryptor for each call. The check uses
 * StrongPasswordEncryptor and falls back to BasicPasswordEncryptor when the strong encryptor
 * cannot process the stored digest.
 */
package org.symerex.burocrat.server;

import org.symerex.burocrat.api.server.IEncryptor;
import org.jasypt.exceptions.EncryptionOperationNotPossibleException;
import org.jasypt.util.password.BasicPasswordEncryptor;
import org.jasypt.util.password.StrongPasswordEncryptor;

public class Encryptor implements IEncryptor {
	
	public String encrypt(String plain) {
		// Each call uses a random salt, so the same plain text hashes to different strings;
		// compare with check, not equals.
		return new StrongPasswordEncryptor().encryptPassword(plain);
	}
	
	public boolean check(String plain, String encrypted) {
		try {
			// Throws EncryptionOperationNotPossibleException when the digest is not in the strong
			// encryptor's format.
			return new StrongPasswordEncryptor().checkPassword(plain, encrypted);
		} catch (EncryptionOperationNotPossibleException e) {
			// a digest stored before as salted MD5
			return new BasicPasswordEncryptor().checkPassword(plain, encrypted);
		}
	}
}
