package com.it.naijadating;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
