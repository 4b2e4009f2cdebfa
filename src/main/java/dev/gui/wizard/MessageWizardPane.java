package dev.gui.wizard;

import dev.gui.ExternalBrowser;
import dev.gui.HyperlinkSupport;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Message wizard pane
 *
 */
public class MessageWizardPane extends WizardPane implements ActionListener
{
	/**
	 * Resources
	 */
	static ResourceBundle res;
	/**
	 * Pane name
	 */
	public static final String NAME;
	/**
	 * Header pane
	 */
	WizardPaneHeader fWizardPaneHeader = new WizardPaneHeader();
	/**
	 * Message label
	 */
	JLabel lblMessage = new JLabel()
	{
		public Dimension getPreferredSize()
		{
			Dimension nResult = super.getPreferredSize();
			nResult.width = 200;
			return nResult;
		};
	};
	/**
	 * Hyperlinks support
	 */
	protected HyperlinkSupport fHyperlinkSupport = new HyperlinkSupport( lblMessage, new HyperlinkListener()
	{
		public void hyperlinkUpdate( HyperlinkEvent e)
		{
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
				ExternalBrowser.callBrowser( e.getURL(), MessageWizardPane.this);
		}
	} );
	JPanel pnlFill = new JPanel();
	/**
	 * The initial message
	 */
	protected String fMessage;
	/**
	 * Header name text
	 */
	protected String fHeaderName;
	/**
	 * Header description text
	 */
	protected String fHeaderDescription;
	/**
	 * Constructor
	 */
	public MessageWizardPane()
	{
		super();
		setName( NAME);
		try
		{
			jbInit();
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
		setLayout(new GridBagLayout());
		chkConfirmation.setVisible(false);  
		chkConfirmation.setText("");
		chkConfirmation.addActionListener(this);
		fWizardPaneHeader.setDescriptionText(strs[1]);
		fWizardPaneHeader.setNameText(strs[2]);
		pnlFill.setMinimumSize(new Dimension(0, 0));
		pnlFill.setPreferredSize(new Dimension(0, 0));
		lblMessage.setText("");
		lblIcon.setText(""); 
		add(fWizardPaneHeader,
		new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		add(lblMessage,
		new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
			GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 5), 0, 0));
		add(pnlFill,
		new GridBagConstraints(0, 21, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
			GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		add(chkConfirmation,
			new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(15, 5, 0, 0), 0, 0));
		add(lblIcon,
		new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, new Insets(15, 5, 0, 5), 0, 0));
	}
	/**
	 * Message text property value :: read
	 */
	public String getMessage()
	{
		return fMessage;
	}
	/**
	 * Message text property value :: write
	 */
	public void setMessage( String aMessage)
	{
		fMessage = aMessage;
		lblMessage.setText( fMessage);
	}
	/**
	 * Header description property value :: read
	 */
	public String getHeaderDescription()
	{
		return fWizardPaneHeader.getDescriptionText();
	}
	/**
	 * Header description property value :: write
	 */
	public void setHeaderDescription( String aHeaderDescription)
	{
		fWizardPaneHeader.setDescriptionText( aHeaderDescription);
	}
	/**
	 * Header name property value :: read
	 */
	public String getHeaderName()
	{
		return fWizardPaneHeader.getNameText();
	}
	/**
	 * Header name property value :: write
	 */
	public void setHeaderName( String aHeaderName)
	{
		fWizardPaneHeader.setNameText(aHeaderName);
	}
	/**
	 * Check for next pane can be activated
	 */
	public boolean canNext()
	{
		boolean nResult = fNextPaneName != null;
		if (nResult && isNeedConfirmation())
			nResult = chkConfirmation.isSelected();
		return nResult;
	}
	/**
	 * No finish action from this pane
	 */
	public int finish()
	{
		return 0;
	}
	/**
	 * Get next pane name
	 */
	public String next()
	{
		return fNextPaneName;
	}
	/**
	 * Go to previous pane unless the back confirmation prompt is declined
	 */
	public String back()
	{
		String nResult = super.back();
		if (   fBackConfirmation != null 
		    && WizardDialog.prompt(this, fBackConfirmation) != JOptionPane.YES_OPTION
		   )
			nResult = strs[0];
		return nResult;
	}

	/**
	 * Finish is not available from this pane
	 */
	public boolean canFinish()
	{
		return false;
	}
	/**
	 * Get message icon
	 * @return icon or <code>null</code>
	 */
	public Icon getMessageIcon()
	{
		return lblIcon.getIcon();
	}
	/**
	 * Set message icon
	 * @param aMessageIcon icon or <code>null</code>
	 */
	public void setMessageIcon( Icon aMessageIcon)
	{
		lblIcon.setIcon( aMessageIcon);
	}
	protected JCheckBox chkConfirmation = new JCheckBox();
	JLabel lblIcon = new JLabel();
	/**
	 * Confirmation prompt shown when going back from this pane
	 */
	protected String fBackConfirmation;
	/**
	 * Check whether confirmation is required before going next
	 * 
	 * @return true if the confirmation check box is shown
	 */
	public boolean isNeedConfirmation()
	{
		return chkConfirmation.isVisible();
	}
	/**
	 * Set flag for pane confirmation
	 * 
	 * @param aIsNeedConfirmation true to show the confirmation check box, unchecked
	 */
	public void setNeedConfirmation( boolean aIsNeedConfirmation)
	{
		chkConfirmation.setVisible( aIsNeedConfirmation);
		if (aIsNeedConfirmation)
			chkConfirmation.setSelected( false);
		update();
	}
	/**
	 * Get confirmation text
	 * 
	 * @return confirmation text
	 */
	public String getConfirmation()
	{
		return chkConfirmation.getText();
	}
	/**
	 * Set confirmation text
	 * @param aConfirmation confirmation text
	 */
	public void setConfirmation( String aConfirmation)
	{
		chkConfirmation.setText( aConfirmation);
	}
	/**
	 * Get back confirmation text
	 * 
	 * @return back confirmation text
	 */
	public String getBackConfirmation()
	{
		return fBackConfirmation;
	}
	/**
	 * Set back confirmation text
	 * 
	 * @param aBackConfirmation back confirmation text
	 */
	public void setBackConfirmation( String aBackConfirmation)
	{
		fBackConfirmation = aBackConfirmation;
	}
	/**
	 * Confirmation check box toggled
	 */
	public void actionPerformed( ActionEvent e)
	{
		if (e.getSource() == chkConfirmation)
		{
			update();
		}
	}

	/**
	 * Decoded string table
	 */
	private static final String[] strs;

	static
	{
		String[] nStrings = new String[3];
		NAME = decodeString(decodeChars(""));
		nStrings[0] = decodeString(decodeChars(""));
		nStrings[1] = decodeString(decodeChars(""));
		nStrings[2] = decodeString(decodeChars(""));
		strs = nStrings;
		res = ResourceBundle.getBundle(decodeString(decodeChars("")));
	}

	/**
	 * First decoding step: a single character is masked separately
	 */
	private static char[] decodeChars(String aValue)
	{
		char[] nChars = aValue.toCharArray();
		if (nChars.length == 1)
			nChars[0] ^= 0x52;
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
			switch (i % 5)
			{
				case 0:
					nKey = 17;
					break;
				case 1:
					nKey = 99;
					break;
				case 2:
					nKey = 27;
					break;
				case 3:
					nKey = 28;
					break;
				default:
					nKey = 82;
					break;
			}
			aChars[i] ^= nKey;
		}
		return new String(aChars).intern();
	}
}
