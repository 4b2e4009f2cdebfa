/*
 * Builds a product description and a license reader on the file named by the first argument, with
 * a license host on top of that reader. It registers a licensing facade provider and a licensing
 * service provider, then drives the reader resolver, the license adapter and the host resolver in
 * turn. It prints what each of them returns or that its dialog has closed. System.exit at the end
 * stops the run, because AWT threads started by the dialogs can otherwise keep the JVM alive.
 */
import com.jp.protection.gui.dialogs.DefaultLicenseAdapter;
import com.jp.protection.gui.dialogs.DefaultLicenseReaderIssueResolver;
import com.jp.protection.gui.dialogs.pro.DefaultLicenseHostIssueResolver;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;

import java.util.Properties;

import standin.RefusingLicensingFacade;
import standin.RefusingLicensingServiceProvider;

/**
 * What an application does to use the license dialogs: it describes its product,
 * reads its license file, registers its licensing providers (here the stand-ins,
 * which refuse every request) and calls the resolvers and the adapter.
 * Argument: the license file (default: example.license).
 */
public class LicenseExample
{
  public static void main(String[] args)
  {
    ProductInfo info = new ProductInfo();
    info.setName("Example Product");
    info.setShortName("Example");
    info.setSiteText("www.example.org");
    info.setSiteURL("http://www.example.org/");
    info.setFeedbackText("sales@example.org");
    info.setFeedbackURL("mailto:sales@example.org?subject=License");
    // Each link has a name and a URL. The display text is given only for the site link and is null
    // for the other two.
    info.addProductInfoLink(new ProductInfo.ProductInfoLink("site", "www.example.org", "http://www.example.org/", null));
    info.addProductInfoLink(new ProductInfo.ProductInfoLink("feedback", null, "mailto:sales@example.org?subject=License", null));
    info.addProductInfoLink(new ProductInfo.ProductInfoLink("offline", null, "http://www.example.org/activate", null));

    // A relative name such as the default example.license resolves against the working directory.
    LicenseReader reader = new LicenseReader(args.length > 0 ? args[0] : "example.license");
    LicenseHostPro host = new LicenseHostPro(reader);

    // Both providers are registered before any resolver or dialog runs.
    // BasicLicenseWizard.getLicensingFacade looks its provider up by name at the moment it asks.
    LicensingFacadeProvider.addProvider("stand-in", new RefusingLicensingFacade.Provider());
    LicensingServiceProviderFactory.getInstance().registerProvider("stand-in", RefusingLicensingServiceProvider.class, null, true);

    DefaultLicenseReaderIssueResolver readerResolver = new DefaultLicenseReaderIssueResolver(reader, null, info);
    System.out.println("resolveLicenseMissing: " + readerResolver.resolveLicenseMissing(reader));

    // getLicense may return null. The check below then gives the adapter an empty LicenseImpl on
    // the reader's file name instead.
    License license = host.getLicense();
    DefaultLicenseAdapter adapter = new DefaultLicenseAdapter();
    adapter.setProductInfo(info);
    // The adapter has no reader of its own here: it gets the host and a license object, and the
    // product info set just above.
    adapter.licenseExpired(host, license != null ? license : new LicenseImpl(new Properties(), reader.getLicenseFileName()));
    System.out.println("licenseExpired: dialog closed");

    DefaultLicenseHostIssueResolver hostResolver = new DefaultLicenseHostIssueResolver(host, null);
    hostResolver.setProductInfo(info);
    System.out.println("resolveLicenseMissingActivation: " + hostResolver.resolveLicenseMissingActivation(host, null));
    // Ends the process after the last resolver returns, whatever dialogs or AWT threads are still
    // around.
    System.exit(0);
  }
}
