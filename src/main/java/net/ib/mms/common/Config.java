/*
 * Holds one mutable, process-wide boolean flag that starts out false.
 */
package net.ib.mms.common;

public class Config {
    public static boolean enabled = false;
}
