/*
 * One URL with its result string and a short-URL flag.
 */
package net.ib.notification.network.data.res;

public class VerifyUrlResult {
    public String url;
    public String result;
    public boolean isShortUrl;
}
