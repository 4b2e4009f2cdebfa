/*
 * A terminal wizard page where the user points at an existing license file, whose bytes are then
 * copied into the output stream supplied by the hosting wizard's LicenseReader. Every edit to the
 * location field calls the inherited update(), and canFinish accepts only a non-empty path that
 * File.canRead reports readable. finish delegates to copyLicense and returns 1 on success or 0
 * after an error dialog. The static initializer fills NAME, STRINGS and the resource bundle at
 * class load, before any instance uses them.
 */
package com.jp.protection.gui.dialogs.panes;

import com.jp.protection.gui.dialogs.BasicLicenseWizard;
import com.jp.protection.pub.LicenseReader;

import dev.gui.GenericFileFilter;
import dev.gui.field.FileChooserField;
import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;
import dev.util.StreamUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

public class LicenseLocationWizardPane extends WizardPane {
	static ResourceBundle res;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	WizardPaneHeader pnlHeader = new WizardPaneHeader();
	JLabel lblLocation = new JLabel();
	/**
	 * Preferred width is pinned at 200 pixels while the height still comes from the field's own
	 * calculation, so long paths do not widen the dialog.
	 */
	FileChooserField edtLocation = new FileChooserField() {
			public Dimension getPreferredSize() {
				Dimension result = super.getPreferredSize();
				result.width = 200;
				return result;
			}

			// With no default name (null or empty) the chooser starts from the license reader's
			// file name, which needs the pane to be hosted in a BasicLicenseWizard (see
			// getLicenseReader).
			public String chooseFile(String defaultFileName) {
				if(defaultFileName == null || defaultFileName.equals("")) { //$NON-NLS-1$
					defaultFileName = getLicenseReader().getLicenseFileName();
				}
				return super.chooseFile(defaultFileName);
			}
		};
	JPanel pnlFill = new JPanel();
	public static final String NAME;

	/**
	 * Field initializers such as fLicenseFileFilter and fDocumentListener run before this body, so
	 * both exist when jbInit and the listener registration use them; any exception is only
	 * printed, leaving a partly built pane.
	 */
	public LicenseLocationWizardPane() {
		this.setName(NAME);
		try {
			jbInit();
			edtLocation.getField().getDocument().addDocumentListener(fDocumentListener);
	        this.putClientProperty(STRINGS[4], STRINGS[8]);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	protected FileFilter fLicenseFileFilter = new GenericFileFilter(STRINGS[3],
			new String[] {
				STRINGS[7],
				STRINGS[2],
				STRINGS[6],
				STRINGS[5]
			}
		);

	/**
	 * Row 0 holds the header across both columns, row 1 the label and field, and row 2 a filler
	 * with weighty 1.0 that takes the spare height and keeps the content at the top.
	 */
	private void jbInit() throws Exception {
		setChoosableFileFilters(new FileFilter[] {
			fLicenseFileFilter
		});
		this.setLayout(gridBagLayout1);
		pnlHeader.setDescriptionText(res.getString(STRINGS[10]));
		pnlHeader.setNameText(res.getString(STRINGS[9]));
		lblLocation.setDisplayedMnemonic(res.getString(STRINGS[11]).charAt(0));
		lblLocation.setLabelFor(edtLocation);
		lblLocation.setText(res.getString(STRINGS[12]));
		pnlFill.setMinimumSize(new Dimension(0, 0));
		this.add(pnlHeader, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(lblLocation, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
		this.add(edtLocation, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 0), 0, 0));
		this.add(pnlFill, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	public FileFilter[] getChoosableFileFilters() {
		return edtLocation.getChoosableFileFilters();
	}

	public void setChoosableFileFilters(FileFilter[] filters) {
		edtLocation.setChoosableFileFilters(filters);
	}

	/**
	 * All three document events, including attribute-only changes, call the same inherited
	 * update().
	 */
	protected DocumentListener fDocumentListener = new DocumentListener() {
		public void insertUpdate(DocumentEvent e) {
			update();
		}

		public void removeUpdate(DocumentEvent e) {
			update();
		}

		public void changedUpdate(DocumentEvent e) {
			update();
		}
	};

	/**
	 * A path to a missing file, or one the process may not read, returns false, so the page cannot
	 * finish.
	 */
	public boolean canFinish() {
		String s = edtLocation.getValue();
		return s != null && !s.equals("") && (new File(s)).canRead(); //$NON-NLS-1$
	}

	/**
	 * The whole file is read into memory and its stream is closed before the license output stream
	 * is opened. Each stream is closed in a finally block. Any exception, including one from
	 * obtaining the reader or stream, is reported in a modal dialog as a localized prefix plus the
	 * exception message and yields false.
	 */
	protected boolean copyLicense() {
		boolean result = true;
		try {
			LicenseReader licReader = getLicenseReader();
			byte[] buf;
			{
				FileInputStream fileIn = new FileInputStream(new File(edtLocation.getValue()));
				try {
					buf = StreamUtil.readB(fileIn);
				}finally {
					fileIn.close();
				}
			}
			OutputStream out = licReader.getLicenseOutputStream();
			try {
				out.write(buf);
			}finally {
				out.close();
			}
		}catch(Exception e) {
			JOptionPane.showMessageDialog(this
				,res.getString(STRINGS[1]) + e.getMessage()
				,res.getString(STRINGS[0]), JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public int finish() {
		return copyLicense() ? 1 : 0;
	}

	public boolean canNext() {
		return false;
	}

	protected LicenseReader getLicenseReader() {
		return ((BasicLicenseWizard)fWizardDialog).getLicenseReader();
	}

	protected void doActivate() {
		edtLocation.requestFocus();
	}
  
	/**
	 * The focus request is queued with invokeLater so it runs after the current event has been
	 * handled and the pane has been shown.
	 */
	public void activate(String name) {
		super.activate(name);
        SwingUtilities.invokeLater(new Runnable() {
          public void run()
          {
            doActivate();
          }
        });
      }

	// String constants are stored XOR-encoded and decoded once when the class is loaded.
	private static char[] prepare(String s) {
		char[] cs = s.toCharArray();
		if(cs.length == 1) {
			cs[0] ^= 0x2a;
		}
		return cs;
	}

	/**
	 * Each character is XORed with one of five keys chosen by its position modulo 5, so positions
	 * 0 and 5 share a key. The result is interned.
	 */
	private static String decode(char[] cs) {
		for(int i = 0; i < cs.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 92;
					break;
				case 1:
					key = 126;
					break;
				case 2:
					key = 38;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 42;
					break;
			}
			cs[i] = (char)(cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	private static final String[] STRINGS;

	static {
		// A missing bundle makes ResourceBundle.getBundle throw MissingResourceException, which
		// fails class initialization.
		String[] ss = new String[13];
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
		STRINGS = ss;
		res = ResourceBundle.getBundle(decode(prepare("")));
	}
}
