/*
 * Loads an RSA public key from a PEM stream through KeyFactory.
 */
package com.tencent.refundhotel.utils;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class RSAUtils {

	/**
	 * Reads a PEM public key ("-----BEGIN PUBLIC KEY-----", X.509 SubjectPublicKeyInfo with a
	 * Base64 body) and closes the stream. The BEGIN/END lines are skipped; a bad key throws.
	 */
	public static PublicKey getPublicKeyFromFile(InputStream in) throws Exception {
		StringBuilder body = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "US-ASCII"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.startsWith("-----")) {
					// Any line that starts with five dashes is taken as a BEGIN or END line,
					// whatever it says. All other lines are trimmed and joined, without line
					// breaks, into one Base64 string.
					body.append(line.trim());
				}
			}
		} finally {
			reader.close();
		}
		// Base64.DEFAULT tolerates stray whitespace. A malformed body throws
		// IllegalArgumentException, and a body that is not a valid key makes generatePublic throw.
		byte[] der = Base64.decode(body.toString(), Base64.DEFAULT);
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
	}
}
