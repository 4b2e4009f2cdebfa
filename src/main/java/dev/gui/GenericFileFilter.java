/*
 * Filters a Swing file chooser by extension: directories always pass so the user can still
 * navigate, and other files pass when their name ends with one of the extensions, ignoring case.
 */
package dev.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter that accepts folders and files with one of the given extensions (ignoring case).
 */
public class GenericFileFilter extends FileFilter
{
  protected String fDescription;
  protected String[] fExtensions;

  public GenericFileFilter(String description, String[] extensions)
  {
    fDescription = description;
    fExtensions = extensions;
  }

  public boolean accept(File f)
  {
    if (f.isDirectory())
    {
      return true;
    }
    String name = f.getName();
    for (String extension : fExtensions)
    {
      // The offset is negative when an extension is longer than the name, and regionMatches then
      // returns false; for example, ".txt" matches "Notes.TXT".
      if (name.regionMatches(true, name.length() - extension.length(), extension, 0, extension.length()))
      {
        return true;
      }
    }
    return false;
  }

  public String getDescription()
  {
    return fDescription;
  }
}
