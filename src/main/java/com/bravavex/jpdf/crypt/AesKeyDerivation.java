package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.model.IndirectReference;

public final class AesKeyDerivation extends com.bravavex.jpdf.crypt.KeyDerivation {

	// Methods

	public AesKeyDerivation() {
	}

	public byte[] computeKey(Object ref) throws PdfException {

		// First extend the key with 3 bytes for the object number and 2
		// for the generation number. For AES we add the 4 salt bytes.
		IndirectReference reference=(IndirectReference)ref;
		int count=reference.getNumber();
		int i=reference.getGeneration();

		int j=key.length;
		byte[] abyte0=new byte[j+5+4];

		// Copy the key
		System.arraycopy(key, 0, abyte0, 0, j);

		// Now do all the 'magic'
		abyte0[j]=(byte)(count&255);
		abyte0[j+1]=(byte)(count>>8&255);
		abyte0[j+2]=(byte)(count>>16&255);
		abyte0[j+3]=(byte)(i&255);
		abyte0[j+4]=(byte)(i>>8&255);

		abyte0[j+5+3]='T';
		abyte0[j+5+2]='l';
		abyte0[j+5+1]='A';
		abyte0[j+5]='s';

		// Finally calculate the hash
		byte[] abyte1=com.bravavex.jpdf.certificates.CertificateUtils.newDigest().digest(abyte0);

		//
		// Only the first n+5 bytes of the hash are used, where n is 5 for
		// 40 bit keys and 16 bytes for 128 bits
		//
		int k=j+5;
		if (!EncryptionDictionary.bypassChecks&&k>16) {
			k=16;
		}

		byte[] result=new byte[k];
		System.arraycopy(abyte1, 0, result, 0, k);
		if (EncryptionDictionary.bypassChecks) {
			AbstractPdfObject.counter++;
		}
		return result;
	}
}
