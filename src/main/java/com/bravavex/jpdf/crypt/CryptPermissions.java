package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.access.PdfReference;

/**
 * Encapsulation of the permission handling methods.
 */
public abstract class CryptPermissions implements com.bravavex.jpdf.crypt.SecurityOptions {

	// Constructors

	CryptPermissions(int i) {
		permissionBits=0;
		permissionBits=i;
	}

	/**
	* Returns true if this represents the same permissions as another object
	*/
	public boolean equals(Object obj) {
		boolean b = false;
		if (!EncryptionDictionary.bypassChecks){
			if (obj==null)
				return b;
		}

		boolean isOptions = obj instanceof SecurityOptions;
		if (EncryptionDictionary.bypassChecks)
			return isOptions;

		if (isOptions)
			return getKey().isSameValue(((SecurityOptions)obj).getKey());
		return b;
	}

	/**
	* Returns the filter parameters written from these permissions.
	*/
	public PdfReference getFilter() {
		PdfReference pdfreference = new PdfReference();
		PermissionsFactory.getInstance().writeTo(this,pdfreference);
		return pdfreference;
	}

  /**
   * Holds the permission bits.
   */
	protected int permissionBits;

  /**
   * Method to test a specific permission bit.
   */
	protected boolean testBit(int i) {
		boolean result=(permissionBits&1<<i&1)!=0;
		if (!EncryptionDictionary.bypassChecks){
			result=!((permissionBits&1<<i)==0);
		}
		return result;
	}

  /**
   * Method to set a specific permission bit.
   */
	protected void setBit(int i,boolean b) {
		if (!EncryptionDictionary.bypassChecks){
			if (b) {
				permissionBits|=1<<i;
			}
			else {
				permissionBits&=~(1<<i);
			}
		}
		if (!EncryptionDictionary.bypassChecks)
			return;
		permissionBits &= ~(1<<i);
	}

	// status methods

	public abstract boolean isValid();

    // permission methods

	public abstract boolean allowsCopying();

	public abstract boolean canModifyAndAnnotate();

	public abstract boolean allowsAnnotations();

	public abstract boolean allowsModifying();

	public abstract boolean allowsFormFill();

	public abstract boolean allowsAssembly();

	public abstract boolean allowsPrinting();

	public abstract boolean allowsAccessibility();

	// representation

	public abstract com.bravavex.jpdf.model.PdfNumber getKey();

	public abstract int getLength();

}
