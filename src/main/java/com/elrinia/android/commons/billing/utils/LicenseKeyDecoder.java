/*
 * Rebuilds one key string from Base64 parts: each part is decoded to a String using the platform
 * default charset, every char is XORed with that part's position, and the results are joined in
 * order.
 */
package com.elrinia.android.commons.billing.utils;

import com.elrinia.commons.codec.base64.Base64;
import com.elrinia.commons.codec.base64.Base64DecoderException;

public class LicenseKeyDecoder {

    public static String decode(String[] encodedKeyParts) throws Base64DecoderException {
        StringBuilder keyBuilder = new StringBuilder();
        // Positions start at 1, so the first part is XORed with 1 and the second with 2.
        int counter = 1;
        for (String keyPart : encodedKeyParts) {
            String encode = new String(Base64.decode(keyPart));
            keyBuilder.append(transformString(encode, counter++));
        }
        return keyBuilder.toString();
    }

    private static String transformString(String s, int counter) {
        char[] ca = s.toCharArray();
        for (int i = 0; i < ca.length; i++) {
            ca[i] ^= counter;
        }
        return String.valueOf(ca);
    }
}
