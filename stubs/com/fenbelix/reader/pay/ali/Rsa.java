package com.fenbelix.reader.pay.ali;

/**
 * Stand-in for the RSA signer of Alipay's mobile secure-pay SDK (not served by any registry). The
 * private key is a placeholder, so there is nothing to sign with: the signature is empty.
 */
public final class Rsa {
	private Rsa() {
	}

	public static String sign(String content, String privateKey) {
		return "";
	}
}
