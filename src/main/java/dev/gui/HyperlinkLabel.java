package dev.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * The HyperlinkLabel class models a label which behaves like a
 * hyperlink.
 */
public class HyperlinkLabel extends JLabel implements MouseListener, MouseMotionListener
{
  //****************************************************************************
  // Constructors
  //****************************************************************************
  /** Creates a HyperlinkLabel instance with the specified
    * text, icon, and horizontal alignment.
    * The label is centered vertically in its display area.
    * The text is on the trailing edge of the icon. */
  public HyperlinkLabel(String text, Icon icon, int horizontalAlignment)
  {
    super(text, icon, horizontalAlignment);
    initListeners();
  }



  /** Creates a HyperlinkLabel instance with the specified text and horizontal alignment.
    * The label is centered vertically in its display area.  */
  public HyperlinkLabel(String text, int horizontalAlignment)
  {
    super(text, horizontalAlignment);
    initListeners();
  }



  /** Creates a HyperlinkLabel instance with the specified text. */
  public HyperlinkLabel(String text)
  {
    super(text);
    initListeners();
  }



  /** Creates a HyperlinkLabel instance with the specified image and horizontal alignment.
    * The label is centered vertically in its display area. */
  public HyperlinkLabel(Icon image, int horizontalAlignment)
  {
    super(image, horizontalAlignment);
    initListeners();
  }



  /** Creates a HyperlinkLabel instance with the specified image.  */
  public HyperlinkLabel(Icon image)
  {
    super(image);
    initListeners();
  }



  /** Creates a HyperlinkLabel instance with no image and with an empty string for the title.
    * The label is centered vertically in its display area. The label's contents, once set,
    * will be displayed on the leading edge of the label. */
  public HyperlinkLabel()
  {
    super();
    initListeners();
  }
  //****************************************************************************
  // Public Methods
  //****************************************************************************
  /** Sets whether this widget is actually visible.
   *
   * @param  aFlag  <CODE>true</CODE> to make this widget visible.
   */
  public void setVisible(boolean aFlag)
  {
    super.setVisible(aFlag);

    onMouseExited();
  }



  /** Indicates whether the mouse pointer is entered within the component bounds.
    * Simulate a rollover effect.
    *
    * @return  <CODE>true</CODE> if the mouse is inside.
    */
  public boolean isMouseIn()
  {
    return fMouseIn;
  }



  /** Specifies whether the mouse pointer is entered within the component bounds.
    * Simulate a rollover effect.
    *
    * @param  newState  the desired state value.
    */
  public void setMouseIn(boolean newState)
  {
    if (fMouseIn != newState)
    {
      fMouseIn = newState;

      if (fHyperlinkColor != null)
      {
        if (fMouseIn)
        {
          fSavedForeground = getForeground();
          setForeground(fHyperlinkColor);
        }
        else
        {
          setForeground(fSavedForeground);
        }
      }

      repaint();
    }
  }



  //****************************************************************************
  // Private Methods
  //****************************************************************************
  /** Initializaes the mouse listeners.
    */
  private void initListeners()
  {
    addMouseListener(this);
    addMouseMotionListener(this);
  }
  //****************************************************************************
  // MouseListener Implementation
  //****************************************************************************
  private boolean   fMouseIn  =  false;
  // Stores the foreground color replaced by the hyperlink color.
  private Color     fSavedForeground = null;
  /** Invoked when the mouse enters a component.
    * @param  me   the source mouse event
    */
  public void mouseEntered(MouseEvent me)
  {
    if (!isEnabled())
    {
      return;
    }

    onMouseEntered();
  }



  public void onMouseEntered()
  {
    if (!fMouseIn)
    {
      if (isExpireRollover())
      {
        fDelayedInvoker.takeUp();
      }
      
      fMouseIn = true;

      fSavedCursor = getCursor();
      setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

      if (fHyperlinkColor != null)
      {
        fSavedForeground = getForeground();
        setForeground(fHyperlinkColor);
      }

      repaint();

      fireHyperlinkUpdate(HyperlinkEvent.EventType.ENTERED);
    }
  }



  /** Invoked when the mouse exits a component.
    * @param  me   the source mouse event
    */
  public void mouseExited(MouseEvent me )
  {
    if (!isEnabled())
    {
      return;
    }

    onMouseExited();
  }



  public void onMouseExited()
  {
    if (fMouseIn)
    {
      if (isExpireRollover())
      {
        fDelayedInvoker.stop();
      }

      fMouseIn = false;

      setCursor(fSavedCursor);

      if (fHyperlinkColor != null)
      {
        setForeground(fSavedForeground);
      }

      repaint();

      fireHyperlinkUpdate(HyperlinkEvent.EventType.EXITED);
    }
  }



  public void mousePressed(MouseEvent me)
  {
  }



  public void mouseReleased(MouseEvent me)
  {
  }



  public boolean isCallBrowser()
  {
    return fCallBrowser;
  }



  public void setCallBrowser(boolean flag)
  {
    fCallBrowser = flag;
  }



  protected boolean   fCallBrowser  =  true;
  /** Invoked when a mouse button has been pressed and released on a component.
    * @param  me   the source mouse event
    */
  public void mouseClicked(MouseEvent me)
  {
    if (!isEnabled())
    {
      return;
    }

    onMouseExited();

    if (   fHyperlinkURL != null
        && fCallBrowser)
    {
      ExternalBrowser.callBrowser(fHyperlinkURL, this);
    }

    fireHyperlinkUpdate(HyperlinkEvent.EventType.ACTIVATED);
  }



  //****************************************************************************
  // End of MouseListener Implementation
  //****************************************************************************
  /** Updates the UI delegate and the properties of the HyperlinkLabel.
  */
  public void updateUI()
  {
    setUI(fHyperlinkLabelUI);
  }



  public Color getHyperlinkColor()
  {
    return fHyperlinkColor != null ? fHyperlinkColor : getForeground();
  }



  public void setHyperlinkColor(Color newColor)
  {
    fHyperlinkColor = newColor;
  }



  public String getHyperlinkURL()
  {
    return fHyperlinkURL;
  }



  public void setHyperlinkURL(String url)
  {
    fHyperlinkURL = url;
  }



  // Stores a complete hyperlink URL.
  private String      fHyperlinkURL   = null;
  // Stores the hyperlink text color.
  private Color       fHyperlinkColor = null;
  // Stores the old cursor.
  private Cursor      fSavedCursor;



  //****************************************************************************
  // MouseMotionListener Implementation
  //****************************************************************************
  public void mouseDragged(MouseEvent e)
  {
  }



  /** Invoked when the mouse cursor has been moved onto a component but no
    * buttons have been pushed.
    * @param   e  the source mouse event
    */
  public void mouseMoved(MouseEvent e)
  {
    if (!isEnabled())
    {
      return;
    }

    if (!fMouseIn)
    {
      onMouseEntered();
    }
    else if (isExpireRollover())
    {
      fDelayedInvoker.takeUp();
    }
  }



  //****************************************************************************
  // End of MouseMotionListener Implementation
  //****************************************************************************
  //****************************************************************************
  // Overridden Methods
  //****************************************************************************
  /** Sets whether this widget is enabled (is sensible to the mouse), or not.
    *
    * @param  aFlag  <CODE>true</CODE> if this widget is to be enabled.
    */
  public void setEnabled(boolean aFlag)
  {
    super.setEnabled(aFlag);

    if (!aFlag)
    {
      onMouseExited();
    }
  }



  //****************************************************************************
  // Getter & Setters Methods
  //****************************************************************************
  /** The time in milliseconds after which the hyperlink's rollover state expires.
    */
  public static int HIDE_TIMEOUT =7000;



  /** Returns true if this hyperlink's rollover state is expired after HIDE_TIMEOUT.
    *
    * @return  <CODE>true</CODE> if this hyperlink's text color is currently expired
    *          after HIDE_TIMEOUT msec.
    */
  public boolean isExpireRollover()
  {
    return fExpireRollover;
  }



  /** Specifies whether the hyperlink's rollover state expires after HIDE_TIMEOUT.
    *
    * @param  newState  the desired state value.
    */
  public void setExpireRollover(boolean newState)
  {
    fExpireRollover = newState;
  }



  /** Removes a HyperlinkListener from the receiver. If the listener is null, nothing
    * happens.
    *
    * @param hyperlinkListener  The HyperlinkListener to be removed.
    */
  public synchronized void removeHyperlinkListener(HyperlinkListener hyperlinkListener)
  {
    if (   fHyperlinkListeners != null
        && fHyperlinkListeners.contains(hyperlinkListener))
    {
      Vector          v = (Vector)fHyperlinkListeners.clone();
      v.removeElement(hyperlinkListener);
      fHyperlinkListeners = v;
    }
  }



  /** Adds a HyperlinkListener to the receiver, which will be notified when a hyperlink
    * related event occurs.
    *
    * @param hyperlinkListener  The HyperlinkListener to be added.
    */
  public synchronized void addHyperlinkListener(HyperlinkListener hyperlinkListener)
  {
    Vector v = (fHyperlinkListeners == null) ? new Vector(2) : (Vector)fHyperlinkListeners.clone();

    if (!v.contains(hyperlinkListener))
    {
      v.addElement(hyperlinkListener);
      fHyperlinkListeners = v;
    }
  }



  /** Notifies the registered HyperlinkListeners of a hyperlink event of the given type.
    */
  protected void fireHyperlinkUpdate(HyperlinkEvent.EventType hyperlinkEventType)
  {
    try
    {
      HyperlinkEvent hle = new HyperlinkEvent(this,
                                              hyperlinkEventType,
                                              new URL((fHyperlinkURL == null) ? defaultURL : fHyperlinkURL),
                                              this.getToolTipText());

      if (fHyperlinkListeners != null)
      {
        Vector v = fHyperlinkListeners;
        int    n = v.size();

        for (int i = 0;  i < n;  i++)
        {
          ((HyperlinkListener)v.elementAt(i)).hyperlinkUpdate(hle);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }



  //****************************************************************************
  // Protected Vars
  //****************************************************************************
  // Expires the hyperlink's color after HIDE_TIMEOUT msec.
  protected boolean     fExpireRollover   =  true;
  private transient Vector  fHyperlinkListeners;
  private DelayedInvoker fDelayedInvoker = new DelayedInvoker(HIDE_TIMEOUT, new ActionListener() {
                                                                              public void actionPerformed(ActionEvent e)
                                                                              {
                                                                                onMouseExited();
                                                                              }
                                                                            });

  static class HyperlinkLabelUI extends BasicLabelUI
  {
    public static final int   UNDERLINE_OFFSET  =  2;



    public void paint(Graphics g, JComponent c)
    {
      super.paint(g, c);

      HyperlinkLabel    l = (HyperlinkLabel)c;
      String            text = l.getText();

      if (   l.isMouseIn()
          && text != null
          && c.getClientProperty(clientKey) == null)
      {
        Icon        currentIcon = l.isEnabled() ? l.getIcon() : l.getDisabledIcon();
        Color       color = l.getHyperlinkColor();
        FontMetrics fm = g.getFontMetrics();

        paintViewInsets = c.getInsets(paintViewInsets);

        paintViewR.x = paintViewInsets.left;
        paintViewR.y = paintViewInsets.top;
        paintViewR.width = c.getWidth() - (paintViewInsets.left + paintViewInsets.right);
        paintViewR.height = c.getHeight() - (paintViewInsets.top + paintViewInsets.bottom);

        paintIconR.x = paintIconR.y = paintIconR.width = paintIconR.height = 0;
        paintTextR.x = paintTextR.y = paintTextR.width = paintTextR.height = 0;

        text = layoutCL(l, fm, text, currentIcon, paintViewR, paintIconR, paintTextR);

        int       x = paintTextR.x;
        int       y = paintTextR.y + fm.getAscent();

        g.setColor(color);
        g.drawLine(x, y + UNDERLINE_OFFSET, x + paintTextR.width, y + UNDERLINE_OFFSET);
      }
    }



    private static Insets       paintViewInsets = new Insets(0,0,0,0);
    private static Rectangle    paintViewR = new Rectangle();
    private static Rectangle    paintIconR = new Rectangle();
    private static Rectangle    paintTextR = new Rectangle();
    private static final String clientKey;
    // XOR-decodes the client property key.
    static
    {
      char[]	c1 = "".toCharArray();

      for (int i = 0;  i < c1.length;  i++)
      {
        switch (i % 5)
        {
          case 0  :  c1[i] ^= 42; break;
          case 1  :  c1[i] ^= 27; break;
          case 2  :  c1[i] ^= 96; break;
          case 3  :  c1[i] ^= 81; break;
          case 4  :  c1[i] ^= 79; break;
        }
      }

      clientKey = new String(c1).intern();
    }

  }



  // This is the built-in UI don't change it.
  private static HyperlinkLabelUI fHyperlinkLabelUI = new HyperlinkLabelUI();
  private static final String  defaultURL;
  // XOR-decodes the fallback URL.
  static
  {
    char[]	c1 = "".toCharArray();

    for (int i = 0;  i < c1.length;  i++)
    {
      switch (i % 5)
      {
        case 0  :  c1[i] ^= 2; break;
        case 1  :  c1[i] ^= 117; break;
        case 2  :  c1[i] ^= 14; break;
        case 3  :  c1[i] ^= 114; break;
        case 4  :  c1[i] ^= 73; break;
      }
    }

    defaultURL = new String(c1).intern();
  }
}
