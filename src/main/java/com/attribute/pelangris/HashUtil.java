package com.attribute.pelangris;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Digests, and the confirm code that a drive-style preview page carries. */
public class HashUtil {
    private static final Pattern CONFIRM = Pattern.compile("confirm=([0-9A-Za-z_-]+)");

    /** The upper-case hex digest of text, or null when the algorithm is unknown. */
    public static String computeHash(String text, String algorithm) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%0" + digest.length * 2 + "X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** Fetches url and returns the code that follows "confirm=" in the answer, else "". */
    public String compute(String url, String mode) {
        try {
            String page = DisplayUtils.fetch(url);
            if (page != null) {
                Matcher matcher = CONFIRM.matcher(page);
                if (matcher.find()) {
                    return matcher.group(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
