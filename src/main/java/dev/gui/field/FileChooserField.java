/*
 * A panel that pairs a text field with a "..." button: the button opens a file chooser that starts
 * at the field's current text, and an approved choice is written back into the field as an
 * absolute path. The filters given to setChoosableFileFilters are added to each new chooser, and
 * the first one is preselected.
 */
package dev.gui.field;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * A text field holding a file name, with a browse button that picks the file in a file chooser.
 */
public class FileChooserField extends JPanel
{
  protected JTextField fField = new JTextField();
  protected JButton fBrowseButton = new JButton("...");
  /**
   * Never null: both the initializer and the setter keep at least an empty array, so chooseFile
   * can loop over it and read its length without a guard.
   */
  protected FileFilter[] fChoosableFileFilters = new FileFilter[0];

  public FileChooserField()
  {
    super(new BorderLayout(2, 0));
    add(fField, BorderLayout.CENTER);
    add(fBrowseButton, BorderLayout.LINE_END);
    fBrowseButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // A cancelled dialog yields null, which leaves the field's text untouched.
        String fileName = chooseFile(getValue());
        if (fileName != null)
        {
          setValue(fileName);
        }
      }
    });
  }

  /** Returns the text of the field. */
  public String getValue()
  {
    return fField.getText();
  }

  /** Sets the text of the field. */
  public void setValue(String value)
  {
    fField.setText(value);
  }

  public JTextField getField()
  {
    return fField;
  }

  public FileFilter[] getChoosableFileFilters()
  {
    return fChoosableFileFilters;
  }

  public void setChoosableFileFilters(FileFilter[] filters)
  {
    fChoosableFileFilters = filters != null ? filters : new FileFilter[0];
  }

  /**
   * Lets the user pick a file, starting at the default file name.
   * @return the absolute path of the chosen file, or null when cancelled
   */
  public String chooseFile(String defaultFileName)
  {
    // A fresh chooser is made on every call, so filters do not pile up and nothing but the field
    // text carries over from one browse to the next.
    JFileChooser chooser = new JFileChooser();
    for (FileFilter filter : fChoosableFileFilters)
    {
      chooser.addChoosableFileFilter(filter);
    }
    if (fChoosableFileFilters.length > 0)
    {
      chooser.setFileFilter(fChoosableFileFilters[0]);
    }
    // An empty field gives no starting selection, and a relative name is resolved against the
    // working directory before it is selected.
    if (defaultFileName != null && defaultFileName.length() > 0)
    {
      chooser.setSelectedFile(new File(defaultFileName).getAbsoluteFile());
    }
    return chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION
      ? chooser.getSelectedFile().getAbsolutePath() : null;
  }

  /** Moves the focus to the text field. */
  public void requestFocus()
  {
    fField.requestFocus();
  }
}
