/*
 * Read and write access to eight boolean signing options, each with an is-getter and a matching
 * setter. The interface sets no defaults and no link between the flags.
 */
package com.bravavex.jpdf.signature.ui;

public interface SignatureOptions {

	boolean isFlattened();
	
	boolean isLocked();

	boolean isVisible();

	boolean isReasonRequired();

	boolean isAppearanceEnabled();

	boolean isLocationRequired();

	boolean isContactRequired();
	
	boolean isSelfSigned();

	void setFlattened(boolean flattened);
	
	void setLocationRequired(boolean locationRequired);

	void setReasonRequired(boolean reasonRequired);

	void setContactRequired(boolean contactRequired);

	void setAppearanceEnabled(boolean appearanceEnabled);

	void setLocked(boolean locked);

	void setSelfSigned(boolean selfSigned);

	void setVisible(boolean visible);

}
