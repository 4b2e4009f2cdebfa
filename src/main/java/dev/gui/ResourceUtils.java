/*
 * Loads an icon from a resource found relative to a class (in its package unless the name begins
 * with "/"), and returns null both when the resource is missing and when the image does not finish
 * loading.
 */
package dev.gui;

import java.awt.MediaTracker;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Resource helpers.
 */
public class ResourceUtils
{
  /** Returns the icon of the class-path resource relative to the class, or null when it yields no image. */
  public static ImageIcon loadImageIcon(Class cls, String name)
  {
    URL url = cls.getResource(name);
    if (url == null)
    {
      return null;
    }
    ImageIcon icon = new ImageIcon(url);
    return icon.getImageLoadStatus() == MediaTracker.COMPLETE ? icon : null;
  }
}
