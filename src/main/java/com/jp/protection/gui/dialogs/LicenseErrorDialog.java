/*
 * Builds and shows a modal dialog that reports a licensing error. jbInit lays out an icon, the
 * error text, an optional message line, a contact link row, a site link row, a thank-you line and
 * an OK button, taking fixed texts from the decoded string table and localized ones from the
 * resource bundle `res`. The getter/setter pairs read and write the labels directly, so changes
 * show up in the live dialog. OK stores result 1 and hides the dialog, and the static execute
 * helpers pack, center, show and, for the three-argument form, dispose it.
 */
package com.jp.protection.gui.dialogs;

import dev.gui.HyperlinkLabel;
import dev.gui.JCDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Modal dialog that reports a licensing error, with a contact link and a web
 * site link.
 */
public class LicenseErrorDialog extends JCDialog {
JPanel pnlContent = new JPanel();
GridBagLayout gridBagLayout1 = new GridBagLayout();
JLabel lblImage = new JLabel();
JLabel lblContact = new JLabel();
HyperlinkLabel lblContactValue = new HyperlinkLabel();
JLabel lblSite = new JLabel();
HyperlinkLabel lblSiteValue = new HyperlinkLabel();
JLabel lblThankYou = new JLabel();
JButton btnOK = new JButton();
JPanel pnlContact = new JPanel();
JPanel pnlSite = new JPanel();
FlowLayout flowLayout2 = new FlowLayout();
FlowLayout flowLayout3 = new FlowLayout();
JLabel lblErrorText = new JLabel();
JLabel lblMessage = new JLabel();

/**
 * Creates a new LicenseErrorDialog.
 */
public LicenseErrorDialog(Component parent) {
	// The owner is the frame that contains parent, so the dialog centers on and stays with that
	// frame.
	super(JOptionPane.getFrameForComponent(parent));

	// If jbInit throws, the trace is printed and construction still completes, leaving the dialog
	// only partly built.
	try {
		jbInit();
	} catch (Exception ex) {
		ex.printStackTrace();
	}
}

/**
 * Creates a new LicenseErrorDialog.
 */
public LicenseErrorDialog() {
	// Without a parent, the dialog is created with no owner frame.
	try {
		jbInit();
	} catch (Exception ex) {
		ex.printStackTrace();
	}
}

/**
 * Updates the UI of the content pane.
 */
public void updateUI() {
	((JComponent) getContentPane()).updateUI();
}

private void jbInit() throws Exception  {
	// Modal, so setVisible(true) blocks the caller until OK hides the dialog.
	setModal(true);

	pnlContent.setLayout(gridBagLayout1);

	lblImage.setIcon(UIManager.getIcon(strings[8])); //NOI18N

	lblContact.setText(res.getString(strings[1]));

	lblContactValue.setForeground(Color.blue);
	lblContactValue.setText(strings[6]); //NOI18N
	lblContactValue.setHyperlinkColor(Color.red);
	lblContactValue.setHyperlinkURL(strings[7]); //NOI18N

	lblSite.setText(res.getString(strings[9]));

	lblSiteValue.setForeground(Color.blue);
	// Text and URL come from the same table entry, so by default the shown site text is the link
	// target itself.
	lblSiteValue.setText(strings[4]);
	lblSiteValue.setHyperlinkColor(Color.red);
	lblSiteValue.setHyperlinkURL(strings[4]);

	lblThankYou.setText(res.getString(strings[0]));

	btnOK.setText(res.getString(strings[2]));
	btnOK.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			btnOK_actionPerformed(e);
		}
	});

	// Zero vertical gap keeps each prompt and link on one tight line, with only 2 pixels between
	// them.
	pnlContact.setLayout(flowLayout2);
	flowLayout2.setHgap(2);
	flowLayout2.setVgap(0);

	pnlSite.setLayout(flowLayout3);
	flowLayout3.setHgap(2);
	flowLayout3.setVgap(0);

	lblErrorText.setHorizontalAlignment(SwingConstants.CENTER);
	lblErrorText.setText(strings[3]); //NOI18N

	lblMessage.setHorizontalAlignment(SwingConstants.CENTER);

	// Layout
	getContentPane().add(pnlContent, strings[5]);
	// The icon spans rows 0 to 2 in column 0. The error text, message, contact and site rows sit
	// in column 1, and the thank-you line and OK button span all three columns below.
	pnlContent.add(lblImage, new GridBagConstraints(0, 0, 1, 3, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
	pnlContent.add(lblThankYou, new GridBagConstraints(0, 4, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 2, 0));
	pnlContent.add(btnOK, new GridBagConstraints(0, 5, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
	pnlContent.add(pnlContact, new GridBagConstraints(1, 2, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
	pnlContact.add(lblContact, null);
	pnlContact.add(lblContactValue, null);
	pnlContent.add(pnlSite, new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
	pnlSite.add(lblSite, null);
	pnlSite.add(lblSiteValue, null);
	pnlContent.add(lblErrorText, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
	pnlContent.add(lblMessage, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

	btnOK.setDefaultCapable(true);
	// Making OK the root pane's default button lets Enter close the dialog.
	getRootPane().setDefaultButton(btnOK);

	// The message row starts hidden, so it takes no space until setMessage supplies non-empty
	// text.
	lblMessage.setVisible(false);
}

void btnOK_actionPerformed(ActionEvent e) {
	// The result is stored before hiding, because hiding releases the caller blocked in
	// setVisible(true).
	setModalResult(1);
	setVisible(false);
}

/**
 * This message is an optional line that tries to supply additional information about the error.
 */
public String getMessage() {
	return lblMessage.getText();
}
public void setMessage(String text) {
	lblMessage.setText(text);
	// A null or empty message hides the label, which collapses its grid row; any other text shows
	// it.
	lblMessage.setVisible((text != null) && !text.equals("")); //NOI18N
}

/**
 * A short line containing the error message.
 */
public String getErrorText() {
	return lblErrorText.getText();
}
public void setErrorText(String text) {
	lblErrorText.setText(text);
}

/**
 * The prompt shown before the contact link.
 */
public String getContactPrompt() {
	return lblContact.getText();
}
public void setContactPrompt(String text) {
	lblContact.setText(text);
}

/**
 * The text shown for the contact link.
 */
public String getContactText() {
	return lblContactValue.getText();
}
public void setContactText(String text) {
	lblContactValue.setText(text);
}

public String getContactTooltipText() {
	return lblContactValue.getToolTipText();
}
public void setContactTooltipText(String text) {
	lblContactValue.setToolTipText(text);
}

/**
 * The URL opened by the contact link.
 */
public String getContactURL() {
	return lblContactValue.getHyperlinkURL();
}
public void setContactURL(String url) {
	lblContactValue.setHyperlinkURL(url);
}

/**
 * The text to display for the web site.
 */
public String getSiteText() {
	return lblSiteValue.getText();
}
public void setSiteText(String text) {
	lblSiteValue.setText(text);
}

public String getSiteTooltipText() {
	return lblSiteValue.getToolTipText();
}
public void setSiteTooltipText(String text) {
	lblSiteValue.setToolTipText(text);
}

/**
 * The URL opened by the web site link.
 */
public String getSiteURL() {
	return lblSiteValue.getHyperlinkURL();
}
public void setSiteURL(String url) {
	lblSiteValue.setHyperlinkURL(url);
}

/**
 * Execute this dialog modal.
 */
public static void execute(LicenseErrorDialog dlg) {
	// pack must come first so that centerOnOwner works with the dialog's final size.
	dlg.pack();
	dlg.centerOnOwner();
	dlg.setVisible(true);
}

/**
 * Execute this dialog modal.
 */
public static void execute(Component parent, String title, String errorText) {
	LicenseErrorDialog dlg = new LicenseErrorDialog(parent);
	// The finally block disposes the dialog even if showing it throws, freeing its native
	// resources.
	try {
		dlg.setTitle(title);
		dlg.setErrorText(errorText);
		execute(dlg);
	} finally {
		dlg.dispose();
	}
}

/** Encoded string constants */
//NOI18N
private static final String[] strings = {
	decode(chars("")),
	decode(chars("")),
	decode(chars("")), 
	decode(chars("")), 
	decode(chars("")), 
	decode(chars("")),
	decode(chars("")),
	decode(chars("")),
	decode(chars("")),
	decode(chars(""))
};

/* NOI18N */
private static char[] chars(String str) {
	// The loop runs at most once. An array whose length is not 1, including an empty one, is
	// returned at the first check. A one-character array breaks out and gets its single character
	// XORed with the first-stage key.
	char[] chars = str.toCharArray();
	// Empty input and two or more chars pass unchanged; a single char gets its first-stage key
	while(true){
		if(chars.length != 1) {
			return chars;
		}
		if(chars.length != 0) {
			break;
		}
	}
	chars[0] = (char)(chars[0] ^ 27);
	return chars;
}

/* NOI18N */
private static String decode(char[] chars) {
	// Each character is XORed with one of five keys, chosen by its index modulo 5; for example,
	// index 7 uses the case-2 key. The flag makes the loop alternate between a check for the end
	// and one XOR step. When index reaches length, the result is returned as an interned string,
	// so an empty array returns at once.
	final int length = chars.length;
	boolean evenNeverFalse = true;
	int index = 0;
	while(true){
		if(evenNeverFalse){
			if(length <= index) {
				return new String(chars).intern();
			}
			evenNeverFalse = false;
		} else {
			int code = 0;
			switch(index%5) {
				case 0: code = 96; break;
				case 1: code = 73; break;
				case 2: code = 102; break;
				case 3: code = 107; break;
				default: code = 27; break;
			}
			chars[index] = (char)(chars[index] ^ code);
			index++;
			evenNeverFalse = true;
		}
	}
}

/**
 * Built after `strings` in declaration order, and used by jbInit for every localized text, so it
 * must load before any dialog is constructed.
 */
static ResourceBundle res = ResourceBundle.getBundle(decode(chars(""))); //NOI18N
}
