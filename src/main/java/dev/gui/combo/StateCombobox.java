/*
 * Lists the US states, the District of Columbia and the Canadian provinces and territories as
 * plain names in a combo box, starting with no selection. The list is fixed, with the US names
 * first and the Canadian names after them, each group alphabetical. The width setters revalidate
 * so that layout picks up the overrides applied in getPreferredSize and getMinimumSize.
 */
package dev.gui.combo;

import dev.gui.UIUtils;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * A combo box of the names of the US states and of the Canadian provinces and territories.
 * None is selected at first.
 */
public class StateCombobox extends JComboBox
{
  /**
   * The items are full names with no codes, so the selected value is the name itself; this list is
   * shared by every instance.
   */
  protected static final String[] STATES = {
    // United States
    "Alabama", "Alaska", "Arizona", "Arkansas", "California", "Colorado", "Connecticut", "Delaware",
    "District of Columbia", "Florida", "Georgia", "Hawaii", "Idaho", "Illinois", "Indiana", "Iowa", "Kansas",
    "Kentucky", "Louisiana", "Maine", "Maryland", "Massachusetts", "Michigan", "Minnesota", "Mississippi",
    "Missouri", "Montana", "Nebraska", "Nevada", "New Hampshire", "New Jersey", "New Mexico", "New York",
    "North Carolina", "North Dakota", "Ohio", "Oklahoma", "Oregon", "Pennsylvania", "Rhode Island",
    "South Carolina", "South Dakota", "Tennessee", "Texas", "Utah", "Vermont", "Virginia", "Washington",
    "West Virginia", "Wisconsin", "Wyoming",
    // Canada
    "Alberta", "British Columbia", "Manitoba", "New Brunswick", "Newfoundland and Labrador",
    "Northwest Territories", "Nova Scotia", "Nunavut", "Ontario", "Prince Edward Island", "Quebec",
    "Saskatchewan", "Yukon"};

  protected int fPreferredWidth = 0;
  protected int fMinimumWidth = 0;

  public StateCombobox()
  {
    super(STATES);
    // Building from the array selects the first name, so -1 clears that selection until the user
    // or the code picks a state.
    setSelectedIndex(-1);
  }

  /** Sets the preferred width; 0 keeps the computed one. */
  public void setPreferredWidth(int width)
  {
    fPreferredWidth = width;
    revalidate();
  }

  /** Sets the minimum width; 0 keeps the computed one. */
  public void setMinimumWidth(int width)
  {
    fMinimumWidth = width;
    revalidate();
  }

  public Dimension getPreferredSize()
  {
    // Only the width is replaced, and only when set above 0; the height stays as computed.
    return UIUtils.withWidth(super.getPreferredSize(), fPreferredWidth);
  }

  public Dimension getMinimumSize()
  {
    return UIUtils.withWidth(super.getMinimumSize(), fMinimumWidth);
  }
}
