/*
 * Sets up the online activation customer step: the static block fills a four-entry text table and
 * loads the resource bundle. The constructor then uses both to set the pane name, its localized
 * name and description, and one client property; everything else comes from CustomerWizardPane.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import java.util.ResourceBundle;

public class OnlineActivationWizardPane
  extends CustomerWizardPane
{
  static ResourceBundle res;
  public static final String NAME;
  private static final String[] strings;
  
  static
  {
    String[] decoded = new String[4];
    NAME = decode(unmask(""));
    decoded[0] = decode(unmask(""));
    decoded[1] = decode(unmask(""));
    decoded[2] = decode(unmask(""));
    decoded[3] = decode(unmask(""));
    strings = decoded;
    // Loaded after the table is filled; a missing bundle makes class initialization fail.
    res = ResourceBundle.getBundle(decode(unmask("")));
  }
  
  public OnlineActivationWizardPane()
  {
    setName(NAME);
    
    setDescriptionText(res.getString(strings[0]));
    setNameText(res.getString(strings[2]));
    
    // The client property key and value are both fixed texts from the table, not resource lookups.
    putClientProperty(strings[1], strings[3]);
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
    current[0] ^= 0x7e;
    return result;
  }
  
  // Decodes a literal with a five-value repeating XOR key.
  private static String decode(char[] chars)
  {
    // Same position-modulo-5 XOR as the other panes but with this class's own five keys; position
    // 5 reuses the key of position 0.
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
          key = 46;
          break;
        case 1: 
          key = 118;
          break;
        case 2: 
          key = 18;
          break;
        case 3: 
          key = 37;
          break;
        default: 
          key = 126;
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
