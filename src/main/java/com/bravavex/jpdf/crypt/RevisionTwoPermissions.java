/*
 * Revision-two permissions kept as four bits of permissionBits: 2 print, 3 modify, 4 extract, 5
 * annotate. Every other permission is derived from these: form filling and signing from
 * annotation, accessibility from copying, assembly from modifying, high quality from printing.
 */
package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.access.PdfReference;
import com.bravavex.jpdf.model.PdfNumber;

public class RevisionTwoPermissions extends CryptPermissions {


	// Constructors

	 	RevisionTwoPermissions() {
		// Starts with all four bits set, so permissionBits is 4+8+16+32 = 60 and getKey returns
		// 60.
		super(0);
		setBit(2,true);
		setBit(3,true);
		setBit(5,true);
		setBit(4,true);
  	}

	// Constructor for use by the PermissionsFactory

	RevisionTwoPermissions(int i) {
		super(i);
	}

	RevisionTwoPermissions(PdfReference reference) {
		// Only the four flags this revision stores are read from the reference, and every other
		// bit stays 0.
		super(0);
		setBit(2,reference.isPrintAllowed());
		setBit(3,reference.isModifyAllowed());
		setBit(5,reference.isAnnotateAllowed());
		setBit(4,reference.isExtractAllowed());
	}


	// Status Methods

	public boolean isValid() {
		// Always valid, so PermissionsFactory.writeTo stores 0 as the invalid value.
		return true;
	}

	// Permission Methods

	public boolean allowsPrinting() {
		return testBit(2);
	}

	public boolean allowsModifying() {
		return testBit(3);
	}

	public boolean allowsAnnotations() {
		return testBit(5);
	}

	public boolean canModifyAndAnnotate() {
		boolean result=allowsModifying();
		if (!EncryptionDictionary.bypassChecks){
			result=result&&allowsAnnotations();
		}
		return result;
	}

	public boolean allowsFormFill() {
		return allowsAnnotations();
	}

	public boolean allowsCopying() {
		return testBit(4);
	}

	public boolean allowsAccessibility() {
		return allowsCopying();
	}

	public boolean allowsAssembly() {
		return allowsModifying();
	}

	public boolean allowsHighQuality() {
		return allowsPrinting();
	}

	public boolean allowsSigning() {
		return allowsFormFill();
	}

	public int getLength() {
		return 2;
	}

	public PdfNumber getKey() {
		return new PdfNumber(permissionBits);
	}

	// bit positions

  	protected static final int printBit=2;
  	protected static final int modifyBit=3;
  	protected static final int extractBit=4;
  	protected static final int annotateBit=5;
}
