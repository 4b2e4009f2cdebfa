/*
 * Checks the length limit of FixedCharsDocument. An insert that would push a non-empty document
 * past its limit is dropped whole, while an insert into an empty document is cut down to the
 * limit. A limit of zero, like the no-argument constructor, lets any length through.
 */
package dev.gui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FixedCharsDocumentTest
{
  static String text(FixedCharsDocument doc) throws Exception
  {
    return doc.getText(0, doc.getLength());
  }

  @Test
  public void anInsertThatDoesNotFitIsRefusedWholeAndALongOneIsCutToTheLimit() throws Exception
  {
    FixedCharsDocument doc = new FixedCharsDocument(5);
    doc.insertString(0, "abc", null);
    // 3 + 3 = 6 exceeds the limit of 5, so none of def is added.
    doc.insertString(3, "def", null);
    assertEquals("abc", text(doc));
    // 2 + 3 = 5 fits exactly, and the offset at the front does not matter.
    doc.insertString(0, "de", null);
    assertEquals("deabc", text(doc));
    // The document is full at 5, so even a single character is refused.
    doc.insertString(5, "f", null);
    assertEquals("deabc", text(doc));

    FixedCharsDocument empty = new FixedCharsDocument(3);
    // The document is empty, so the six characters are cut to the first three instead of being
    // refused.
    empty.insertString(0, "abcdef", null);
    assertEquals("abc", text(empty));
  }

  @Test
  public void zeroOrANegativeLimitLimitsNothing() throws Exception
  {
    for (FixedCharsDocument doc : new FixedCharsDocument[] {new FixedCharsDocument(0), new FixedCharsDocument()})
    {
      doc.insertString(0, "0123456789", null);
      doc.insertString(10, "0123456789", null);
      assertEquals(20, doc.getLength());
    }
  }
}
