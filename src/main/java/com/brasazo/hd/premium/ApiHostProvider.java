package com.brasazo.hd.premium;

/** The host name that every backend request carries. */
public class ApiHostProvider {
    public static String getHost() {
        return "movies-app";
    }
}
