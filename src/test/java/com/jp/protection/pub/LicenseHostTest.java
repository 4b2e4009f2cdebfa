/*
 * Checks that a LicenseHost with no license file yields null, and that it reads the file once the
 * reader's output stream has written properties text. The path points into a subdirectory that
 * does not exist yet, so writing through getLicenseOutputStream has to create it for the test to
 * pass.
 */
package com.jp.protection.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;

public class LicenseHostTest
{
  @Test
  public void theLicenseIsReadFromTheFileOnceThereIsOne() throws Exception
  {
    File dir = Files.createTempDirectory("host").toFile();
    String name = new File(dir, "sub/app.license").getPath();
    LicenseHost host = new LicenseHost(new LicenseReader(name));
    assertNull(host.getLicense());

    try (OutputStream out = host.getLicenseReader().getLicenseOutputStream())
    {
      // The feature.-prefixed key ends up in the features map with the prefix stripped, as the map
      // assertion shows.
      out.write("licenseNumber=N-42\nlicenseOptions=6\nlicenseState=5\nfeature.print=on\nlicenseText=For Ann\n".getBytes());
    }
    LicenseImpl license = (LicenseImpl) host.getLicense();
    assertEquals("N-42", license.getLicenseNumber());
    assertEquals(6, license.getLicenseOptions());
    assertEquals(5, license.getLicenseState());
    assertEquals(Map.of("print", "on"), license.getProductFeaturesMap());
    assertEquals("For Ann", license.getLicenseText());
    // The license remembers the path it came from, exactly as given to the reader.
    assertEquals(name, license.getLicenseLocation());
    // Deletion goes file, then subdirectory, then temp directory, because File.delete removes only
    // empty directories.
    new File(name).delete();
    new File(name).getParentFile().delete();
    dir.delete();
  }
}
