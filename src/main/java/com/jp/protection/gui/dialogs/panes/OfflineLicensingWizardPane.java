/*
 * Builds the text of a wizard page that tells the user how to license offline, and shows it each
 * time the page is activated. composeMessage appends a header, one paragraph per link found in the
 * ProductInfo (visit site, contact sales, buy online), three empty hook methods and a footer into
 * one StringBuffer. composeBody formats each link paragraph from FORMAT_BODY, with the label, the
 * URL and the shown link text as arguments. Labels come from a ResourceBundle whose keys, like the
 * patterns, are decoded from keyed char arrays at class load. setProductInfo has to be called
 * before activation, since the link lookups dereference fProductInfo.
 */
package com.jp.protection.gui.dialogs.panes;

import com.jp.protection.pub.ProductInfo;

import dev.gui.wizard.MessageWizardPane;

import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.ResourceBundle;

public class OfflineLicensingWizardPane extends MessageWizardPane {

	public ProductInfo getProductInfo() {
		return fProductInfo;
	}
	public void setProductInfo(ProductInfo productInfo) {
		fProductInfo = productInfo;
	}
	/**
	 * The header title and description are read from the resource bundle once, at construction,
	 * and the client property is a pair of decoded strings.
	 */
	public OfflineLicensingWizardPane() {
		super();
		setName(NAME);
		setHeaderName(res.getString(strings[4]));
		setHeaderDescription(res.getString(strings[3]));
		putClientProperty(strings[6],strings[5]);

	}
	/**
	 * The message is rebuilt on every activation, so a ProductInfo changed between visits shows up
	 * the next time the page appears.
	 */
	public void activate(String previousName) {
		super.activate(previousName);
		setMessage(composeMessage());
	}

	protected String composeMessage() {
		return composeMessage(
			FORMAT_HEADER,
			FORMAT_BODY,
			FORMAT_FOOTER
		);
	
	}
	protected String composeMessage(
		MessageFormat formatHeader,
		MessageFormat formatBody,
		MessageFormat formatFooter
	) {
		// The order of these calls fixes the order of the paragraphs on the page, and a subclass
		// fills the activate, deactivate and support slots by overriding the empty hooks.
		StringBuffer buf = new StringBuffer();
		composeHeader(formatHeader,buf);
		composeVisitSite(buf);
		composeContactSales(buf);
		composeBuyOnline(buf);
		composeActivate(buf);
		composeDeactivate(buf);
		composeSupport(buf);	
		composeFooter(formatFooter,buf);
		return buf.toString();
	}
	
	/**
	 * Formats with no arguments, so the fixed pattern text is appended to buf.
	 */
	protected void composeFooter(MessageFormat format,StringBuffer buf) {
		format.format(null,buf,new FieldPosition(0));
	}
	protected void composeHeader(MessageFormat format,StringBuffer buf) {
		format.format(null,buf,new FieldPosition(0));
	}
	protected void composeVisitSite(StringBuffer buf) {
		// A paragraph is added only when the link exists and has a URL, so a missing link just
		// leaves it out. The trailing space separates the label from the link that follows.
		ProductInfo.ProductInfoLink visit = fProductInfo.getProductInfoLink(strings[8]);
		if(visit != null && visit.getURL() != null) {
			String fullMsg = res.getString(strings[7])+" ";
			composeBody(buf,fullMsg,visit,null);
		}
	}
	protected void composeContactSales(StringBuffer buf) {
		ProductInfo.ProductInfoLink contact = fProductInfo.getProductInfoLink(strings[9]);
		if(contact != null && contact.getURL() != null) {
			String fullMsg = res.getString(strings[10])+" ";
			composeBody(buf,fullMsg,contact,null);
		}
	}
	protected void composeBuyOnline(StringBuffer buf) {
		ProductInfo.ProductInfoLink buy = fProductInfo.getProductInfoLink(strings[1]);
		if(buy != null) {
			if(buy.getURL() != null) {
				String fullMsg = res.getString(strings[0])+" ";
				composeBody(buf,fullMsg,buy,null);
			}
		}		
	}
	protected void composeActivate(StringBuffer buf) {
	}
	protected void composeDeactivate(StringBuffer buf) {
	}

	protected void composeSupport(StringBuffer buf) {
	}
	/**
	 * Uses the shared FORMAT_BODY, while the overload below lets a subclass pass its own pattern.
	 */
	protected void composeBody(StringBuffer buf,String fullMsg,ProductInfo.ProductInfoLink link,Object[] args) {
		composeBody(FORMAT_BODY,buf,fullMsg,link,args);
	}
	protected void composeBody(
		MessageFormat format,
		StringBuffer buf,String fullMsg,
		ProductInfo.ProductInfoLink link,
		Object[] args
	) {
		// Slots 0 to 2 hold the label, URL and display text, and any extra args follow from slot
		// 3. For example, two extra args give five slots, with the extras at 3 and 4.
		int count = args == null ? 3 : args.length + 3;
		Object[] formatArgs = new Object[count];
		formatArgs[0] = fullMsg;
		// url must not be null: callers check getURL first, and the fallback below calls
		// toLowerCase on it.
		String url = link.getURL();
		formatArgs[1] = url;
		formatArgs[2] = link.getText();
		if(formatArgs[2] == null || "".equals(formatArgs[2])) {
			// no link text: show the URL, without the STR_MAIL_TO prefix if present
			if(url.toLowerCase().startsWith(STR_MAIL_TO)) {
				formatArgs[2] = url.substring(STR_MAIL_TO.length(),url.length());
			} else {
				formatArgs[2] = url;
			}
		}
		for(int i=0;args != null && i<args.length;i++) {
			formatArgs[i+3] = args[i];
		}
		// format appends into buf, so successive paragraphs build up in call order.
		format.format(formatArgs,buf,new FieldPosition(0));	
	}
	public static final String STR_MAIL_TO = unscramble(toKeyedChars(""));

	/**
	 * Returns null for null and leaves the value unchanged unless it starts with STR_MAIL_TO and
	 * contains strings[2]. In that case everything from that match on is cut off. The match is
	 * searched in a lowercased copy, so case is ignored, but the cut is applied to the original
	 * string.
	 */
	public static final String removeSubject(String val) {
		String result = val;
		if(result != null) {
			int idx = result.toLowerCase().indexOf(strings[2]);
			if(result.toLowerCase().startsWith(STR_MAIL_TO)) {
				if(idx != -1) {
					result = result.substring(0,idx);
				}
			}
		}
		return result;
	}
	
	protected ProductInfo fProductInfo;		
	/**
	 * This must stay declared above res and the FORMAT fields, because static initializers run in
	 * text order and those fields read this array while they are built.
	 */
	private static final String[] strings = {
		unscramble(toKeyedChars("")),
		unscramble(toKeyedChars("")),
		unscramble(toKeyedChars("")),
		unscramble(toKeyedChars("")),
		unscramble(toKeyedChars("")),
		unscramble(toKeyedChars("")),
		unscramble(toKeyedChars("")),
		unscramble(toKeyedChars("")),
		unscramble(toKeyedChars("")),
		unscramble(toKeyedChars("")),
		unscramble(toKeyedChars("")),
		unscramble(toKeyedChars("")),
		unscramble(toKeyedChars("")),
		unscramble(toKeyedChars("")),
		unscramble(toKeyedChars("")),
		unscramble(toKeyedChars("")),
		unscramble(toKeyedChars("")),
		unscramble(toKeyedChars("")),
		unscramble(toKeyedChars("")),
	};
	static ResourceBundle res = ResourceBundle.getBundle(unscramble(toKeyedChars("")));
	protected static final MessageFormat FORMAT_BODY = new MessageFormat(strings[16]);
	/**
	 * The header and footer patterns wrap bundle text between fixed decoded fragments, while the
	 * body pattern is fixed.
	 */
	protected static final MessageFormat FORMAT_HEADER = new MessageFormat(
		strings[15]+
		res.getString(strings[12])+
		strings[14]
	);
	protected static final MessageFormat FORMAT_FOOTER = new MessageFormat(
		strings[18]+
		res.getString(strings[17])+
		strings[11]+
		strings[13]
	);
	public static final String NAME = unscramble(toKeyedChars(""));


	/**
	 * Decodes in place by XORing each char with one of five keys chosen by its position modulo 5,
	 * then interns the result so equal strings share one instance.
	 */
	private static String unscramble(char[] data){
        if (data.length > 0){
	    for (int i = 0; i<data.length; i++){
		data[i] ^= ((i % 5 == 0) ? 127
				: (i % 5 == 1) ? 112
				: (i % 5 == 2) ? 4
				: (i % 5 == 3) ? 76
				: 26);
	    }
	}
	return new String(data).intern();
    }
    /**
     * A one-char input gets an extra XOR before unscramble, while empty and longer inputs pass
     * through unchanged.
     */
    private static char[] toKeyedChars(String toBeKeyed) {
        char[] data = toBeKeyed.toCharArray();
        if (data.length < 2){
	    	if (data.length != 0){
		    	data[0] ^= 26;
			}
		}
		return data;
    }
}
