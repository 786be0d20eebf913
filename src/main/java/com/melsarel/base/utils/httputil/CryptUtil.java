package com.melsarel.base.utils.httputil;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Symmetric encryption of a query for the pay-notify server: triple DES (ECB, PKCS5 padding) with
 * a 24-byte key that the caller holds.
 */
public class CryptUtil {

	private static final String ALGORITHM = "DESede";

	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		SecretKey secretKey = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESedeKeySpec(key));
		Cipher cipher = Cipher.getInstance(ALGORITHM + "/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		return cipher.doFinal(data);
	}
}
