/*
 * Sets up the serial number customer step: the static block fills a three-entry text table and
 * loads the resource bundle. The constructor sets the pane name, its localized name and
 * description, and the name of the pane that follows. All other behavior comes from
 * CustomerWizardPane.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import java.util.ResourceBundle;

public class SerialNumberCustomerWizardPane
  extends CustomerWizardPane
{
  static ResourceBundle res;
  public static final String NAME;
  private static final String[] strings;
  
  static
  {
    String[] decoded = new String[3];
    NAME = decode(unmask(""));
    decoded[0] = decode(unmask(""));
    decoded[1] = decode(unmask(""));
    decoded[2] = decode(unmask(""));
    strings = decoded;
    // Loaded after the table is filled; a missing bundle makes class initialization fail.
    res = ResourceBundle.getBundle(decode(unmask("")));
  }
  
  public SerialNumberCustomerWizardPane()
  {
    setName(NAME);
    
    setDescriptionText(res.getString(strings[2]));
    setNameText(res.getString(strings[1]));
    
    // The next pane name is a fixed text from the table, not a localized lookup.
    setNextPaneName(strings[0]);
  }
  
  // Undoes the single-character mask applied to one-character literals.
  private static char[] unmask(String s)
  {
    // Only a one-character input changes: its char is XORed in place with this class's mask, and
    // other lengths pass through unchanged.
    char[] chars = s.toCharArray();
    char[] current = chars;
    int length;
    char[] result;
    do
    {
      length = current.length;
      result = chars;
      if (length != 1) {
        return result;
      }
      chars = result;
      current = result;
    } while (length == 0);
    result = chars;
    current[0] ^= 0x12;
    return result;
  }
  
  // Decodes a literal with a five-value repeating XOR key.
  private static String decode(char[] chars)
  {
    // Each char is XORed in place with the key for its position modulo 5, so a six-char array uses
    // key slots 0, 1, 2, 3, 4, 0. The result is interned, so equal texts share one instance.
    int length = chars.length;
    int index = 0;
    int limit = length;
    char[] buffer = chars;
    int checkEnd;
    if (length == 1) {
      checkEnd = 0;
    } else {
      checkEnd = 1;
    }
    while (true)
    {
      if (checkEnd != 0)
      {
        if (limit <= index) {
          return new String(buffer).intern();
        }
        checkEnd = 0;
        continue;
      }
      char[] target = buffer;
      int position = index;
      while (true)
      {
        char c = target[position];
        int key;
        switch (index % 5)
        {
        case 0: 
          key = 82;
          break;
        case 1: 
          key = 14;
          break;
        case 2: 
          key = 29;
          break;
        case 3: 
          key = 3;
          break;
        default: 
          key = 18;
        }
        target[position] = ((char)(c ^ key));
        index++;
        if (limit != 0)
        {
          checkEnd = 1;
          break;
        }
        target = buffer;
        position = limit;
      }
    }
  }
}
