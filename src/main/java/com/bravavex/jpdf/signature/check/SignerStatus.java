/*
 * Adds Element(0, 0) to results when the signature attributes report a signer present, and
 * Element(2, 1) otherwise.
 */
package com.bravavex.jpdf.signature.check;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.annotation.factory.SignatureField;
import com.bravavex.jpdf.digest.PdfFontEntry;
import com.bravavex.jpdf.signature.Element;
import com.bravavex.jpdf.signature.ElementList;

import java.io.IOException;

public final class SignerStatus {
	public static void checkSignerStatus(SignatureField field, ElementList results) throws IOException, PdfException {
		boolean flag = CertificateValidity.flowFlag;
		Element result;
		select: {
			if(((PdfFontEntry)field.getAttributes()).isSignerPresent()) {
				result = new Element(0, 0);
				if(!flag) {
					break select;
				}
			}

			result = new Element(2, 1);
		}

		results.add(result);
		if(AbstractPdfObject.counter != 0) {
			CertificateValidity.flowFlag = !flag;
		}

	}
}
