/*
 * Stand-in for the maker's codec library (see Base64 and README).
 */
package com.elrinia.commons.codec.base64;

public class Base64DecoderException extends Exception {
}
