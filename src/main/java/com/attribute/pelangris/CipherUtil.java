package com.attribute.pelangris;

/**
 * Request pieces pass through here before use. It decodes nothing: the project's settings are
 * plain text, so the text comes back unchanged.
 */
public class CipherUtil {
    public static String decode(String text, String key) {
        return text;
    }
}
