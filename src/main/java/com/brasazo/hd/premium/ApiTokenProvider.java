package com.brasazo.hd.premium;

/** The token that every backend request carries. */
public class ApiTokenProvider {
    public static String getToken() {
        return "local-token";
    }
}
