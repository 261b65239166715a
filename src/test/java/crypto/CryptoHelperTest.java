/*
 * Checks that CryptoHelper.getInstance returns the same object on repeated calls. Its encrypt
 * output must be standard AES/CBC/PKCS5Padding ciphertext that decrypts back with the helper's own
 * keyBytes and ivBytes fields, and getUuid must give 32 characters.
 */
package crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** CryptoHelper's AES/CBC encryption with its per-process key and id. */
public class CryptoHelperTest {

    @Test
    public void encryptsWithTheProcessKeySoThatItDecryptsBack() throws Exception {
        CryptoHelper helper = CryptoHelper.getInstance();
        assertSame(helper, CryptoHelper.getInstance());
        byte[] plain = "{\"uid\":\"42\"}".getBytes(StandardCharsets.UTF_8);

        byte[] sealed = helper.encrypt(plain);

        // The 12-byte JSON plaintext pads up to one 16-byte AES block, so the ciphertext must be
        // exactly 16 bytes.
        assertEquals(16, sealed.length);
        assertFalse(java.util.Arrays.equals(plain, java.util.Arrays.copyOf(sealed, plain.length)));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(helper.keyBytes, "AES"), new IvParameterSpec(helper.ivBytes));
        assertArrayEquals(plain, cipher.doFinal(sealed));
        assertEquals(32, helper.getUuid().length());
    }
}
