/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package net.ib.notification;

public final class NoopHandlerCallback {
}
