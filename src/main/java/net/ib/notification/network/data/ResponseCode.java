/*
 * Holds the numeric code and message read from a response's response_code object.
 */
package net.ib.notification.network.data;

public class ResponseCode {
    int code;
    String message;

    ResponseCode() {
    }
}
