package com.melsarel.base.utils.rsautil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with the server's public key (upload signs). The key is a setting: PUBLIC_KEY
 * holds the Base64 X.509 form of the public half of the pair the server keeps (here the stand-in
 * server's pair, whose private half is in stubs/server/data.json).
 */
public class RSACoder {

	public static final String KEY_ALGORITHM = "RSA";

	public static String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxeiwU0sSphQr36IvTHd5oigp1rgBgpE10XjrqCW3tasUB3Ea6oY7k125ArxR3wpnwm0djMKDiIJ5hNFB3b4p3j/a2SMR/DK/PG6e0fdTFMt0vDCxV7F/g1V0ldew7cAXdxJCWNGkPKOPMl4WDvJpyo02ST6wi48SiO0I2/0UjpqrNCMHi4AsKql9q1BOHzZ/KPOkgvAGUVLkwj3JMysiKlp1xneqd5MJLELZqFOpqAjgtRIuqXRqWarkNqMjHSA6VXSUTuW/loS0zm/oHkw+aVn1D6bGY3VPojsAJpYZEtxj3nVwu776f41bKttiQ+qtBAMCb8R0X59yLI915ZvyCwIDAQAB";

	public static byte[] encryptByPublicKey(byte[] data) throws Exception {
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(Coder.decryptBASE64(PUBLIC_KEY)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return cipher.doFinal(data);
	}
}
