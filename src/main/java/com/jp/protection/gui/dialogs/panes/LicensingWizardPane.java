/*
 * The wizard's entry page, offering radio buttons for the ways to obtain a license: license
 * server, serial number, license file, evaluation or offline request. Which buttons are visible
 * depends on bit flags in fOptions and on whether licensing providers are registered, and
 * updateOptions recomputes this on each activate and on each change of options. next maps the
 * selected button to the name of the following pane, and getSelectedOperation maps it to an
 * OPERATION_ constant. The page never finishes. The last clicked button is kept in fSelected so
 * that reactivating the page restores focus to it.
 */
package com.jp.protection.gui.dialogs.panes;

import com.jp.protection.gui.dialogs.LicensingWizard;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;

import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;
import dev.lang.BitTools;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class LicensingWizardPane extends WizardPane {
	static ResourceBundle res;
	protected WizardPaneHeader pnlHeader = new WizardPaneHeader();
	protected javax.swing.JRadioButton rbtnGetLS = new JRadioButton();
	protected javax.swing.JRadioButton rbtnSpecifyFile = new JRadioButton();
	protected javax.swing.JRadioButton rbtnRequestOffline = new JRadioButton();
	protected javax.swing.JRadioButton rbtnRequestEvaluation = new JRadioButton();
	protected ButtonGroup fButtonGroup = new ButtonGroup();
	protected JPanel pnlFill = new JPanel();

	public static final String NAME;
	/**
	 * A bit set read through BitTools.checkBit against the LicensingWizard OPTION_ constants.
	 * Changes go through setOptions so that visibility is recomputed.
	 */
	protected int fOptions = LicensingWizard.DEFAULT_OPTIONS;
								  
	public int getOptions() {
		return fOptions;
	}//getOptions

	/**
	 * Visibility is recomputed only when the value actually changes, so setting the same options
	 * twice costs nothing.
	 */
	public void setOptions(int options) {
		if(fOptions != options) {
			fOptions = options;
			updateOptions();
		}
	}//setOptions

	/**
	 * The server button needs providers from LicensingServiceProviderFactory, while the serial and
	 * evaluation buttons need LicensingFacadeProvider providers. The offline button needs only its
	 * bit, and the file button is never hidden here. In extended mode the evaluation button is
	 * governed by OPTION_ALLOW_EXT_EVAL and shows the label at STRINGS[14]; otherwise it uses
	 * OPTION_ALLOW_EVAL and STRINGS[9].
	 */
	protected void updateOptions() {
		boolean hasProviders = LicensingFacadeProvider.hasProviders();
		rbtnGetLS.setVisible(
			LicensingServiceProviderFactory.getInstance().hasProviders() && BitTools.checkBit(fOptions, LicensingWizard.OPTION_ALLOW_GETTING_LS));
		rbtnEnterSerialNumber.setVisible(
				hasProviders && BitTools.checkBit(fOptions, LicensingWizard.OPTION_ALLOW_S_N));
		rbtnRequestOffline.setVisible(BitTools.checkBit(fOptions, LicensingWizard.OPTION_ALLOW_OFFLINE));
		if(fRequestExtEvaluation) {
			rbtnRequestEvaluation.setVisible(hasProviders && BitTools.checkBit(fOptions, LicensingWizard.OPTION_ALLOW_EXT_EVAL));
			rbtnRequestEvaluation.setText(res.getString(STRINGS[14]));
		}else {
			rbtnRequestEvaluation.setVisible(hasProviders && BitTools.checkBit(fOptions, LicensingWizard.OPTION_ALLOW_EVAL));
			rbtnRequestEvaluation.setText(res.getString(STRINGS[9]));
		}
	}//updateOptions

	public LicensingWizardPane() {
		this.setName(NAME);
		try {
			jbInit();
	        this.putClientProperty(STRINGS[13], STRINGS[12]);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public boolean canFinish() {
		return false;
	}

	public int finish() {
		return 0;
	}

	public boolean canNext() {
		return true;
	}

	/**
	 * Buttons are tested in a fixed order: file, evaluation, offline, serial, server. Because the
	 * ButtonGroup allows at most one selection, the order only matters when nothing is selected,
	 * in which case OPERATION_NONE is returned.
	 */
	public int getSelectedOperation() {
		int result = OPERATION_NONE;
		if(rbtnSpecifyFile.isSelected())
			result = OPERATION_CHOOSE_FILE;
		else if(rbtnRequestEvaluation.isSelected())
			result = OPERATION_GET_EVAL;
		else if(rbtnRequestOffline.isSelected())
			result = OPERATION_GET_OFFLINE;
		else if(rbtnEnterSerialNumber.isSelected())
			result = OPERATION_GET_BY_S_N;
		else if(rbtnGetLS.isSelected())
			result = OPERATION_GET_FROM_LS;
		return result;
	}

	/**
	 * This uses the same order as getSelectedOperation and returns null when no button is
	 * selected. STRINGS[0] to STRINGS[4] are the pane names it can return.
	 */
	public String next() {
		String result = null;
		if(rbtnSpecifyFile.isSelected())
			result = STRINGS[2];
		else if(rbtnRequestEvaluation.isSelected())
			result = STRINGS[4];
		else if(rbtnRequestOffline.isSelected())
			result = STRINGS[0];
		else if(rbtnEnterSerialNumber.isSelected())
			result = STRINGS[1];
		else if(rbtnGetLS.isSelected())
			result = STRINGS[3];
		return result;
	}

	public String getIssueDescription() {
		return pnlHeader.getDescriptionText();
	}

	public void setIssueDescription(String s) {
		pnlHeader.setDescriptionText(s);
	}

	public String getIssueName() {
		return pnlHeader.getNameText();
	}

	public void setIssueName(String s) {
		pnlHeader.setNameText(s);
	}

	/**
	 * Only the OPTION_ALLOW_EVAL bit is read or toggled here, even while extended evaluation mode
	 * makes OPTION_ALLOW_EXT_EVAL govern visibility.
	 */
	public boolean isRequestEvalEnabled() {
		return BitTools.checkBit(fOptions, LicensingWizard.OPTION_ALLOW_EVAL);
	}

	public void setRequestEvalEnabled(boolean enable) {
		setOptions(BitTools.toggleBit(fOptions, LicensingWizard.OPTION_ALLOW_EVAL, enable));
	}

	public boolean isEnterSerialNumberEnabled() {
		return BitTools.checkBit(fOptions, LicensingWizard.OPTION_ALLOW_S_N);
	}

	public void setEnterSerialNumberEnabled(boolean enable) {
		setOptions(BitTools.toggleBit(fOptions, LicensingWizard.OPTION_ALLOW_S_N, enable));
	}

	GridBagLayout gridBagLayout = new GridBagLayout();
	protected JComponent fSelected;

	/**
	 * The header spans three columns in row 0 and the 15-pixel-high gap panel sits in row 2. The
	 * buttons follow in rows 4, 5, 6, 11 and 12, and empty rows take no space in GridBagLayout.
	 * The filler at column 2, row 21, has weighty 1.0 and pushes everything to the top. The file
	 * button starts out selected, and the server, serial and evaluation buttons start hidden until
	 * updateOptions runs. All five buttons share fButtonGroup.
	 */
	private void jbInit() throws Exception {
		this.setLayout(gridBagLayout);
		pnlHeader.setDescriptionText(res.getString(STRINGS[11]));
		pnlHeader.setNameText(res.getString(STRINGS[5]));
		rbtnGetLS.setText(res.getString(STRINGS[7]));
		rbtnGetLS.setVisible(false);
		rbtnGetLS.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rbtnGetLS_actionPerformed(e);
			}
		});
		rbtnRequestOffline.setText(res.getString(STRINGS[6]));
		rbtnRequestOffline.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rbtnRequestOffline_actionPerformed(e);
			}});
			
		rbtnSpecifyFile.setSelected(true);
		rbtnSpecifyFile.setText(res.getString(STRINGS[8]));
		rbtnSpecifyFile.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rbtnSpecifyFile_actionPerformed(e);
			}
		});
		rbtnRequestEvaluation.setVisible(false);
		rbtnRequestEvaluation.setText(res.getString(STRINGS[9]));
		rbtnRequestEvaluation.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rbtnRequestEvaluation_actionPerformed(e);
			}
		});
		pnlFill.setMinimumSize(new Dimension(0, 0));
		rbtnEnterSerialNumber.setVisible(false);
		rbtnEnterSerialNumber.setText(res.getString(STRINGS[10]));
		rbtnEnterSerialNumber.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rbtnEnterSerialNumber_actionPerformed(e);
			}
		});
		pnlGap.setMinimumSize(new Dimension(0, 0));
		pnlGap.setPreferredSize(new Dimension(1, 15));
		this.add(pnlHeader, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(rbtnGetLS, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		this.add(rbtnEnterSerialNumber, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		this.add(rbtnSpecifyFile, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		this.add(rbtnRequestEvaluation, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		this.add(rbtnRequestOffline, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		fButtonGroup.add(rbtnRequestOffline);
		fButtonGroup.add(rbtnSpecifyFile);
		fButtonGroup.add(rbtnRequestEvaluation);
		fButtonGroup.add(rbtnGetLS);
		this.add(pnlFill, new GridBagConstraints(2, 21, 1, 1, 0.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		fButtonGroup.add(rbtnEnterSerialNumber);
		this.add(pnlGap, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}

	public boolean isRequestExtEvaluation() {
		return fRequestExtEvaluation;
	}

	/**
	 * Only the label is switched here. Visibility under the other option bit changes at the next
	 * updateOptions, on activate or on an options change.
	 */
	public void setRequestExtEvaluation(boolean requestExtEvaluation) {
		if(fRequestExtEvaluation != requestExtEvaluation) {
			fRequestExtEvaluation = requestExtEvaluation;
			rbtnRequestEvaluation.setText(fRequestExtEvaluation ? res.getString(STRINGS[14]) :
															      res.getString(STRINGS[9]));
		}
	}

	protected boolean fRequestExtEvaluation = false;
	protected ProductInfo fProductInfo;

	/**
	 * Each handler calls update() and then remembers its button, so the next activate focuses that
	 * choice instead of the default.
	 */
	void rbtnRequestOffline_actionPerformed(ActionEvent e) {
		update();
		fSelected = rbtnRequestOffline;
	}

	void rbtnSpecifyFile_actionPerformed(ActionEvent e) {
		update();
		fSelected = rbtnSpecifyFile;
	}

	void rbtnRequestEvaluation_actionPerformed(ActionEvent e) {
		update();
		fSelected = rbtnRequestEvaluation;
	}

	void rbtnEnterSerialNumber_actionPerformed(ActionEvent e) {
		update();
		fSelected = rbtnEnterSerialNumber;
	}

	void rbtnGetLS_actionPerformed(ActionEvent e) {
		update();
		fSelected = rbtnGetLS;
	}

	/**
	 * updateOptions runs first so that the deferred code sees current visibility. A remembered
	 * button is only focused and its selection is left alone. Otherwise the first visible choice
	 * among server, serial and file is both focused and selected, and file is the fallback because
	 * it is always shown. update() then runs after the selection has been made.
	 */
	public void activate(String name) {
		super.activate(name);
		updateOptions();
		SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if(fSelected != null)
						fSelected.requestFocus();
					else if(rbtnGetLS.isVisible()) {
						rbtnGetLS.requestFocus();
						rbtnGetLS.setSelected(true);
					}else if(rbtnEnterSerialNumber.isVisible()) {
						rbtnEnterSerialNumber.requestFocus();
						rbtnEnterSerialNumber.setSelected(true);
					}else {
						rbtnSpecifyFile.requestFocus();
						rbtnSpecifyFile.setSelected(true);
					}
					update();
				}
			});
	}

	public ProductInfo getProductInfo() {
		return fProductInfo;
	}

	public void setProductInfo(ProductInfo productInfo) {
		fProductInfo = productInfo;
	}

	// String constants are stored XOR-encoded and decoded once when the class is loaded.
	private static char[] prepare(String s) {
		char[] cs = s.toCharArray();
		if(cs.length == 1) {
			cs[0] ^= 0x4b;
		}
		return cs;
	}

	/**
	 * Same five-key positional XOR as the sibling pane, with different key values, followed by
	 * interning.
	 */
	private static String decode(char[] cs) {
		for(int i = 0; i < cs.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 31;
					break;
				case 1:
					key = 5;
					break;
				case 2:
					key = 81;
					break;
				case 3:
					key = 43;
					break;
				default:
					key = 75;
					break;
			}
			cs[i] = (char)(cs[i] ^ key);
		}
		return new String(cs).intern();
	}

JRadioButton rbtnEnterSerialNumber = new JRadioButton();
JPanel pnlGap = new JPanel();
/**
 * Return values of getSelectedOperation, where 0 means no button is selected.
 */
public static final int OPERATION_NONE = 0;
public static final int OPERATION_CHOOSE_FILE = 1;
public static final int OPERATION_GET_EVAL = 2;
public static final int OPERATION_GET_BY_S_N = 3;
public static final int OPERATION_GET_OFFLINE = 4;
public static final int OPERATION_GET_FROM_LS = 5;
private static final String[] STRINGS;

	static {
		// Fifteen entries: 0 to 4 are next-pane names, 5 to 11 and 14 are bundle keys for labels
		// and header text, and 12 and 13 are the client property value and key.
		String[] ss = new String[15];
		NAME = decode(prepare(""));
		ss[0] = decode(prepare(""));
		ss[1] = decode(prepare(""));
		ss[2] = decode(prepare(""));
		ss[3] = decode(prepare(""));
		ss[4] = decode(prepare(""));
		ss[5] = decode(prepare(""));
		ss[6] = decode(prepare(""));
		ss[7] = decode(prepare(""));
		ss[8] = decode(prepare(""));
		ss[9] = decode(prepare(""));
		ss[10] = decode(prepare(""));
		ss[11] = decode(prepare(""));
		ss[12] = decode(prepare(""));
		ss[13] = decode(prepare(""));
		ss[14] = decode(prepare(""));
		STRINGS = ss;
		res = ResourceBundle.getBundle(decode(prepare("")));
	}
}
