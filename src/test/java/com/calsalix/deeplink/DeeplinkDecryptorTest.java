/*
 * Checks that DeeplinkDecryptor reverses AES encryption plus Base64 encoding of a deep-link JSON
 * payload, and that it returns null for input it cannot decrypt.
 */
package com.calsalix.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkDecryptorTest {

	@Test
	public void decryptsTheLinkPayloadBackToItsJson() throws Exception {
		String json = "{\"eventtype\":\"JOB_MATCHED\",\"jobId\":\"7\"}";
		// AES named without a mode uses the provider's default transformation. The ciphertext is
		// Base64-encoded with NO_WRAP, so it has no line breaks.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("KEY_PLACEHOLDER_".getBytes(), "AES"));
		String dp = Base64.encodeToString(cipher.doFinal(json.getBytes()), Base64.NO_WRAP);

		assertEquals(json, DeeplinkDecryptor.decrypt(dp));
		assertNull(DeeplinkDecryptor.decrypt("bm90IGEgY2lwaGVy"));
	}
}
