package com.it.naijadating;

public final class Manifest {

    public static final class permission {
        /**
         * Permission name for C2D messages, prefixed with the app's package.
         */
        public static final String C2D_MESSAGE = "com.it.naijadating.permission.C2D_MESSAGE";
    }
}
