/*
 * Bean of the product texts, site link and feedback link shown in the license dialogs, plus a
 * table of extra links keyed by id. Listeners registered through the PropertyChangeSupport are
 * told of each setter's change. Links added with addProductInfoLink fire nothing.
 */
package com.jp.protection.pub;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describes the product in the license dialogs. Each setter fires a
 * property change under its bean property name.
 */
public class ProductInfo {
	/**
	 * A link of the product (site, support, purchase...), found by its id.
	 */
	public static class ProductInfoLink {
		/**
		 * The id is the lookup key in the owning ProductInfo; the text, URL and tooltip are only
		 * handed back.
		 */
		protected String fID;
		protected String fText;
		protected String fURL;
		protected String fTooltip;

		public ProductInfoLink(String id, String text, String url, String tooltip) {
			fID = id;
			fText = text;
			fURL = url;
			fTooltip = tooltip;
		}

		public String getID() {
			return fID;
		}

		public String getText() {
			return fText;
		}

		public String getURL() {
			return fURL;
		}

		public String getTooltip() {
			return fTooltip;
		}
	}

	/**
	 * PropertyChangeSupport does not fire when the old and new values are equal and non-null, so
	 * setting the same name twice notifies listeners only once.
	 */
	protected final PropertyChangeSupport fSupport = new PropertyChangeSupport(this);
	/**
	 * LinkedHashMap keeps links in the order their ids were first added; a later link with the
	 * same id replaces the earlier one but keeps its position.
	 */
	protected final Map fLinks = new LinkedHashMap();
	protected String fName;
	protected String fShortName;
	protected String fSiteText;
	protected String fSiteTooltipText;
	protected String fSiteURL;
	protected String fFeedbackText;
	protected String fFeedbackTooltipText;
	protected String fFeedbackURL;

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		fSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		fSupport.removePropertyChangeListener(listener);
	}

	public void addProductInfoLink(ProductInfoLink link) {
		// The link's own id becomes the key; passing a null link throws NullPointerException at
		// getID.
		fLinks.put(link.getID(), link);
	}

	/** The link of the given id, or null. */
	public ProductInfoLink getProductInfoLink(String id) {
		// An id that was never added gives null, as does a null id when no link was added with a
		// null id.
		return (ProductInfoLink) fLinks.get(id);
	}

	public String getName() {
		return fName;
	}

	public void setName(String name) {
		// The old value is captured before the assignment so listeners receive both the previous
		// and the new name.
		String old = fName;
		fName = name;
		fSupport.firePropertyChange("name", old, name);
	}

	public String getShortName() {
		return fShortName;
	}

	public void setShortName(String shortName) {
		String old = fShortName;
		fShortName = shortName;
		fSupport.firePropertyChange("shortName", old, shortName);
	}

	public String getSiteText() {
		return fSiteText;
	}

	public void setSiteText(String siteText) {
		String old = fSiteText;
		fSiteText = siteText;
		fSupport.firePropertyChange("siteText", old, siteText);
	}

	public String getSiteTooltipText() {
		return fSiteTooltipText;
	}

	public void setSiteTooltipText(String siteTooltipText) {
		String old = fSiteTooltipText;
		fSiteTooltipText = siteTooltipText;
		fSupport.firePropertyChange("siteTooltipText", old, siteTooltipText);
	}

	public String getSiteURL() {
		return fSiteURL;
	}

	/**
	 * The URL is kept as a plain string; nothing parses or checks it here.
	 */
	public void setSiteURL(String siteURL) {
		String old = fSiteURL;
		fSiteURL = siteURL;
		fSupport.firePropertyChange("siteURL", old, siteURL);
	}

	public String getFeedbackText() {
		return fFeedbackText;
	}

	public void setFeedbackText(String feedbackText) {
		String old = fFeedbackText;
		fFeedbackText = feedbackText;
		fSupport.firePropertyChange("feedbackText", old, feedbackText);
	}

	public String getFeedbackTooltipText() {
		return fFeedbackTooltipText;
	}

	public void setFeedbackTooltipText(String feedbackTooltipText) {
		String old = fFeedbackTooltipText;
		fFeedbackTooltipText = feedbackTooltipText;
		fSupport.firePropertyChange("feedbackTooltipText", old, feedbackTooltipText);
	}

	public String getFeedbackURL() {
		return fFeedbackURL;
	}

	public void setFeedbackURL(String feedbackURL) {
		String old = fFeedbackURL;
		fFeedbackURL = feedbackURL;
		fSupport.firePropertyChange("feedbackURL", old, feedbackURL);
	}
}
