package com.branelin.skylink.util.finger;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * Builds the CryptoObject for a fingerprint check: an AES key in the Android key store that needs
 * the user's fingerprint, and a cipher set up to encrypt with it.
 */
public class CryptoObjectHelper {
    private static final String KEY_NAME = "com.branelin.skylink.fingerprint_key";
    private static final String KEYSTORE_NAME = "AndroidKeyStore";
    private static final String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/"
            + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;

    private final KeyStore keyStore;

    public CryptoObjectHelper() throws Exception {
        keyStore = KeyStore.getInstance(KEYSTORE_NAME);
        keyStore.load(null);
    }

    public FingerprintManagerCompat.CryptoObject buildCryptoObject() throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        try {
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
        } catch (KeyPermanentlyInvalidatedException e) {
            // A fingerprint was added or removed since the key was made: make a new key.
            keyStore.deleteEntry(KEY_NAME);
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
        }
        return new FingerprintManagerCompat.CryptoObject(cipher);
    }

    private Key getKey() throws Exception {
        if (!keyStore.isKeyEntry(KEY_NAME)) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE_NAME);
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .build());
            keyGenerator.generateKey();
        }
        return keyStore.getKey(KEY_NAME, null);
    }
}
