/*
 * Checks the signer's certificate chain and adds one Element to results. If the first
 * certificate's subject and issuer names match, it is verified against its own public key.
 * Otherwise each certificate must verify under the public key of the one after it, so the array is
 * read leaf first, issuer next.
 */
package com.bravavex.jpdf.signature.check;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.factory.SignatureField;
import com.bravavex.jpdf.digest.PdfFontEntry;
import com.bravavex.jpdf.signature.Element;
import com.bravavex.jpdf.signature.ElementList;

import java.io.IOException;
import java.security.PublicKey;
import java.security.cert.X509Certificate;

public final class CertificateChain {
	public static void checkChain(SignatureField field, ElementList results) throws IOException, PdfException {
		boolean flag = CertificateValidity.flowFlag;
		X509Certificate[] certificates = ((PdfFontEntry)field.getAttributes()).getCertificates();
		// At least one certificate is required; an empty array throws here.
		X509Certificate certificate = certificates[0];
		int value = certificate.getSubjectDN().getName().equals(certificate.getIssuerDN().getName()) ? 1 : 0;
		if(!flag) {
			if(value != 0) {
				try {
					certificate.verify(certificate.getPublicKey());
					results.add(new Element(0, 6));
					return;
				} catch (Exception e) {
					results.add(new Element(2, 7));
					if(!flag) {
						return;
					}
				}
			}

			value = certificates.length;
		}

		if(!flag) {
			// A lone certificate without matching names has no issuer in the array to be checked
			// against.
			if(value <= 1) {
				results.add(new Element(1, 8));
				if(!flag) {
					return;
				}
			}

			value = 0;
		}

		int index = value;
		boolean checking = !flag;

		while(true) {
			if(checking) {
				// The last certificate only supplies a key and is never verified itself; e.g. with
				// three certificates, 0 is verified with 1's key and 1 with 2's key.
				if(index >= certificates.length - 1) {
					results.add(new Element(0, 10));
					break;
				}

				checking = false;
			} else {
				try {
					PublicKey publicKey = certificates[index + 1].getPublicKey();
					certificates[index].verify(publicKey);
					index++;
				} catch (Exception e) {
					results.add(new Element(1, 9));
					return;
				}

				checking = true;
			}
		}

	}
}
