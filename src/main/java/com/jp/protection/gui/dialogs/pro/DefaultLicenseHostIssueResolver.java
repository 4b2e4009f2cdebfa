/*
 * Resolves license problems reported by a license host by showing a modal wizard owned by the
 * given component and returning whether it succeeded. Expired and invalid licenses go to the
 * licensing wizard, missing activation and activation lock violations go to the activation wizard,
 * and an unlocked license goes to the lock wizard. Each wizard is created on first request and
 * then reused, so options, logos and facade names set through this class persist between issues.
 * Login, password and ProductInfo are copied into wizards at creation, and their setters push new
 * values into wizards that already exist. The host must be a LicenseHostPro, since the wizard
 * setup casts it.
 */
package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.LicensingWizard;
import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseHostIssueResolver;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;

import dev.lang.BitTools;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class DefaultLicenseHostIssueResolver implements
		LicenseHostIssueResolver {

	public DefaultLicenseHostIssueResolver(
		LicenseHost host,	
		Component owner
	) {
		fOwner = owner;
		fLicenseHost = host;		
	}

	/**
	 * Setup happens here rather than in createLicensingWizard, so a subclass that overrides the
	 * factory still gets the ProductInfo, reader, credentials and host applied. The license reader
	 * is taken from the host only once, at creation.
	 */
	public LicensingWizardPro getLicensingWizard() {
		if(fLicensingWizard == null) {
			fLicensingWizard = createLicensingWizard();
			
			fLicensingWizard.setProductInfo(fProductInfo);
			fLicensingWizard.setLicenseReader(fLicenseHost.getLicenseReader());
			fLicensingWizard.setLogin(getLogin());
			fLicensingWizard.setPassword(getPassword());
			fLicensingWizard.setLicenseHost((LicenseHostPro)fLicenseHost);
		}				
		return fLicensingWizard;
	}
	/**
	 * A subclass can override this factory to return its own wizard type.
	 */
	protected LicensingWizardPro createLicensingWizard() {
		return new LicensingWizardPro(fOwner);
	}
	public LicenseLockWizard getLicenseLockWizard() {
		if(fLicenseLockWizard == null) {
			fLicenseLockWizard = createLicenseLockWizard();
			
			fLicenseLockWizard.setProductInfo(fProductInfo);
			fLicenseLockWizard.setLicenseReader(fLicenseHost.getLicenseReader());
			fLicenseLockWizard.setLicenseHost((LicenseHostPro)fLicenseHost);
		}				
		return fLicenseLockWizard;
	}
	protected LicenseLockWizard createLicenseLockWizard() {
		return new LicenseLockWizard(fOwner);
	}
	public ProductInfo getProductInfo() {
		return fProductInfo;
	}
	/**
	 * The value is forwarded only to licensing and activation wizards that already exist, and
	 * wizards created later pick it up in their getters.
	 */
	public void setProductInfo(ProductInfo productInfo) {
		fProductInfo = productInfo;
		if(fLicenseActivationWizard != null) {
			fLicenseActivationWizard.setProductInfo(fProductInfo);
		}
		if(fLicensingWizard != null) {
			fLicensingWizard.setProductInfo(fProductInfo);
		}
	}
	/**
	 * Unlike the other two wizards, no host is set here; each resolve method that uses this wizard
	 * sets it from its argument before showing it.
	 */
	public LicenseActivationWizard getLicenseActivationWizard() {
		if(fLicenseActivationWizard == null) {
			fLicenseActivationWizard = new LicenseActivationWizard(fOwner);
			fLicenseActivationWizard.setProductInfo(fProductInfo);
			fLicenseActivationWizard.setLogin(getLogin());
			fLicenseActivationWizard.setPassword(getPassword());
		}		
		return fLicenseActivationWizard;
	}
	public String getLogin() {
		return fLogin;
	}
	public void setLogin(String login) {
		fLogin = login;
		if(fLicenseActivationWizard != null) {
			fLicenseActivationWizard.setLogin(fLogin);
		}
		if(fLicensingWizard != null) {
			fLicensingWizard.setLogin(fLogin);
		} 
	}
	public String getPassword() {
		return fPassword;
	}
	public void setPassword(String password) {
		fPassword = password;
		if(fLicenseActivationWizard != null) {
			fLicenseActivationWizard.setPassword(fPassword);
		}
		if(fLicensingWizard != null) {
			fLicensingWizard.setPassword(fPassword);
		}		
	}
	
	/**
	 * Each of these accessors creates its target wizard on first use, so options, facade names and
	 * logos can be set before any issue is resolved.
	 */
	public int getLicensingWizardOptions() {
		return getLicensingWizard().getOptions();
	}
	public void setLicensingWizardOptions(int options) {
		getLicensingWizard().setOptions(options);
	}
	public String getLicensingFacadeProviderName() {
		return getLicensingWizard().getLicensingFacadeProviderName();
	}
	public void setLicensingFacadeProviderName(String name) {
		getLicensingWizard().setLicensingFacadeProviderName(name);
	}
	public void setLicensingWizardLogo(Icon logo) {
		getLicensingWizard().setWizardIcon(logo);
	}
	public int getActivationWizardOptions() {
		return getLicenseActivationWizard().getOptions();
	}
	public void setActivationWizardOptions(int options) {
		getLicenseActivationWizard().setOptions(options);
	}
	public void setLicenseLockWizardOptions(int options) {
		getLicenseLockWizard().setOptions(options);
	}
	public int getLicenseLockWizardOptions() {
		return getLicenseLockWizard().getOptions();
	}
	public String getActivationFacadeProviderName() {
		return getLicenseActivationWizard().getLicensingFacadeProviderName();
	}
	public void setActivationFacadeProviderName(String name) {
		getLicenseActivationWizard().setLicensingFacadeProviderName(name);
	}
	public void setActivationWizardLogo(Icon logo) {
		getLicenseActivationWizard().setWizardIcon(logo);		
	}
	public void setLicenseLockWizardLogo(Icon logo) {
		getLicenseLockWizard().setWizardIcon(logo);		
	}
	
	/**
	 * Expired and invalid licenses share one wizard, so both methods set the issue name and the
	 * extended-evaluation flag on every call instead of relying on an earlier value.
	 */
	public boolean resolveLicenseExpired(LicenseHost host) {
		LicensingWizard licensingWizard = getLicensingWizard();
		licensingWizard.setIssueName(
			res.getString(strings[0])
		);
		licensingWizard.setRequestExtEvaluation(true);	
		return licensingWizard.executeModal();		
	}

	/**
	 * Loaded at class initialization from a decoded bundle name, and the keys in strings select
	 * the issue names.
	 */
	static ResourceBundle res = ResourceBundle.getBundle(unscramble(toKeyedChars("")));
	
	public boolean resolveLicenseInvalid(LicenseHost host) {
		LicensingWizard licensingWizard = getLicensingWizard();
		licensingWizard.setIssueName(
			res.getString(strings[1])
		);
		licensingWizard.setRequestExtEvaluation(false);	
		return licensingWizard.executeModal();
	}
	public boolean isSilentActivation() {
		return fSilentActivation;
	}
	public void setSilentActivation(boolean silentActivation) {
		fSilentActivation = silentActivation;
	}
	
	protected LicenseHost fLicenseHost;
	protected LicensingWizardPro fLicensingWizard;
	protected LicenseLockWizard fLicenseLockWizard;
	protected String fLogin;
	protected String fPassword;
	/**
	 * Off by default, so a missing activation goes straight to the modal wizard unless this is
	 * enabled.
	 */
	protected boolean fSilentActivation = false;
	protected LicenseActivationWizard fLicenseActivationWizard;
	protected Component fOwner;
	protected ProductInfo fProductInfo;
	private static final String[] strings = {
		unscramble(toKeyedChars("")),
		unscramble(toKeyedChars(""))
	};
	/**
	 * Uses the same in-place XOR decoding as the pane class, but with its own five-key cycle, and
	 * interns the result.
	 */
	private static String unscramble(char[] data){
        if (data.length > 0){
	    for (int i = 0; i<data.length; i++){
		data[i] ^= ((i % 5 == 0) ? 89
				: (i % 5 == 1) ? 69
				: (i % 5 == 2) ? 105
				: (i % 5 == 3) ? 81
				: 19);
	    }
	}
	return new String(data).intern();
    }
    /**
     * Only a one-char input is XORed here, before unscramble.
     */
    private static char[] toKeyedChars(String toBeKeyed) {
        char[] data = toBeKeyed.toCharArray();
        if (data.length < 2){
	    	if (data.length != 0){
		    	data[0] ^= 19;
			}
		}
		return data;
    }

	
	public boolean resolveLicenseActivationLockViolation(
			LicenseHost host) {
			LicenseActivationWizard activationWizard = getLicenseActivationWizard();
			// The host is set on every call because the reused wizard may serve different hosts.
			activationWizard.setLicenseHost((LicenseHostPro)host);
			return activationWizard.executeModal();
	}
	public boolean resolveLicenseMissingActivation(LicenseHost host,String disposition) {
		LicenseActivationWizard activationWizard = getLicenseActivationWizard();
		activationWizard.setLicenseHost((LicenseHostPro)host);
	    boolean result = false;
	    // Silent activation calls activateLicense(false), which shows no dialog. When silent
	    // activation is disabled, blocked by the license or returns false, the modal wizard is
	    // shown instead.
	    if(isSilentActivation()) {
	    	// bit 4 of the license options turns silent activation off
	    	if(!BitTools.checkBit(host.getLicense().getLicenseOptions(),4)) {
			    result = activationWizard.activateLicense(false);
	    	}
		}
	    // A failed silent attempt falls back to the interactive wizard rather than failing
	    // outright.
	    if(!result) {
	    	result = activationWizard.executeModal();
	    }
		return result;
	}
	public boolean resolveLicenseNotLocked(LicenseHost host) {
		boolean result = false;
		LicenseHostPro licenseHost = (LicenseHostPro)host;
		// Without a licensing service provider no wizard is shown and the method returns false.
		if(licenseHost.getLicensingServiceSupport().hasLicensingServiceProvider()) {
			LicenseLockWizard lockWizard = getLicenseLockWizard();
			// The passed host replaces the one set when the wizard was created.
			lockWizard.setLicenseHost(licenseHost);
			result = lockWizard.executeModal();
		}
		return result;
	}
}
