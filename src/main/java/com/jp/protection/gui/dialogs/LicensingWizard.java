package com.jp.protection.gui.dialogs;

import com.jp.protection.gui.dialogs.panes.LicenseLocationWizardPane;
import com.jp.protection.gui.dialogs.panes.LicensingWizardPane;
import com.jp.protection.gui.dialogs.panes.OfflineLicensingWizardPane;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;

import dev.gui.ResourceUtils;
import dev.gui.UIUtils;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Licensing wizard made of a licensing pane, a license location pane and an
 * offline licensing pane.
 */
public class LicensingWizard extends BasicLicenseWizard {
public static final String NAME_REQUEST_EVALUATION_WIZARD_PANE = decode(chars("")); //NOI18N
public static final String NAME_ENTER_SERIAL_NUMBER_WIZARD_PANE = decode(chars("")); //NOI18N
public static final String NAME_LICENSING_SERVER_WIZARD_PANE = decode(chars("")); //NOI18N

/**
 * Option for the license wizard that indicates to skip the customer info and
 * serial number panes.
 */
public static final int OPTION_SKIP_CUSTOMER_INFO_S_N = 1;

/**
 * Option for the license wizard that allows requesting an evaluation.
 */
public static final int OPTION_ALLOW_EVAL = 2;

/**
 * Option for the license wizard that allows requesting an extended
 * evaluation.
 */
public static final int OPTION_ALLOW_EXT_EVAL = 4;

/**
 * Option for the license wizard that allows entering a serial number.
 */
public static final int OPTION_ALLOW_S_N = 8;

/**
 * Option for the license wizard that allows offline licensing.
 */
public static final int OPTION_ALLOW_OFFLINE = 16;

/**
 * Option for the license wizard that allows getting a license from a
 * licensing server.
 */
public static final int OPTION_ALLOW_GETTING_LS = 32;

/**
 * The default list of options for the license wizard.
 */
public static final int DEFAULT_OPTIONS = OPTION_ALLOW_EVAL | OPTION_ALLOW_EXT_EVAL | OPTION_ALLOW_S_N | OPTION_ALLOW_OFFLINE;

protected LicensingWizardPane fLicensingWizardPane;
protected LicenseLocationWizardPane fLicenseLocationWizardPane;
protected OfflineLicensingWizardPane fOfflineLicensingWizardPane;
protected static final Icon WIZARD_ICON = ResourceUtils.loadImageIcon(LicensingWizard.class, decode(chars(""))); //NOI18N

public LicensingWizard(Component parent) {
	super(parent);
	init();
	((JPanel)getContentPane()).putClientProperty(strings[6], strings[7]);
}

/**
 * Creates a new LicensingWizard with no parent frame.
 */
public LicensingWizard() {
	this(null);
}

/**
 * Returns the issue description shown by the licensing pane.
 */
public String getIssueDescription() {
	return fLicensingWizardPane.getIssueDescription();
}
public void setIssueDescription(String text) {
	fLicensingWizardPane.setIssueDescription(text);
}

/**
 * Returns the issue name shown by the licensing pane.
 */
public String getIssueName() {
	return fLicensingWizardPane.getIssueName();
}

/**
 * Returns whether the wizard is requesting an extended evaluation license.
 */
public boolean isRequestExtEvaluation() {
	return fLicensingWizardPane.isRequestExtEvaluation();
}
public void setRequestExtEvaluation(boolean isrequestexteval) {
	fLicensingWizardPane.setRequestExtEvaluation(isrequestexteval);
}

/**
 * Returns whether the request evaluation option is enabled.
 */
public boolean isRequestEvalEnabled() {
	return fLicensingWizardPane.isRequestEvalEnabled();
}
public void setRequestEvalEnabled(boolean bReqevalenabled) {
	fLicensingWizardPane.setRequestEvalEnabled(bReqevalenabled);
}

public void setIssueName(String text) {
	fLicensingWizardPane.setIssueName(text);
}

/**
 * Returns the bit set of wizard options. Should be any combination of the
 * <code>OPTION_</code> static members of <code>LicensingWizard</code>.
 */
public int getOptions() {
	return fLicensingWizardPane.getOptions();
}
public void setOptions(int iOptions) {
	fLicensingWizardPane.setOptions(iOptions);
}

/**
 * Returns a reference to the licensing wizard pane (the initial pane) of the
 * wizard. This provides access to additional properties that are specific to
 * the pane.
 */
public LicensingWizardPane getLicensingWizardPane() {
	return fLicensingWizardPane;
}

/**
 * Returns a reference to the license location wizard pane of the wizard. This
 * provides access to additional properties that are specific to the pane.
 */
public LicenseLocationWizardPane getLicenseLocationWizardPane() {
	return fLicenseLocationWizardPane;
}

/**
 * Get a reference to the offline licensing wizard pane of the wizard. This
 * provides access to additional properties that are specific to the pane.
 */
public OfflineLicensingWizardPane getOfflineLicensingWizardPane() {
	return fOfflineLicensingWizardPane;
}

// Initialize the licensing wizard
private void init() {
	setWizardIcon(WIZARD_ICON);
	fLicensingWizardPane = new LicensingWizardPane();
	addWizardPane(fLicensingWizardPane);
	fLicenseLocationWizardPane = new LicenseLocationWizardPane();
	addWizardPane(fLicenseLocationWizardPane);
	fOfflineLicensingWizardPane = new OfflineLicensingWizardPane();
	fOfflineLicensingWizardPane.setProductInfo(getProductInfo());
	fOfflineLicensingWizardPane.setNextPaneName(strings[5]);
	addWizardPane(fOfflineLicensingWizardPane);
	UIUtils.applyComponentOrientation(this);
}

public void setProductInfo(ProductInfo productinfo) {
	super.setProductInfo(productinfo);
	if (productinfo != null) {
		setTitle(productinfo.getShortName() + strings[3] + res.getString(strings[4]));
		fLicensingWizardPane.setProductInfo(productinfo);
		fOfflineLicensingWizardPane.setProductInfo(productinfo);
	}
}

/**
 * Shows or hides the wizard; showing it requires a license reader.
 */
public void setVisible(boolean bVisible) {
	if (bVisible && (fLicenseReader == null)) {
		throw new IllegalStateException(strings[2]);
	}
	super.setVisible(bVisible);
}

/**
 * Shows the wizard modally, starting at the licensing pane.
 */
public boolean executeModal() {
	setActiveWizardPane(fLicensingWizardPane);
	return super.executeModal();
}

public void init(LicenseReader licensereader, ProductInfo productinfo) {
	setLicenseReader(licensereader);
	setProductInfo(productinfo);
	setIssueName(res.getString(strings[0]));
	setIssueDescription(res.getString(strings[1]));
}

/**
 * Encoded string constants
 */
//NOI18N
private static final String[] strings = {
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
	chars[0] = (char)(chars[0] ^ 87);
	return chars;
}

/* NOI18N */
private static String decode(char[] chars) {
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
				case 0: code = 5; break;
				case 1: code = 98; break;
				case 2: code = 26; break;
				case 3: code = 57; break;
				default: code = 87; break;
			}
			chars[index] = (char)(chars[index] ^ code);
			index++;
			evenNeverFalse = true;
		}
	}
}

static ResourceBundle res = ResourceBundle.getBundle(decode(chars(""))); //NOI18N
}
