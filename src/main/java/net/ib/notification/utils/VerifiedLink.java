/*
 * Result of checking one link: its text, its URL or phone-number type, and the LinkResultType
 * verdict. The fields are package-visible, so findVerifiedLink sets them directly, while the
 * response listeners use the setters.
 */
package net.ib.notification.utils;

import net.ib.notification.constant.IBNConstants.LinkResultType;
import net.ib.notification.constant.IBNConstants.LinkType;

public class VerifiedLink {

	String linkText = null;
    LinkResultType resultType = null;
    LinkType linkType = null;

	public String getLinkText() {
		return linkText;
	}

	public void setLinkText(String linkText) {
		this.linkText = linkText;
	}

	public LinkResultType getResultType() {
		return resultType;
	}

	public void setResultType(LinkResultType resultType) {
		this.resultType = resultType;
	}

	public LinkType getLinkType() {
		return linkType;
	}

	public void setLinkType(LinkType linkType) {
		this.linkType = linkType;
	}

	
	
	 
	
}
