/*
 * A Swing wizard that walks the user through releasing a license held by a LicenseHostPro. init
 * builds five panes in order: the start pane, the vendor notice, the internet connection, offline
 * and progress panes, and gives the progress pane its init and deactivate operations. executeModal
 * always opens on the start pane, and doFinish on the vendor-notice or connection pane records
 * that pane and moves to the progress pane instead of closing. deactivateOnline sends the license
 * bytes, key, login and password to the licensing facade, stores the result and reports errors.
 * processDeactivationResult then closes the dialog on success or returns to the recorded pane, and
 * execute maps the outcome to a DEACTIVATE_ constant.
 */
package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.BasicLicenseWizard;
import com.jp.protection.gui.dialogs.pro.panes.LicenseDeactivationProgressPane;
import com.jp.protection.gui.dialogs.pro.panes.LicenseDeactivationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.NotifyVendorDeactivationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.OfflineDeactivationWizardPane;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.gui.ResourceUtils;
import dev.gui.UIUtils;
import dev.gui.wizard.InternetConnectionWizardPane;
import dev.gui.wizard.ProgressWizardPane;
import dev.gui.wizard.WizardPane;
import dev.lang.NestedException;

import java.awt.Component;
import java.net.ConnectException;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * <code>LicenseDeactivationWizard</code>.
 */
public class LicenseDeactivationWizard extends BasicLicenseWizard
{
	protected LicenseDeactivationWizardPane fLicenseDeactivationWizardPane;
	protected NotifyVendorDeactivationWizardPane fNotifyVendorDeactivationWizardPane;
	protected InternetConnectionWizardPane fInternetConnectionWizardPane;
	protected OfflineDeactivationWizardPane fOfflineDeactivationWizardPane;
	protected LicenseDeactivationProgressPane fLicenseDeactivationProgressPane;

	/**
	 * Progress entry whose status deactivateOnline moves through running, done or failed; both
	 * labels come from the resource bundle through the strings table.
	 */
	protected ProgressWizardPane.Operation fDeactivateOperation = new ProgressWizardPane.Operation(res.getString(strings[4]), res.getString(strings[2]));

	public InternetConnectionWizardPane getInternetConnectionWizardPane()
	{
		return fInternetConnectionWizardPane;
	}

	public LicenseDeactivationWizardPane getLicenseDeactivationWizardPane()
	{
		return fLicenseDeactivationWizardPane;
	}

	public NotifyVendorDeactivationWizardPane getNotifyVendorDeactivationWizardPane()
	{
		return fNotifyVendorDeactivationWizardPane;
	}

	public OfflineDeactivationWizardPane getOfflineDeactivationWizardPane()
	{
		return fOfflineDeactivationWizardPane;
	}

	protected LicenseHostPro fLicenseHost;

	/**
	 * Bit flags meant to be combined with OR; DEFAULT_OPTIONS is 0x1 | 0x2 = 3, so online and
	 * offline deactivation are on and vendor notification is off.
	 */
	public static final int OPTION_DEACTIVATE_ONLINE = 0x1;
	public static final int OPTION_DEACTIVATE_OFFLINE = 0x2;
	public static final int OPTION_NOTIFY_VENDOR_ON_FAIL = 0x4;
	public static final int DEFAULT_OPTIONS = OPTION_DEACTIVATE_ONLINE | OPTION_DEACTIVATE_OFFLINE;
	protected int fOptions = DEFAULT_OPTIONS;
	/**
	 * Default key read from the bundle; setDeactivationKey replaces it, and deactivateOnline
	 * passes whatever value is current to the facade.
	 */
	protected String fDeactivationKey = res.getString(strings[3]);

	public LicenseDeactivationWizard()
	{
		this(null);
	}

	public LicenseDeactivationWizard(Component owner)
	{
		super(owner);
		init();
	}

	/**
	 * The order matters: setOptions dereferences the start and vendor-notice panes, so every pane
	 * must exist before it runs.
	 */
	private void init()
	{
		setTitle(res.getString(strings[0]));
		setWizardIcon(WIZARD_ICON);
		fLicenseDeactivationWizardPane = new LicenseDeactivationWizardPane();
		fLicenseDeactivationWizardPane.setNextPaneName(strings[6]);
		addWizardPane(fLicenseDeactivationWizardPane);
		fNotifyVendorDeactivationWizardPane = new NotifyVendorDeactivationWizardPane();
		addWizardPane(fNotifyVendorDeactivationWizardPane);
		fInternetConnectionWizardPane = new InternetConnectionWizardPane();
		addWizardPane(fInternetConnectionWizardPane);
		fOfflineDeactivationWizardPane = new OfflineDeactivationWizardPane();
		addWizardPane(fOfflineDeactivationWizardPane);
		fLicenseDeactivationProgressPane = new LicenseDeactivationProgressPane();
		addWizardPane(fLicenseDeactivationProgressPane);
		// fInitOperation is inherited; operations are added in the order they should be listed,
		// init first.
		fLicenseDeactivationProgressPane.addOperation(fInitOperation);
		fLicenseDeactivationProgressPane.addOperation(fDeactivateOperation);
		setOptions(DEFAULT_OPTIONS);
		UIUtils.applyComponentOrientation(this);
	}

	/**
	 * productInfo must be non-null because getShortName is called on it; the title becomes short
	 * name, separator string, then the wizard title.
	 */
	public void setProductInfo(ProductInfo productInfo)
	{
		super.setProductInfo(productInfo);
		setTitle(productInfo.getShortName() + strings[1] + res.getString(strings[0]));
		fOfflineDeactivationWizardPane.setProductInfo(productInfo);
	}

	public LicenseHostPro getLicenseHost()
	{
		return fLicenseHost;
	}

	public void setLicenseHost(LicenseHostPro licenseHost)
	{
		fLicenseHost = licenseHost;
	}

	/**
	 * @see com.jp.protection.gui.dialogs.BasicLicenseWizard#getLicenseReader()
	 */
	public LicenseReader getLicenseReader()
	{
		// Prefers the host's reader whenever a host has been set, otherwise falls back to the base
		// class.
		LicenseReader result;
		if (fLicenseHost != null)
		{
			result = fLicenseHost.getLicenseReader();
		}
		else
		{
			result = super.getLicenseReader();
		}
		return result;
	}

	public boolean executeModal()
	{
		setActiveWizardPane(fLicenseDeactivationWizardPane);
		return super.executeModal();
	}

	public int getOptions()
	{
		return fOptions;
	}

	/**
	 * The two panes keep their own copies of the flags, which change only through this method.
	 */
	public void setOptions(int options)
	{
		fOptions = options;
		fLicenseDeactivationWizardPane.setOptions(fOptions);
		fNotifyVendorDeactivationWizardPane.setOptions(fOptions);
	}

	public String getDeactivationKey()
	{
		return fDeactivationKey;
	}

	public void setDeactivationKey(String deactivationKey)
	{
		fDeactivationKey = deactivationKey;
	}

	/**
	 * Login and password are kept as given, possibly null, and handed unchanged to
	 * deactivateLicense.
	 */
	protected String fLogin;

	public String getLogin()
	{
		return fLogin;
	}

	public void setLogin(String login)
	{
		fLogin = login;
	}

	protected String fPassword;

	public String getPassword()
	{
		return fPassword;
	}

	public void setPassword(String password)
	{
		fPassword = password;
	}

	protected LicensingFacadeResult fDeactivationResult;

	public LicensingFacadeResult getDeactivationResult()
	{
		return fDeactivationResult;
	}

	/**
	 * Null until doFinish succeeds on a vendor-notice or connection pane;
	 * processDeactivationResult returns to it after a failed deactivation.
	 */
	protected WizardPane fFinishWizardPane;

	/**
	 * @see com.jp.protection.gui.dialogs.BasicLicenseWizard#doFinish()
	 */
	protected int doFinish()
	{
		boolean result = false;
		if ((fActiveWizardPane instanceof NotifyVendorDeactivationWizardPane) || (fActiveWizardPane instanceof InternetConnectionWizardPane))
		{
			result = (fActiveWizardPane.finish() == 1);
			if (result)
			{
				fFinishWizardPane = fActiveWizardPane;
				setActiveWizardPane(fLicenseDeactivationProgressPane);
				result = false;
			}
		}
		else
		{
			result = (super.doFinish() == 1);
		}
		return result ? 1 : 0;
	}

	public void processDeactivationResult()
	{
		LicensingFacadeResult deactivationResult = getDeactivationResult();
		// A null result is handled like a result other than 1; if no pane was recorded, the wizard
		// stays where it is.
		if ((deactivationResult == null) || (deactivationResult.getResult() != 1))
		{
			if (fFinishWizardPane != null)
			{
				setActiveWizardPane(fFinishWizardPane);
			}
		}
		else
		{
			setModalResult(1);
			setVisible(false);
		}
	}

	/**
	 * Expects the licensing facade and license host to be set; a null host throws inside the try
	 * and reaches the last catch, which shows the generic message.
	 */
	public void deactivateOnline()
	{
		try
		{
			LicensingFacade licensingFacade = getLicensingFacade();
			getLicenseHost().getLicense();
			fDeactivateOperation.setStatus(ProgressWizardPane.Operation.STATUS_RUNNING);
			// The inner catch only marks the operation failed so the progress pane shows it, then
			// rethrows for the outer catches to report.
			try
			{
				fDeactivationResult = licensingFacade.deactivateLicense(fLicenseHost.getLicenseReader().getLicenseBytes(), getDeactivationKey(), fLogin, fPassword, null);
				fDeactivateOperation.setStatus(ProgressWizardPane.Operation.STATUS_DONE);
			}
			catch (Throwable e)
			{
				fDeactivateOperation.setStatus(ProgressWizardPane.Operation.STATUS_FAILED);
				throw e;
			}
			// A null result gets the generic message; a result other than 1 shows the facade's own
			// message.
			if (fDeactivationResult != null)
			{
				if (fDeactivationResult.getResult() != 1)
				{
					error(fDeactivationResult.getMessage());
				}
			}
			else
			{
				error(MSG_UNABLE_TO_DEACTIVATE_TRY_AGAIN);
			}
		}
		catch (NestedException e)
		{
			error(e);
			// When the cause is a java.net or RMI connection failure, the exception text is placed
			// between the two bundle messages; any other cause gets the generic text.
			if ((e.getNestedException() instanceof ConnectException) || (e.getNestedException() instanceof java.rmi.ConnectException))
			{
				error(MSG_UNABLE_TO_DEACTIVATE + "\n" + e.getMessage() + "\n" + MSG_TRY_AGAIN);
			}
			else
			{
				error(MSG_UNABLE_TO_DEACTIVATE_TRY_AGAIN);
			}
		}
		catch (Throwable e)
		{
			error(e);
			error(MSG_UNABLE_TO_DEACTIVATE_TRY_AGAIN);
		}
	}

	/**
	 * Static initializers run in text order, so the bundle must be loaded here before the MSG_
	 * constants below read from it.
	 */
	static ResourceBundle res = ResourceBundle.getBundle(decode(charsOf("")));

	protected static final String MSG_UNABLE_TO_DEACTIVATE = res.getString(decode(charsOf("")));
	protected static final String MSG_TRY_AGAIN = res.getString(decode(charsOf("")));
	protected static final String MSG_UNABLE_TO_DEACTIVATE_TRY_AGAIN = new StringBuffer().append(MSG_UNABLE_TO_DEACTIVATE).append("\n").append(MSG_TRY_AGAIN).toString();

	/**
	 * Outcome codes 0, 1 and 2 returned by execute.
	 */
	public static final int DEACTIVATE_FAIL = 0;
	public static final int DEACTIVATE_LOCAL = DEACTIVATE_FAIL + 1;
	public static final int DEACTIVATE_LOCAL_VENDOR = DEACTIVATE_LOCAL + 1;

	static Class licenseActivationWizardClass;

	/**
	 * @return one of the <code>DEACTIVATE_</code> constants
	 */
	public int execute()
	{
		int result = DEACTIVATE_FAIL;

		if (fLicenseHost.canDeactivateLicense())
		{
			final boolean vendor = executeModal();
			final boolean local = fLicenseHost.getLicense(false).getLicenseState() == 5;
			if (vendor && local)
			{
				result = DEACTIVATE_LOCAL_VENDOR;
			}
			else if (local)
			{
				result = DEACTIVATE_LOCAL;
			}
		}
		else
		{
			error(this, res.getString(strings[5]));
		}
		return result;
	}

	/**
	 * Loaded once during class initialization; the class found by name is cached in
	 * licenseActivationWizardClass.
	 */
	protected static final Icon WIZARD_ICON = ResourceUtils.loadImageIcon(licenseActivationWizardClass == null ? (licenseActivationWizardClass = classForName(decode(charsOf(""))))
			: licenseActivationWizardClass, decode(charsOf("")));

	/**
	 * toCharArray returns a new array, so decode can change it in place without touching the
	 * literal; a one-character input is first XORed with 0x31.
	 */
	private static char[] charsOf(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= ((0 == 0) ? (long) 0x31 : -1L);
		return chars;
	}

	private static final String[] strings = new String[]
	{ decode(charsOf("")), decode(charsOf("")), decode(charsOf("")), decode(charsOf("")), decode(charsOf("")), decode(charsOf("")), decode(charsOf("")), };
	
	/**
	 * Works in place on the array it receives and interns the result, so equal results share one
	 * String instance. The key is picked by position, for example index 7 gives 7 % 5 = 2 and key
	 * 123.
	 */
	private static String decode(char[] chars)
	{
		int length = chars.length;
		int i = 0;

		// XOR every character with a key that cycles through five values
		while (i < length)
		{
			char key = 0;
			switch (i % 5)
			{
			case 0:
				key = 74;
				break;
			case 1:
				key = 13;
				break;
			case 2:
				key = 123;
				break;
			case 3:
				key = 12;
				break;
			default:
				key = 49;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked error, so a missing class stops
	 * static initialization instead of being silently ignored.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
