package dev.gui;

import java.awt.Toolkit;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The FixedCharsDocument class models a Swing document which
 * is restricted in its length.
 *
 * @see javax.swing.text.PlainDocument
 */
public class FixedCharsDocument extends PlainDocument
{
  protected int fMaxChars = -1;
  //****************************************************************************
  // Constructors
  //****************************************************************************
  /** Creates a new <b>FixedCharsDocument</b> object without any
    * restriction on the lenght of the text.
    */
  public FixedCharsDocument()
  {
    super();
  }


  /** Creates a new <b>FixedCharsDocument</b> object with
    * a restriction on the lenght of the text.
    * @param  maxChars  the maximum number of allowed characters
    */
  public FixedCharsDocument(int maxChars)
  {
    super();

    setMaxChars(maxChars);
  }

  /** Creates a new <b>FixedCharsDocument</b> object with
    * the specified content and without any restriction on the
    * lenght of the text.
    * @param  content  the data to create the document with
    */
  public FixedCharsDocument(AbstractDocument.Content content)
  {
    super(content);
  }

  /** Creates a new <b>FixedCharsDocument</b> object with
    * the specified content and a restriction on the
    * lenght of the text.
    * @param  content   the data to create the document with
    * @param  maxChars  the maximum number of allowed characters
    */
  public FixedCharsDocument(AbstractDocument.Content content, int maxChars)
  {
    super(content);

    setMaxChars(maxChars);
  }
  //****************************************************************************
  // Public Methods
  //****************************************************************************
  /** Returns the maximum number of characters this field may
    * contain.
    *
    * @return  the maximum number of characters this field may
    *          contain.
    */
  public int getMaxChars()
  {
    return fMaxChars;
  }



  /** Specifies the maximum number of characters that should be
    * allowed.  The set is not immediately affected by this call,
    * only future inserts.
    *
    * @param  newLimit  maximum number of characters allowed in the document
    */
  public void setMaxChars(int newLimit)
  {
    fMaxChars = newLimit;
  }



  /** Overridden from PlainDocument to verify that the inserted
    * text is not over the allowed number of chars.
    * Invoked when characters/strings have been inserted into the document.
    *
    * @param  offset  the offset from the start of the document
    * @param  str     the new string
    * @param  a       the attributes of the text contained in str
    */
  public void insertString(int offset, String str, AttributeSet a ) throws BadLocationException
  {
    String      newString;

    if (fMaxChars > 0)
    {
      newString = str;

      if (str.length() > fMaxChars)
      {
        newString = str.substring(0, fMaxChars);
      }

      if (getLength() + newString.length() <= fMaxChars)
      {
        super.insertString(offset, newString, a);
      }
      else
      {
        Toolkit.getDefaultToolkit().beep();
      }
    }
    else
    {
      super.insertString(offset, str, a);
    }
  }
}
