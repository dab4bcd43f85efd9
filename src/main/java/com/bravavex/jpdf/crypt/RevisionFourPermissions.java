/*
 * Revision-four permissions, sharing revision three's bits and checks and differing only in
 * reporting a length of 4.
 */
package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.access.PdfReference;

public final class RevisionFourPermissions extends RevisionThreePermissions {

	// Constructors

	 	RevisionFourPermissions() {
	}

	// Called from PermissionsFactory
	RevisionFourPermissions(int i) {
		super(i);
	}

	RevisionFourPermissions(PdfReference reference) {
		super(reference);
	}

	// Representation

	public int getLength() {
		return 4;
	}
}
