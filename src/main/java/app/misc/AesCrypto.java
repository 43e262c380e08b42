/*
 * Encrypts a string with AES under a key taken from another string's bytes and returns the
 * ciphertext as lowercase hex. encrypt encodes both strings with the platform default charset,
 * runs one doFinal with the provider's default AES transformation, and passes the bytes to toHex.
 */
package app.misc;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {
    public static String encrypt(String key, String content)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] bkey = key.getBytes();

        byte[] plaintext = content.getBytes();

        // The key bytes are used as is, so their length must be one AES accepts (16, 24 or 32
        // bytes) or init throws InvalidKeyException.
        SecretKeySpec skeySpec = new SecretKeySpec(bkey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

        byte[] encrypted = cipher.doFinal(plaintext);

        return toHex(encrypted);
    }

    private static String toHex(byte[] buf) {
        String value;

        if (buf == null)
            value = "";
        else {
            StringBuffer result = new StringBuffer(2 * buf.length);
            for (int i = 0; i < buf.length; i++) {
                byte b = buf[i];
                // Masking with 0x0f after the shift undoes sign extension, so byte -1 becomes "ff"
                // and 0x3a becomes "3a", high digit first.
                result.append("0123456789abcdef".charAt((b >> 4) & 0x0f)).append("0123456789abcdef".charAt(b & 0x0f));
            }
            value = result.toString();
        }
        return value;
    }
}
