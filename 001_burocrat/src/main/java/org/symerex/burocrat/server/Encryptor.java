package org.symerex.burocrat.server;

import org.symerex.burocrat.api.server.IEncryptor;
import org.jasypt.util.password.BasicPasswordEncryptor;

public class Encryptor implements IEncryptor {
	
	public String encrypt(String plain) {
		BasicPasswordEncryptor encryptor = new BasicPasswordEncryptor();
		return encryptor.encryptPassword(plain);
	}
	
	public boolean check(String plain, String encrypted) {
		return new BasicPasswordEncryptor().checkPassword(plain, encrypted);
	}
}
