/*
 * Holder for one extracted link: its text as found in the message and its URL or phone-number
 * type, both initially null.
 */
package net.ib.notification.utils;

import net.ib.notification.constant.IBNConstants.LinkType;

public class LinkItem {

    private String linkText = null;
    private LinkType linkType = null;

    public LinkType getLinkType() {
        return linkType;
    }

    public void setLinkType(LinkType linkType) {
        this.linkType = linkType;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }




}
