/*
 * Throws IllegalArgumentException with the given message, so fail never returns normally.
 */
package com.belvebex.cleanrecycling.util;

public class Preconditions {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
