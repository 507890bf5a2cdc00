/*
 * Replacement for the same maker's allone.crypto.AES library, which can't be had here: only the
 * members MultiNet calls, as real AES from javax.crypto.
 */
package allone.crypto.AES;

import java.security.Key;

import javax.crypto.Cipher;

public class AESCrypt {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static byte[] encrypt(byte[] buf, Key key) throws Exception {
		return run(Cipher.ENCRYPT_MODE, buf, key);
	}

	public static byte[] decrypt(byte[] buf, Key key) throws Exception {
		return run(Cipher.DECRYPT_MODE, buf, key);
	}

	private static byte[] run(int mode, byte[] buf, Key key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, key);
		return cipher.doFinal(buf);
	}
}
