/*
 * Holds permission name strings as compile-time constants, which the Java compiler inlines into
 * callers, so changing a value requires recompiling code that uses it.
 */
package com.melroria;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.melroria.permission.MIPUSH_RECEIVE";
        public static final String MESSAGE = "com.melroria.push.permission.MESSAGE";
        public static final String C2D_MESSAGE = "com.melroria.permission.C2D_MESSAGE";
    }

}
