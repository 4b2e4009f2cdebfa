/*
 * Fills a combo box with the display names of all ISO country codes in the default locale, sorted
 * by that locale's collator, with nothing selected at first. The items are names only, so
 * setSelectedCountry maps a code back to its name by scanning the codes again.
 */
package dev.gui.combo;

import dev.gui.UIUtils;

import java.awt.Dimension;
import java.text.Collator;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JComboBox;

/**
 * A combo box of the country names (ISO countries, named in the default locale, sorted).
 * Its items are the names; none is selected at first.
 */
public class CountryCombobox extends JComboBox
{
  protected int fPreferredWidth = 0;

  public CountryCombobox()
  {
    String[] codes = Locale.getISOCountries();
    String[] names = new String[codes.length];
    for (int i = 0; i < codes.length; i++)
    {
      names[i] = countryName(codes[i]);
    }
    // The Collator sorts by the default locale's rules rather than by char values, so accented
    // names fall among their base letters.
    Arrays.sort(names, Collator.getInstance());
    for (String name : names)
    {
      addItem(name);
    }
    // Adding the first item selects it, so -1 clears that selection until a country is set.
    setSelectedIndex(-1);
  }

  /** Selects the country given by its name or by its ISO code; null or an unknown country clears the selection. */
  public void setSelectedCountry(String country)
  {
    String name = null;
    if (country != null)
    {
      for (String code : Locale.getISOCountries())
      {
        String codeName = countryName(code);
        // A name must match exactly, while a code matches ignoring case; for example, "de" selects
        // the display name of DE.
        if (codeName.equals(country) || code.equalsIgnoreCase(country))
        {
          name = codeName;
          break;
        }
      }
    }
    if (name != null)
    {
      setSelectedItem(name);
    }
    else
    {
      setSelectedIndex(-1);
    }
  }

  /** Sets the preferred width; 0 keeps the computed one. */
  public void setPreferredWidth(int width)
  {
    fPreferredWidth = width;
    revalidate();
  }

  public Dimension getPreferredSize()
  {
    return UIUtils.withWidth(super.getPreferredSize(), fPreferredWidth);
  }

  private static String countryName(String code)
  {
    // A locale with only the country set yields that country's display name in the default locale.
    return new Locale("", code).getDisplayCountry();
  }
}
