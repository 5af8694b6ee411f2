/*
 * Declares an empty package-private class with no fields or methods.
 */
package net.ib.notification.mms.viewer;

class EmptyHolder{

}
