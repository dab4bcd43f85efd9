package com.bravavex.jpdf.signature.ui;

import java.io.File;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import com.bravavex.jpdf.model.PdfDocument;

/**
 * What a signing needs: the document, the key and its certificate chain from a key store, and the
 * file the signed document is written to.
 */
public interface CredentialsProvider {

	PdfDocument getDocument();

	KeyStore getKeyStore();

	String getAlias();

	PrivateKey getPrivateKey();

	Certificate[] getCertificateChain();

	File getOutputFile();

	boolean isFlattened();
}
