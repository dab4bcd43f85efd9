/*
 * Checks each signer certificate's validity period against the signing time stored with the
 * signature, not the current time. It adds Element(0, 11) when all pass, and Element(1, 12) at the
 * first certificate that is expired or not yet valid.
 */
package com.bravavex.jpdf.signature.check;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.factory.SignatureField;
import com.bravavex.jpdf.digest.PdfFontEntry;
import com.bravavex.jpdf.signature.Element;
import com.bravavex.jpdf.signature.ElementList;

import java.io.IOException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;

public final class CertificateValidity {
	/**
	 * Each check method in this package copies this into a local; the paths these comments
	 * describe are the ones taken while it is false.
	 */
	public static boolean flowFlag;

	public static void checkValidity(SignatureField field, ElementList results) throws IOException, PdfException {
		boolean flag = flowFlag;
		PdfFontEntry entry = (PdfFontEntry)field.getAttributes();
		Calendar signingTime = entry.getSigningTime();
		X509Certificate[] certificates = entry.getCertificates();

		try {
			Date time = signingTime.getTime();
			int index = 0;
			boolean checking = !flag;

			while(true) {
				if(checking) {
					if(index < certificates.length) {
						checking = false;
						continue;
					}

					results.add(new Element(0, 11));
					if(!flag) {
						return;
					}
				} else {
					certificates[index].checkValidity(time);
				}

				++index;
				checking = true;
			}
		} catch (CertificateExpiredException e) {
			results.add(new Element(1, 12));
		} catch (CertificateNotYetValidException e) {
			results.add(new Element(1, 12));
		}

	}
}
