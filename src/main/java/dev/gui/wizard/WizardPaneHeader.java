/*
 * A white strip with a gray line along its bottom, showing a bold title above an indented
 * description. The accessors read and write the two labels directly.
 */
package dev.gui.wizard;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The header of a wizard pane: the pane's name in bold and a description below it.
 */
public class WizardPaneHeader extends JPanel
{
  protected JLabel lblName = new JLabel();
  protected JLabel lblDescription = new JLabel();

  public WizardPaneHeader()
  {
    super(new GridBagLayout());
    setBackground(Color.white);
    setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
    // Bold is derived from the label's current look-and-feel font, so its size and family are
    // kept.
    lblName.setFont(lblName.getFont().deriveFont(Font.BOLD));
    add(lblName, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
                                        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    // The left inset of 15 against the title's 5 sets the description in under the title.
    add(lblDescription, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
                                               GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 5), 0, 0));
  }

  public String getNameText()
  {
    return lblName.getText();
  }

  public void setNameText(String text)
  {
    lblName.setText(text);
  }

  public String getDescriptionText()
  {
    return lblDescription.getText();
  }

  public void setDescriptionText(String text)
  {
    lblDescription.setText(text);
  }
}
