/*
 * Stand-in for the maker's codec library, which is not served (see README). It is used only to
 * unmask the hidden billing key, so it decodes nothing: decode hands back its input's bytes.
 */
package com.elrinia.commons.codec.base64;

public class Base64 {

    public static byte[] decode(final String s) throws Base64DecoderException {
        return s.getBytes();
    }
}
