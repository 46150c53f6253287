package com.it.naijadating;

public final class BuildConfig {
    public final static boolean DEBUG = true;
    /** The app's backend (baseUrl.php gives the directory of every other call) and its chat server. */
    public final static String API_SERVER = "http://127.0.0.1:3000";
    public final static String CHAT_SERVER = "http://127.0.0.1:3000";
}
