/*
 * Gives each thread its own 1024-char buffer, created on that thread's first get.
 */
package com.parse.b;

final class c extends ThreadLocal<char[]> {
    @Override protected char[] initialValue() {
        return Ch();
    }

    protected char[] Ch() {
        return new char[1024];
    }
}
