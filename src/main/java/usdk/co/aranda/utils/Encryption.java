/*
 * Encrypts text with AES in CBC mode with PKCS5 padding, deriving key and IV bytes from the
 * current session token, and returns the ciphertext as Base64, or "" if encryption fails.
 */
package usdk.co.aranda.utils;

import android.os.Build;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import usdk.co.aranda.app.SessionData;

public class Encryption {

    private static final String ENCRYPT_AES = "AES/CBC/PKCS5Padding";

    public static String getEncryptAES(String plainText) {
        String encryptedString = "";
        SessionData sessionData = SessionData.getInstance();
        String _pass = sessionData.getSessionToken();

        // Wraps a fixed literal with the token's last three and first three characters: 3 + 10 + 3
        // = 16 ASCII bytes, the length both the AES-128 key and the IV need. A token under three
        // characters throws here, outside the try.
        String pass = _pass.substring(_pass.length() - 3) + "SECRET_KEY" + _pass.substring(0, 3);
        try {
            IvParameterSpec iv = new IvParameterSpec(pass.getBytes("UTF-8"));
            SecretKeySpec keySpec = new SecretKeySpec(pass.getBytes("UTF-8"), "AES");
            Cipher c = Cipher.getInstance(ENCRYPT_AES);
            c.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            byte[] encValue = c.doFinal(plainText.getBytes());
            // API 26 and later use java.util.Base64; older releases use android.util.Base64.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? Base64.getEncoder().encodeToString(encValue)
                    : android.util.Base64.encodeToString(encValue, android.util.Base64.DEFAULT);

        } catch (Exception e) {
            encryptedString = "";
        }
        return encryptedString;
    }
}
