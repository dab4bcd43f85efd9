/*
 * Extends the revision-two permission set with four bits: form filling, accessibility extraction,
 * assembly and high-quality printing. They are stored at positions 8 to 11 through the parent's
 * setBit and testBit. The no-argument constructor grants all four, the PdfReference constructor
 * copies them from the reference, and the int constructor passes the raw value to the parent.
 */
package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.access.PdfReference;

public class RevisionThreePermissions extends RevisionTwoPermissions {

	// Constructors

	RevisionThreePermissions() {
		super();
		setBit(fillFormsBit,true);
		setBit(accessibilityBit,true);
		setBit(assembleBit,true);
		setBit(highQualityBit,true);
	}

	RevisionThreePermissions(int i) {
		super(i);
	}

	RevisionThreePermissions(PdfReference reference) {
		super(reference);
		setBit(fillFormsBit,reference.isFillFormsAllowed());
		setBit(accessibilityBit,reference.isAccessibilityExtractAllowed());
		setBit(assembleBit,reference.isAssembleAllowed());
		// The high-quality bit follows isPrintAllowed, as there is no separate query for it.
		setBit(highQualityBit,reference.isPrintAllowed());
	}

	// Permission Methods

	public boolean allowsFormFill() {
		return testBit(fillFormsBit);
	}

	public boolean allowsAccessibility() {
		return testBit(accessibilityBit);
	}

	public boolean allowsAssembly() {
		return testBit(assembleBit);
	}

	public boolean allowsHighQuality() {
		// High quality is reported only when printing is allowed as well.
		return allowsPrinting()&&testBit(highQualityBit);
	}

	public int getLength() {
		return 3;
	}

	// bit positions

	protected static final int fillFormsBit=8;
	/**
	 * These positions must agree with the numbering that the parent's setBit and testBit use.
	 */
	protected static final int accessibilityBit=9;
	protected static final int assembleBit=10;
	protected static final int highQualityBit=11;
}
