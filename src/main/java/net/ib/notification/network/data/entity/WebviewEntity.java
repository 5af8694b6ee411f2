package net.ib.notification.network.data.entity;

/**
 * Event page of a WEBVIEW tuple, read from the keys eventName and eventURL.
 */
public class WebviewEntity {

    public String eventName;

    public String eventURL;
}
