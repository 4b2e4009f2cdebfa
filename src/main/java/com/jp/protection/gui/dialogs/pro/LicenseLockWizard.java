/*
 * Drives a modal wizard that gets a license lock from a licensing server. The user picks an option
 * and, if needed, a server address and connection settings. doFinish then switches to a progress
 * pane, where lockLicense runs a single attempt (tryOnce) or a retry loop (tryWait) and records
 * the outcome in fLockLicenseResult and fFinishWizardPane. processLockLicenseResult reads both
 * fields, so it belongs after lockLicense: it closes the dialog on success or returns to the pane
 * the user finished from. Every licensing call goes through the LicensingServiceSupport of the
 * license host, so setLicenseHost must come before executeModal.
 */
package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.BasicLicenseWizard;
import com.jp.protection.gui.dialogs.pro.panes.LicenseLockProgressPane;
import com.jp.protection.gui.dialogs.pro.panes.LicenseLockWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.LicensingServerWizardPane;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.LicensingServiceSupport;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import dev.gui.ResourceUtils;
import dev.gui.UIUtils;
import dev.gui.wizard.InternetConnectionWizardPane;
import dev.gui.wizard.MessageWizardPane;
import dev.gui.wizard.ProgressWizardPane;
import dev.gui.wizard.WizardPane;
import dev.lang.BitTools;

import java.awt.Component;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JPanel;

public class LicenseLockWizard extends BasicLicenseWizard {

	/**
	 * Static initializers run in textual order, so this bundle loads before the strings array at
	 * the end of the class; only the decoding method is used here, not that array.
	 */
	static ResourceBundle res = ResourceBundle.getBundle(fromXorChars(toXorChars("")));

	/**
	 * Cache for the class used as the icon's resource anchor; the WIZARD_ICON initializer fills it
	 * once through loadClass.
	 */
	static Class licenseLockWizardClass;

	protected LicenseLockWizardPane fLicenseLockWizardPane;

	protected InternetConnectionWizardPane fInternetConnectionWizardPane;

	protected MessageWizardPane fMessageWizardPane;

	protected LicensingServerWizardPane fLicensingServerWizardPane;

	protected LicenseLockProgressPane fLicenseLockProgressPane;

	/**
	 * These are instance fields, so they read strings only after class initialization, including
	 * the array at the end of the class, has finished. Each Operation is built from two resource
	 * strings.
	 */
	protected ProgressWizardPane.Operation fInitConnectionOperation = new ProgressWizardPane.Operation(
			res.getString(strings[17]),
			res.getString(strings[10]));

	protected ProgressWizardPane.Operation fConnectingOperation = new ProgressWizardPane.Operation(
			res.getString(strings[11]),
			res.getString(strings[7]));

	protected ProgressWizardPane.Operation fCanLockOperation = new ProgressWizardPane.Operation(
			res.getString(strings[8]),
			res.getString(strings[12]));

	protected ProgressWizardPane.Operation fAcquiringLockOperation = new ProgressWizardPane.Operation(
			res.getString(strings[14]),
			res.getString(strings[6]));

	protected ProgressWizardPane.Operation fWaitingOperation = new ProgressWizardPane.Operation(
			res.getString(strings[16]),
			res.getString(strings[9]));

	protected static final Icon WIZARD_ICON = ResourceUtils.loadImageIcon(
			licenseLockWizardClass == null ? (licenseLockWizardClass = loadClass(fromXorChars(toXorChars("")))) : licenseLockWizardClass,
			fromXorChars(toXorChars("")));

	protected LicenseHostPro fLicenseHost;

	protected WizardPane fFinishWizardPane;

	/**
	 * Bit flags for getOptions(); DEFAULT_OPTIONS is 1 | 2 = 3. OPTION_CHOOSE_LS only affects
	 * which pane lockLicense returns to.
	 */
	public static final int OPTION_TRY_AGAIN = 1;
	public static final int OPTION_WAIT = 2;
	public static final int OPTION_CHOOSE_LS = 4;
	public static final int DEFAULT_OPTIONS = OPTION_TRY_AGAIN | OPTION_WAIT;

	/**
	 * Set true only by a successful lockLicense(false) call in tryOnce or tryWait; reset by
	 * executeModal and by doFinish before each attempt.
	 */
	protected boolean fLockLicenseResult = false;

	/**
	 * Milliseconds a failed step waits in tryWait before it is marked failed.
	 */
	public static final int SLEEP_DECORATION = 700;

	/**
	 * Total wait between tryWait rounds in milliseconds, and the milliseconds per displayed second
	 * of the countdown.
	 */
	public static final int SLEEP_NEXT_TRY = 25000;
	public static final int SLEEP_NEXT_TRY_PERIOD = 1000;

	public LicenseLockWizard(Component relativeTo) {
		super(relativeTo);
		// init must run before the client property is set and before setProductInfo, which uses
		// fInternetConnectionWizardPane.
		init();
		((JPanel)getContentPane()).putClientProperty(strings[13], strings[15]);
	}

	public LicenseLockWizard() {
		this(null);
	}

	protected Preferences getPreferences() {
		// The preferences node uses the product's short name, falling back to the full name when
		// the short name is null.
		String nodeName = getProductInfo().getShortName();
		if (nodeName == null) {
			nodeName = getProductInfo().getName();
		}
		return Preferences.userRoot().node(nodeName);
	}

	public void setProductInfo(ProductInfo product) {
		super.setProductInfo(product);
		if (fProductInfo != null) {
			// Title is the short name, a separator from strings and the localized wizard title.
			// The connection pane keeps its settings in a child node of the product's preferences
			// node.
			setTitle(new StringBuffer()
					 .append(fProductInfo.getShortName())
					 .append(strings[2])
					 .append(res.getString(strings[1]))
					 .toString());
			fInternetConnectionWizardPane.setPreferences(getPreferences().node(strings[0]));

		}
	}

	public InternetConnectionWizardPane getInternetConnectionWizardPane() {
		return fInternetConnectionWizardPane;
	}

	public LicenseLockWizardPane getLicenseLockWizardPane() {
		return fLicenseLockWizardPane;
	}

	public LicenseLockProgressPane getLicenseLockProgressPane() {
		return fLicenseLockProgressPane;
	}

	private void init() {
		setTitle(res.getString(strings[1]));
		setWizardIcon(WIZARD_ICON);

		fLicenseLockWizardPane = new LicenseLockWizardPane();
		addWizardPane(fLicenseLockWizardPane); // 0

		// Both overrides copy the server chosen on this pane into the license host's
		// LicensingServiceSupport, on a successful finish (1) or on any next() result other than
		// NEXT_MARKER. Either path therefore reads fLicenseHost, which must be set by then.
		fLicensingServerWizardPane = new LicensingServerWizardPane() {

			public int finish() {
				int finish = super.finish();
				if (finish == 1) {
					fLicenseHost.getLicensingServiceSupport().setLicensingServerAddress(getLicensingServer());
				}
				return finish;
			}

			public String next() {
				String next = super.next();
				if (next != NEXT_MARKER) { // identity comparison with the interned marker
					fLicenseHost.getLicensingServiceSupport().setLicensingServerAddress(getLicensingServer());
				}
				return next;
			}
		}; // 1
		addWizardPane(fLicensingServerWizardPane);

		fInternetConnectionWizardPane = new InternetConnectionWizardPane(); // 2
		addWizardPane(fInternetConnectionWizardPane);

		fMessageWizardPane = new MessageWizardPane(); // 3
		addWizardPane(fMessageWizardPane);

		// The five operations are added in the order they run, which is also their display order
		// on the progress pane.
		fLicenseLockProgressPane = new LicenseLockProgressPane();
		fLicenseLockProgressPane.addOperation(fInitConnectionOperation);
		fLicenseLockProgressPane.addOperation(fConnectingOperation);
		fLicenseLockProgressPane.addOperation(fCanLockOperation);
		fLicenseLockProgressPane.addOperation(fAcquiringLockOperation);
		fLicenseLockProgressPane.addOperation(fWaitingOperation);
		addWizardPane(fLicenseLockProgressPane); // 4

		UIUtils.applyComponentOrientation(this);
	}

	public LicenseHostPro getLicenseHost() {
		return fLicenseHost;
	}

	public void setLicenseHost(LicenseHostPro licenseHost) {
		fLicenseHost = licenseHost;
	}

	public LicenseReader getLicenseReader() {
		// Uses the host's reader when a license host is set, otherwise the inherited one.
		return fLicenseHost != null ? fLicenseHost.getLicenseReader() :
			   super.getLicenseReader();
	}

	public boolean executeModal() {
		// Clears the result of a previous run, always starts on the option pane, and loads the
		// current server address from the host into the server pane; fLicenseHost must be non-null
		// here.
		fLockLicenseResult = false;
		setActiveWizardPane(fLicenseLockWizardPane);
		fLicensingServerWizardPane.setLicensingServer(fLicenseHost.getLicensingServiceSupport().getLicensingServerAddress());
		return super.executeModal();
	}

	public int getOptions() {
		return fLicenseLockWizardPane.getOptions();
	}

	public void setOptions(int options) {
		fLicenseLockWizardPane.setOptions(options);
	}

	public String getIssueDescription() {
		return fLicenseLockWizardPane.getIssueDescription();
	}

	public void setIssueDescription(String issueDescription) {
		fLicenseLockWizardPane.setIssueDescription(issueDescription);
	}

	public String getIssueName() {
		return fLicenseLockWizardPane.getIssueName();
	}

	public void setIssueName(String issueName) {
		fLicenseLockWizardPane.setIssueName(issueName);
	}

	protected int doFinish() {
		boolean closeable = false;
		// Only the three input panes start a lock attempt; any other active pane falls back to the
		// inherited finish handling.
		if (fActiveWizardPane instanceof LicenseLockWizardPane ||
			fActiveWizardPane instanceof InternetConnectionWizardPane ||
			fActiveWizardPane instanceof LicensingServerWizardPane) {

			closeable = fActiveWizardPane.finish() == 1;
			if (closeable) {
				fFinishWizardPane = fActiveWizardPane;
				// With try-again the can-lock and waiting steps are hidden. With wait the can-lock
				// step is shown and the waiting step stays hidden until tryWait's first countdown.
				// Any other value leaves visibility as it was.
				switch (fLicenseLockWizardPane.getSelectedOption()) {
				case OPTION_TRY_AGAIN:
					fCanLockOperation.setVisible(false);
					fWaitingOperation.setVisible(false);
					break;
				case OPTION_WAIT:
					fCanLockOperation.setVisible(true);
					fWaitingOperation.setVisible(false);
					break;
				}
				fLockLicenseResult = false;
				// Lets the progress pane go back to the pane the attempt was started from.
				fLicenseLockProgressPane.setBackPaneName(fActiveWizardPane.getName());
				setActiveWizardPane(fLicenseLockProgressPane);
				// the wizard stays open while the progress pane runs
				closeable = false;
			}
		} else {
			closeable = (super.doFinish() == 1);
		}
		return closeable ? 1 : 0;
	}

	public void processLockLicenseResult() {
		// Success closes the dialog with modal result 1. On failure the wizard returns to
		// fFinishWizardPane, which lockLicense sets, and nothing happens if it is still null.
		if (fLockLicenseResult) {
			setModalResult(1);
			setVisible(false);
		} else if (fFinishWizardPane != null) {
			setActiveWizardPane(fFinishWizardPane);
		}
	}

	protected void tryOnce() {

		fInitConnectionOperation.setStatus(ProgressWizardPane.Operation.STATUS_RUNNING);
		// The init step only fetches the support object, so it is marked done right away.
		LicensingServiceSupport lss = fLicenseHost.getLicensingServiceSupport();
		fInitConnectionOperation.setStatus(ProgressWizardPane.Operation.STATUS_DONE);
		fConnectingOperation.setStatus(ProgressWizardPane.Operation.STATUS_RUNNING);
		LicensingService ls = null;
		try {
			// Any existing service is released before a new one is requested, so each attempt
			// starts a fresh connection. A RuntimeException is turned into a
			// LicensingServiceResult and stored as the lock result, so error() and getMessage read
			// it the same way as a refused lock.
			lss.release();
			ls = lss.getLicensingService();
		} catch (RuntimeException rte) {
			fConnectingOperation.setStatus(ProgressWizardPane.Operation.STATUS_FAILED);
			lss.setLockResult(LicensingServiceSupport.createResult(rte));
			error(lss.getLockResult());
		}

		if (ls != null) {
			fConnectingOperation.setStatus(ProgressWizardPane.Operation.STATUS_DONE);
			fAcquiringLockOperation.setStatus(ProgressWizardPane.Operation.STATUS_RUNNING);
			// The lock is requested with false as its only argument; on failure the message comes
			// from the result that lockLicense stored in lss.
			if (lss.lockLicense(false)) {
				fAcquiringLockOperation.setStatus(ProgressWizardPane.Operation.STATUS_DONE);
				fLockLicenseResult = true;
			} else {
				fAcquiringLockOperation.setStatus(ProgressWizardPane.Operation.STATUS_FAILED);
				error(lss.getLockResult());
			}
		}
	}

	protected void error(LicensingServiceResult result) {
		error(getMessage(result));
	}

	protected String getMessage(LicensingServiceResult result) {
		// Result code 3 is replaced by two localized strings joined with a space; any other code
		// shows the result's own message.
		return result.getResult() == 3 ?
			   new StringBuffer(res.getString(strings[3])).append(" ").append(res.getString(strings[4])).toString() :
			   result.getMessage();
	}

	protected void tryWait() {
		fInitConnectionOperation.setStatus(ProgressWizardPane.Operation.STATUS_RUNNING);
		LicensingServiceSupport lss = fLicenseHost.getLicensingServiceSupport();
		fInitConnectionOperation.setStatus(ProgressWizardPane.Operation.STATUS_DONE);
		// Localized unit word shown after the countdown number.
		String seconds = res.getString(strings[5]);
		try {
			// Repeats connect, can-lock check and lock until the lock succeeds (break) or an
			// exception ends the loop; an InterruptedException from any sleep lands in the outer
			// catch and ends the wait silently.
			while (true) {
				fConnectingOperation.setStatus(ProgressWizardPane.Operation.STATUS_RUNNING);
				LicensingService ls = null;
				try {
					lss.release();
					ls = lss.getLicensingService();
				} catch (RuntimeException rte) {
					fConnectingOperation.setStatus(ProgressWizardPane.Operation.STATUS_FAILED);
					lss.setLockResult(LicensingServiceSupport.createResult(rte));
				}
				if (ls != null) {
					fConnectingOperation.setStatus(ProgressWizardPane.Operation.STATUS_DONE);
					fCanLockOperation.setStatus(ProgressWizardPane.Operation.STATUS_RUNNING);
					// The lock is only requested when canLockLicense reports 1; any other code is
					// shown on the can-lock step and the lock step is marked failed without being
					// tried.
					LicensingServiceResult canLockResult = lss.canLockLicense();
					if (canLockResult.getResult() == 1) {
						fCanLockOperation.setStatus(ProgressWizardPane.Operation.STATUS_DONE);
						fAcquiringLockOperation.setStatus(ProgressWizardPane.Operation.STATUS_RUNNING);
						if (lss.lockLicense(false)) {
							fAcquiringLockOperation.setStatus(ProgressWizardPane.Operation.STATUS_DONE);
							fLockLicenseResult = true;
							break;
						}
						Thread.sleep(SLEEP_DECORATION);
						fAcquiringLockOperation.setStatus(ProgressWizardPane.Operation.STATUS_FAILED);
						fAcquiringLockOperation.setStatusText(getMessage(lss.getLockResult()));
					} else {
						Thread.sleep(SLEEP_DECORATION);
						fCanLockOperation.setStatus(ProgressWizardPane.Operation.STATUS_FAILED);
						fCanLockOperation.setStatusText(getMessage(canLockResult));
						fAcquiringLockOperation.setStatus(ProgressWizardPane.Operation.STATUS_FAILED);
					}
				} else {
					// When getLicensingService threw, its result is the one setLockResult stored
					// in the catch above.
					fConnectingOperation.setStatus(ProgressWizardPane.Operation.STATUS_FAILED);
					fConnectingOperation.setStatusText(getMessage(lss.getLockResult()));
					fCanLockOperation.setStatus(ProgressWizardPane.Operation.STATUS_FAILED);
					fAcquiringLockOperation.setStatus(ProgressWizardPane.Operation.STATUS_FAILED);
				}
				fWaitingOperation.setVisible(true);
				fWaitingOperation.setStatus(ProgressWizardPane.Operation.STATUS_RUNNING);

				// count down the remaining seconds until the next try
				for (int j = 0, steps = 25; j < steps; j++) {
					fWaitingOperation.setStatusText(new StringBuffer()
													.append(SLEEP_NEXT_TRY / steps * (steps - j) / SLEEP_NEXT_TRY_PERIOD)
													.append(" ")
													.append(seconds)
													.toString());
					Thread.sleep(SLEEP_NEXT_TRY / steps);
				}

				fWaitingOperation.setStatus(ProgressWizardPane.Operation.STATUS_DONE);
				fWaitingOperation.setVisible(false);

				// Resets the three attempt steps to waiting and clears their texts before the next
				// round.
				fConnectingOperation.setStatus(ProgressWizardPane.Operation.STATUS_WAITING);
				fConnectingOperation.setStatusText(null);

				fCanLockOperation.setStatus(ProgressWizardPane.Operation.STATUS_WAITING);
				fCanLockOperation.setStatusText(null);

				fAcquiringLockOperation.setStatus(ProgressWizardPane.Operation.STATUS_WAITING);
				fAcquiringLockOperation.setStatusText(null);
			}
		} catch (Exception ex) { // interrupted: stop waiting
		}
	}

	public boolean isLicensingServerAddressKnown() {
		// Delegates to the host's support object; fLicenseHost must be set.
		return fLicenseHost.getLicensingServiceSupport().isLicensingServerAddressKnown();
	}

	public void lockLicense() {

		// Blocks until the chosen attempt ends; an option other than try-again or wait runs no
		// attempt at all.
		switch (fLicenseLockWizardPane.getSelectedOption()) {

		case OPTION_TRY_AGAIN:
			tryOnce();
			break;

		case OPTION_WAIT:
			tryWait();
			break;
		}
		// The wizard returns to the server pane only when no server address is known and
		// OPTION_CHOOSE_LS is set; otherwise it returns to the option pane.
		if (!isLicensingServerAddressKnown() && BitTools.checkBit(getOptions(), OPTION_CHOOSE_LS)) {
			fFinishWizardPane = fLicensingServerWizardPane;
		} else {
			fFinishWizardPane = fLicenseLockWizardPane;
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError so it can be thrown from
	 * a static initializer.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	private static char[] toXorChars(String source) {
		// Only a one-character input is changed, by XOR with 0x52; longer or empty input is
		// returned unchanged.
		char[] cc = source.toCharArray();
		if (cc.length == 1) {
			cc[0] ^= 0x52;
		}
		return cc;
	}

	private static String fromXorChars(char[] source) {
		loop2:
		for (int i = 0, mm = source.length;;) {
			if (i < mm) {
				char c = ' ';
				switch (i % 5) {
				case 0:
					c = 76;
					break;
				case 1:
					c = 111;
					break;
				case 2:
					c = 89;
					break;
				case 3:
					c = 36;
					break;
				default:
					c = 82;
					break;
				}
				source[i] = (char) (source[i] ^ c);

				i++;
			} else {
				break loop2;
			}
		}
		return new String(source).intern();
	}

	private static String fromServerPaneXorChars(char[] source) {
		// Same scheme as fromXorChars with another five-value key; interning keeps identity
		// comparisons against the result valid.
		for (int i = 0, mm = source.length; i < mm; i++) {
			char c;
			switch (i % 5) {
			case 0:
				c = 118;
				break;
			case 1:
				c = 71;
				break;
			case 2:
				c = 118;
				break;
			case 3:
				c = 62;
				break;
			default:
				c = 72;
				break;
			}
			source[i] = (char) (source[i] ^ c);
		}
		return new String(source).intern();
	}

	/**
	 * Compared by identity with the value of next() on the server pane.
	 */
	private static final String NEXT_MARKER = fromServerPaneXorChars("".toCharArray());

	/**
	 * Eighteen strings looked up by index: resource keys for res, the title separator, the
	 * preferences child node name and the content pane's client property key and value.
	 */
	private final static String[] strings = new String[] {
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars(""))
		};

}
