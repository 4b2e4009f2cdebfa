/*
 * Builds a wizard step where the user picks a direct connection or an HTTP proxy, whose host,
 * port, user and password fields are enabled only while the proxy radio button is selected. On
 * activation the fields are filled from JVM system properties when those already describe a proxy,
 * otherwise from the attached Preferences node. On next or finish, checkValid requires a host and
 * then a port for the proxy case, and saveConnectionParams writes the choice back to system
 * properties and preferences. The static initializer runs before any instance exists, which
 * matters because the constructor, jbInit and the property-name constants all read the strings it
 * fills.
 */
package dev.gui.wizard;

import dev.gui.JPasswordFieldEx;
import dev.gui.JTextFieldEx;
import dev.util.StringUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * This pane asks the user for Internet proxy connection parameters
 *
 */
public class InternetConnectionWizardPane extends WizardPane
{
	/**
	 * Resources
	 */
	static ResourceBundle res;
	/**
	 * Pane name
	 */
	public static final String NAME;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	WizardPaneHeader wizardPaneHeader1 = new WizardPaneHeader();
	JRadioButton rbtnProxy = new JRadioButton();
	JLabel lblHttpProxyHost = new JLabel();
	JTextFieldEx edtHttpProxyHost = new JTextFieldEx();
	JLabel lblHttpProxyPort = new JLabel();
	/**
	 * Keeps the height the text field computes but fixes the preferred width at 40 pixels; its
	 * grid constraints use fill NONE and weight 0, so the layout never widens the port column.
	 */
	JTextFieldEx edtHttpProxyPort = new JTextFieldEx()
	{
		public Dimension getPreferredSize()
		{
			Dimension nResult = super.getPreferredSize(); 
			nResult.width = 40;  
			return nResult;
		};
	};  
	JRadioButton rbtnDirect = new JRadioButton();
	/**
	 * Makes the two radio buttons mutually exclusive; rbtnDirect starts selected in jbInit, which
	 * is why every proxy label and field starts disabled.
	 */
	ButtonGroup fButtonGroup = new ButtonGroup();
	JPanel pnlFill = new JPanel();
	/**
	 * Property name for use proxy
	 */
	public static final String PROPERTY_USE_PROXY;
	/**
	 * HTTP proxy set property
	 */
	public static final String PROPERTY_HTTP_PROXY_SET;
	/**
	 * Property name for host for HTTP proxy
	 */
	public static final String PROPERTY_HTTP_PROXY_HOST;
	/**
	 * Property name for port for HTTP proxy
	 */
	public static final String PROPERTY_HHTP_PROXY_PORT;
	/**
	 * Property name for user for HTTP proxy
	 */
	public static final String PROPERTY_HTTP_PROXY_USER;
	/**
	 * Property name for password for HTTP proxy
	 */
	public static final String PROPERTY_HTTP_PROXY_PASSWORD;
	/**
	 * Common preferences
	 */
	protected Preferences fPreferences;
	/**
	 * Constructor
	 */
	public InternetConnectionWizardPane()
	{
		super();
		setName( NAME);
		// Any exception from building the layout or setting the client property is only printed,
		// so construction still completes with a partly built pane.
		try
		{
			jbInit();
			putClientProperty(
				strs[2], 
				strs[1]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Component initialization
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception
	{
		setLayout(gridBagLayout1);
		wizardPaneHeader1.setDescriptionText(res.getString(strs[8]));
		wizardPaneHeader1.setNameText(res.getString(strs[7]));
		rbtnProxy.setMnemonic('P');
		rbtnProxy.setText(res.getString(strs[10]));
		rbtnProxy.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				rbtnProxy_actionPerformed(e);
			}
		});
		lblHttpProxyHost.setEnabled(false);
		// The displayed mnemonic is the first character of a resource string, so that string must
		// not be empty or charAt(0) throws and the constructor's catch swallows the rest of
		// jbInit.
		lblHttpProxyHost.setDisplayedMnemonic(res.getString(strs[13]).charAt(0));
		lblHttpProxyHost.setLabelFor(edtHttpProxyHost);
		lblHttpProxyHost.setText(res.getString(strs[15]));
		lblHttpProxyPort.setEnabled(false);
		lblHttpProxyPort.setDisplayedMnemonic(res.getString(strs[12]).charAt(0));
		lblHttpProxyPort.setLabelFor(edtHttpProxyPort);
		lblHttpProxyPort.setText(res.getString(strs[6]));
		rbtnDirect.setMnemonic('D');
		rbtnDirect.setSelected(true);
		rbtnDirect.setText(res.getString(strs[14]));
		rbtnDirect.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				rbtnDirect_actionPerformed(e);
			}
		});
		edtHttpProxyHost.setEnabled(false);
		edtHttpProxyHost.setText("");
		edtHttpProxyPort.setEnabled(false);
		edtHttpProxyPort.setText("");
		pnlFill.setMinimumSize(new Dimension(0, 0));
		lblHttpProxyUser.setEnabled(false);
		lblHttpProxyUser.setDisplayedMnemonic('U');
		lblHttpProxyUser.setLabelFor(edtHttpProxyUser);
		// The user and password label texts come straight from the string table, not through the
		// resource bundle as the host and port labels do.
		lblHttpProxyUser.setText(strs[11]);
		edtHttpProxyUser.setEnabled(false);
		edtHttpProxyUser.setPreferredWidth(150);
		edtHttpProxyUser.setMinimumWidth(150);
		lblHttpProxyPassword.setEnabled(false);
		lblHttpProxyPassword.setDisplayedMnemonic('W');
		lblHttpProxyPassword.setLabelFor(edtHttpProxyPassword);
		lblHttpProxyPassword.setText(strs[9]);
		edtHttpProxyPassword.setEnabled(false);
		edtHttpProxyPassword.setPreferredWidth(150);
		edtHttpProxyPassword.setMinimumWidth(150);
		// Resulting rows: header 0, direct button 1, proxy button 2, host and port 3, user 4,
		// password 5; labels sit in column 0 indented 15 pixels, under the radio buttons at 5.
		add(wizardPaneHeader1,
		new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 0, 0), 0, 0));
		add(rbtnProxy,
		new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
			GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		add(lblHttpProxyHost,
		new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
			GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
		// Only the host field has horizontal weight 1.0 with horizontal fill, so all spare width
		// goes to it.
		add(edtHttpProxyHost,
		new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
			GridBagConstraints.HORIZONTAL,
			new Insets(0, 5, 0, 0), 0, 0));
		add(rbtnDirect,
		new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
			GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
		add(lblHttpProxyPort,
		new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
			GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		add(edtHttpProxyPort,
		new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
			GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		fButtonGroup.add(rbtnDirect);
		fButtonGroup.add(rbtnProxy);
		// The filler at row 20 has vertical weight 1.0 and takes all spare height, keeping rows 0
		// to 5 packed at the top of the pane.
		add(pnlFill,
		new GridBagConstraints(1, 20, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
			GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		add(edtHttpProxyUser,
		new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
			GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		add(lblHttpProxyUser,
		new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
			GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
		add(lblHttpProxyPassword,
			new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				new Insets(5, 15, 0, 0), 0, 0));
		add(edtHttpProxyPassword,
			new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0), 0, 0));
	}
	/**
	 * Enable/disable proxy server information depends on selection of radio buttons
	 */
	protected void enableProxy()
	{
		// Reads the radio state instead of the event, so the result is the same whether it runs
		// from either button's listener or after doClick.
		boolean nIsSelected = rbtnProxy.isSelected();
		lblHttpProxyPort.setEnabled(nIsSelected); 
		edtHttpProxyPort.setEnabled(nIsSelected); 
		lblHttpProxyHost.setEnabled(nIsSelected); 
		edtHttpProxyHost.setEnabled(nIsSelected); 
		lblHttpProxyUser.setEnabled(nIsSelected); 
		edtHttpProxyUser.setEnabled(nIsSelected); 
		lblHttpProxyPassword.setEnabled(nIsSelected); 
		edtHttpProxyPassword.setEnabled(nIsSelected); 
	}
	/**
	 * Check validity of pane
	 * 
	 * @return true if pane valid and false otherwise
	 */
	public boolean checkValid()
	{
		// Only emptiness is tested, host first and then port; the first empty field gets the error
		// message and focus, and with the direct option selected the result is true.
		boolean nResult = true;
		if (rbtnProxy.isSelected())
		{
			if ("".equals(edtHttpProxyHost.getText()))
			{
				error(res.getString(strs[5]));
				edtHttpProxyHost.requestFocus();
				nResult = false;
			}
			else	if ("".equals(edtHttpProxyPort.getText()))
			{
				error(res.getString(strs[4]));
				edtHttpProxyPort.requestFocus();
				nResult = false;
			}
		}
		return nResult;
	}
	/**
	 * Next button is never enabled from this pane
	 */
	public boolean canNext()
	{
		return false;
	}
	/**
	 * Validate and save connection parameters
	 * 
	 * @return 1 if parameters are valid and saved, otherwise 0
	 */
	public int finish()
	{
		// Short-circuit evaluation runs saveConnectionParams only when checkValid passes; since
		// saving returns true, the result is 1 exactly when the fields validate.
		return checkValid() && saveConnectionParams() ? 1 : 0; 
	}
	/**
	 * Get next pane name if parameters are valid and saved
	 */
	public String next()
	{
		// After a successful save the configured next pane name is returned; on a validation
		// failure strs[0] is returned instead of a pane name.
		return checkValid() && saveConnectionParams() ? fNextPaneName : strs[0]; 
	}
	/**
	 * Finish is always allowed from this pane
	 */
	public boolean canFinish()
	{
		return true;
	}
	/**
	 * Get user preferences
	 * 
	 * @return preferences or <code>null</code> if not set
	 */
	public Preferences getPreferences()
	{
		return fPreferences;
	}
	/**
	 * Set user preferences
	 * @param aPreferences preferences or <code>null</code> if not set
	 */
	public void setPreferences( Preferences aPreferences)
	{
		fPreferences = aPreferences;
	}
	/**
	 * Save proxy parameters into system properties and preferences;
	 * the password goes to the system properties alone and is removed from the preferences
	 * 
	 * @return save result; true if save succeeded
	 */
	protected boolean saveConnectionParams()
	{
		boolean nIsProxySelected = rbtnProxy.isSelected();
		// Every value is null when the direct option is selected, which makes setSystemProperty
		// clear each property and putPreference remove each key, so switching to direct erases
		// earlier proxy settings in both stores.
		String nProxyHost = nIsProxySelected ? edtHttpProxyHost.getText() : null;
		String nProxyPort = nIsProxySelected ? edtHttpProxyPort.getText() : null;
		String nProxyUser = nIsProxySelected ? edtHttpProxyUser.getText() : null;
		String nProxyPassword = nIsProxySelected ? new String(edtHttpProxyPassword.getPassword()) : null;
		// The proxy-set property gets the strs[3] value only in the proxy case;
		// fromSystemProperties compares against the same entry when reading it back.
		setSystemProperty(PROPERTY_HTTP_PROXY_SET, nIsProxySelected ? strs[3] : null);
		setSystemProperty(PROPERTY_HTTP_PROXY_HOST, nProxyHost);
		setSystemProperty(PROPERTY_HHTP_PROXY_PORT, nProxyPort);
		setSystemProperty(PROPERTY_HTTP_PROXY_USER, nProxyUser);
		setSystemProperty(PROPERTY_HTTP_PROXY_PASSWORD, nProxyPassword);
		// Stored as the text of a boolean, which fromPreferences compares against
		// Boolean.toString(true).
		putPreference(PROPERTY_USE_PROXY, Boolean.toString(rbtnProxy.isSelected()));  
		putPreference(PROPERTY_HTTP_PROXY_HOST, nProxyHost);
		putPreference(PROPERTY_HHTP_PROXY_PORT, nProxyPort);
		putPreference(PROPERTY_HTTP_PROXY_USER, nProxyUser);
		putPreference(PROPERTY_HTTP_PROXY_PASSWORD, null);
		return true;
	}
	/**
	 * Set/clear system property
	 * 
	 * @param aName property name
	 * @param aValue property value
	 */
	protected void setSystemProperty( String aName, String aValue)
	{
		// Values that StringUtils.noValue reports as having no value clear the property rather
		// than being stored.
		if (!StringUtils.noValue(aValue))
			System.setProperty( aName, aValue);
		else
	        System.clearProperty( aName);
	}
	/**
	 * Set preference
	 * 
	 * @param aName preference name
	 * @param aValue preference value
	 */
	protected void putPreference( String aName, String aValue)
	{
		// With no Preferences attached every write is skipped; a null value removes the key
		// because Preferences.put does not accept null.
		Preferences nPreferences = getPreferences();
		if (nPreferences != null)
		{
			if (aValue != null)
				nPreferences.put(aName, aValue);
			else
				nPreferences.remove(aName);
		}
	}
	/**
	 * Activated flag
	 */
	protected boolean fActivated = false;
	JLabel lblHttpProxyUser = new JLabel();
	JTextFieldEx edtHttpProxyUser = new JTextFieldEx();
	JLabel lblHttpProxyPassword = new JLabel();
	JPasswordFieldEx edtHttpProxyPassword = new JPasswordFieldEx();
	/**
	 * Activate this pane
	 * 
	 * @param aCurrentPaneName current pane name
	 */
	public void activate(String aCurrentPaneName)
	{
		super.activate(aCurrentPaneName);
		// System properties win: preferences are read only when fromSystemProperties finds no
		// proxy configured there.
		if (!fromSystemProperties())
			fromPreferences();
		// Focus is deferred to a later pass of the event thread so it runs after activation
		// finishes; a direct connection focuses its radio button, a proxy connection the host
		// field.
		SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					if (rbtnDirect.isSelected())
						rbtnDirect.requestFocus();
					else 
					if (rbtnProxy.isSelected())
						edtHttpProxyHost.requestFocus();
				}
			}
		);
		fActivated = true;
	}
	/**
	 * Load proxy parameters from system properties
	 * @return true if proxy parameters are set in system properties; otherwise false 
	 */
	private boolean fromSystemProperties()
	{
		boolean nResult = false;
		// Either the marker value or a host with a value counts as a configured proxy; for example
		// a host property set without the marker still selects the proxy option.
		boolean nHasParams = strs[3].equals(System.getProperty( PROPERTY_HTTP_PROXY_SET)) || !StringUtils.noValue(System.getProperty( PROPERTY_HTTP_PROXY_HOST));
		if (nHasParams)
		{
			nResult = true;
			// doClick is used rather than setSelected so the action listener runs enableProxy and
			// the fields become editable before they are filled.
			rbtnProxy.doClick();
			edtHttpProxyHost.setText( System.getProperty( PROPERTY_HTTP_PROXY_HOST));
			edtHttpProxyPort.setText( System.getProperty( PROPERTY_HHTP_PROXY_PORT));
			edtHttpProxyUser.setText( System.getProperty( PROPERTY_HTTP_PROXY_USER));
			edtHttpProxyPassword.setText( System.getProperty( PROPERTY_HTTP_PROXY_PASSWORD));
		}
		return nResult;
	}
	/**
	 * Load proxy parameters from preferences, if preferences are set
	 */
	private void fromPreferences()
	{
		Preferences nPreferences = getPreferences();
		if (nPreferences != null)
		{
			// A missing key defaults to false, so a new or empty preferences node leaves the
			// direct option selected and the fields cleared.
			boolean nUseProxy = nPreferences.get(PROPERTY_USE_PROXY, Boolean.toString( false)).equals(Boolean.toString( true));
			if (nUseProxy)
				rbtnProxy.doClick();
			edtHttpProxyHost.setText( nUseProxy ? nPreferences.get(PROPERTY_HTTP_PROXY_HOST, null) : null);
			edtHttpProxyPort.setText( nUseProxy ? nPreferences.get(PROPERTY_HHTP_PROXY_PORT, null) : null);
			edtHttpProxyUser.setText(   nUseProxy ? nPreferences.get(PROPERTY_HTTP_PROXY_USER, null) : null);
			edtHttpProxyPassword.setText(  nUseProxy ? nPreferences.get(PROPERTY_HTTP_PROXY_PASSWORD, null) : null);
		}
	}
	/**
	 * Both radio handlers only refresh which proxy controls are enabled; the data itself is read
	 * later by saveConnectionParams.
	 */
	void rbtnDirect_actionPerformed(ActionEvent e)
	{
		enableProxy();
	}
	void rbtnProxy_actionPerformed(ActionEvent e)
	{
		enableProxy();
	}

	/**
	 * Decoded string table
	 */
	private static final String[] strs;

	static
	{
		// Fills the property names, NAME and the sixteen-entry table through the two decoding
		// steps, then loads the resource bundle with a base name decoded the same way; res is
		// assigned last, so nothing earlier in this block may use it.
		String[] nStrings = new String[16];
		PROPERTY_HTTP_PROXY_PASSWORD = decodeString(decodeChars(""));
		PROPERTY_HTTP_PROXY_USER = decodeString(decodeChars(""));
		NAME = decodeString(decodeChars(""));
		PROPERTY_HTTP_PROXY_SET = decodeString(decodeChars(""));
		PROPERTY_HHTP_PROXY_PORT = decodeString(decodeChars(""));
		PROPERTY_HTTP_PROXY_HOST = decodeString(decodeChars(""));
		PROPERTY_USE_PROXY = decodeString(decodeChars(""));
		nStrings[0] = decodeString(decodeChars(""));
		nStrings[1] = decodeString(decodeChars(""));
		nStrings[2] = decodeString(decodeChars(""));
		nStrings[3] = decodeString(decodeChars(""));
		nStrings[4] = decodeString(decodeChars(""));
		nStrings[5] = decodeString(decodeChars(""));
		nStrings[6] = decodeString(decodeChars(""));
		nStrings[7] = decodeString(decodeChars(""));
		nStrings[8] = decodeString(decodeChars(""));
		nStrings[9] = decodeString(decodeChars(""));
		nStrings[10] = decodeString(decodeChars(""));
		nStrings[11] = decodeString(decodeChars(""));
		nStrings[12] = decodeString(decodeChars(""));
		nStrings[13] = decodeString(decodeChars(""));
		nStrings[14] = decodeString(decodeChars(""));
		nStrings[15] = decodeString(decodeChars(""));
		strs = nStrings;
		res = ResourceBundle.getBundle(decodeString(decodeChars("")));
	}

	/**
	 * First decoding step: a single character is masked separately
	 */
	private static char[] decodeChars(String aValue)
	{
		// Only an input of exactly one character is changed here; longer input passes through
		// unchanged to decodeString.
		char[] nChars = aValue.toCharArray();
		if (nChars.length == 1)
			nChars[0] ^= 0x38;
		return nChars;
	}

	/**
	 * Second decoding step: every character is masked with a rotating five-value key
	 */
	private static String decodeString(char[] aChars)
	{
		for (int i = 0; i < aChars.length; i++)
		{
			int nKey;
			// The key cycles with the index modulo 5, so positions 0, 5 and 10 share the case 0
			// key and position 7 uses the case 2 key.
			switch (i % 5)
			{
				case 0:
					nKey = 28;
					break;
				case 1:
					nKey = 72;
					break;
				case 2:
					nKey = 99;
					break;
				case 3:
					nKey = 45;
					break;
				default:
					nKey = 56;
					break;
			}
			// XOR with the same key undoes itself, so applying this step twice to the same
			// characters restores them.
			aChars[i] ^= nKey;
		}
		// Interning makes equal results share one String instance.
		return new String(aChars).intern();
	}
}
