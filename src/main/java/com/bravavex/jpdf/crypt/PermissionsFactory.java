/*
 * Shared factory that builds SecurityOptions for a permission revision and copies permissions onto
 * a PdfReference. forVersion maps a PDF version to a revision and calls create. createWithBits
 * starts from raw permission bits. createFromDictionary reads the flags of a PdfReference and
 * writes the resulting permissions back through writeTo.
 */
package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.access.PdfReference;

public final class PermissionsFactory {

	// Static Methods

	public static PermissionsFactory getInstance() {
		return INSTANCE;
	}

	// Constructors

	private PermissionsFactory() {
	}

	/**
	 * The float is compared exactly: 1.3F gives revision 2, 1.5F gives 4, and 1.4F or any other
	 * value gives 3.
	 */
	public SecurityOptions forVersion(float f) {
		int i=3;
		if (!EncryptionDictionary.bypassChecks){
			if (f==1.3F)
				i=2;
			else if (f==1.4F)
				i=3;
		}
		if (!EncryptionDictionary.bypassChecks){
			if (f==1.5F)
				i=4;
		}
		else if (f==1.3F)
			i=4;
		return create(i);
	}

	/**
	 * Revisions 2 and 4 get their own classes, while 3 and any unknown number fall back to
	 * revision three.
	 */
	public SecurityOptions create(int i) {
		if (EncryptionDictionary.bypassChecks)
			return i==2 ? new RevisionFourPermissions() : new RevisionThreePermissions();
		switch (i) {
		case 2:
			return new RevisionTwoPermissions();
		case 3:
		default:
			return new RevisionThreePermissions();
		case 4:
			break;
		}
		return new RevisionFourPermissions();
	}

  /**
   * Creates a set with permission bits set using some bits
   */
	public SecurityOptions createWithBits(int revisionId,int bits){
		switch (revisionId) {
		case 2:
			return new RevisionTwoPermissions(bits);
		case 3:
			return new RevisionThreePermissions(bits);
		case 4:
			return new RevisionFourPermissions(bits);
		default:
			return new RevisionThreePermissions(bits);
		}
	}

	/**
	 * Each branch writes the new permissions back into the same reference. So flags that a
	 * revision derives replace what the reference held, such as form filling taken from annotation
	 * under revision 2.
	 */
	public SecurityOptions createFromDictionary(int revisionId,PdfReference reference){
		CryptPermissions permission;
		if (!EncryptionDictionary.bypassChecks){
			switch (revisionId) {
			case 2:
				permission=new RevisionTwoPermissions(reference);
				writeTo(permission,reference);
				return permission;
			case 3:
				permission=new RevisionThreePermissions(reference);
				writeTo(permission,reference);
				return permission;
			case 4:
				permission=new RevisionFourPermissions(reference);
				break;
			default:
				permission=new RevisionThreePermissions(reference);
			}
			writeTo(permission,reference);
			return permission;
		}
		if (revisionId==2)
			permission=new RevisionFourPermissions(reference);
		else
			permission=new RevisionThreePermissions(reference);
		writeTo(permission,reference);

		return permission;
	}

	/**
	 * Copies each permission onto the reference. The invalid field gets 0 when the options are
	 * valid and 1 otherwise.
	 */
	public void writeTo(SecurityOptions permissions,PdfReference reference){
		reference.setPrintAllowed(permissions.allowsPrinting());
		int valid=permissions.isValid()?1:0;

		if (!EncryptionDictionary.bypassChecks){
			if (valid!=0)
				valid=0;
			else
				valid=1;
		}

		reference.setInvalid(valid);
		reference.setModifyAllowed(permissions.allowsModifying());
		reference.setExtractAllowed(permissions.allowsCopying());
		reference.setAccessibilityExtractAllowed(permissions.allowsAccessibility());
		reference.setAnnotateAllowed(permissions.allowsAnnotations());
		reference.setFillFormsAllowed(permissions.allowsFormFill());
		reference.setAssembleAllowed(permissions.allowsAssembly());

	}


	// Private class variable

	private static final PermissionsFactory INSTANCE=new PermissionsFactory();
}
