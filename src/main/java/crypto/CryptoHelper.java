/*
 * Holds one process-wide random AES key and encrypts byte arrays with AES/CBC/PKCS5Padding under
 * it. The 32 key bytes are split into a 16-byte cipher key and a 16-byte IV. getInstance builds
 * the single instance lazily with double-checked locking on the volatile field. uuid is a random
 * 32-character hex id created together with the key.
 */
package crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {
    public static volatile CryptoHelper instance;
    public byte[] secretKey;
    public byte[] keyBytes;
    public byte[] ivBytes;
    public ConcurrentHashMap<RSAPublicKey, String> encryptedKeyCache = new ConcurrentHashMap<>();
    public String uuid;

    public CryptoHelper() {
        if (secretKey == null || secretKey.length == 0) {
            try {
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
                // A 256-bit key encodes to 32 bytes, which the length checks below require before
                // the key is split in half.
                keyGenerator.init(256);
                SecretKey aesKey = keyGenerator.generateKey();
                secretKey = aesKey.getEncoded();

                // UUID.toString() gives 36 characters including 4 hyphens; removing the hyphens
                // leaves 32 hex characters.
                uuid = UUID.randomUUID().toString().replace("-", "");

                if (secretKey == null || secretKey.length != 32) {
                    throw new IllegalArgumentException("");
                }
                // Bytes 0 to 15 become the AES-128 key used by encrypt, and bytes 16 to 31 (next
                // step) become the IV.
                keyBytes = Arrays.copyOfRange(secretKey, 0, 16);
                if (secretKey == null || secretKey.length != 32) {
                    throw new IllegalArgumentException("");
                }
                ivBytes = Arrays.copyOfRange(secretKey, 16, secretKey.length);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static CryptoHelper getInstance() {
        if (instance == null) {
            synchronized (CryptoHelper.class) {
                if (instance == null) {
                    instance = new CryptoHelper();
                }
            }
        }
        return instance;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Builds a new Cipher on every call, so no cipher state carries over between calls. PKCS5
     * padding rounds the output up to the next multiple of 16, so 20 input bytes give 32 output
     * bytes and 16 input bytes also give 32.
     */
    public byte[] encrypt(byte[] content) throws
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
        return cipher.doFinal(content);
    }
}
