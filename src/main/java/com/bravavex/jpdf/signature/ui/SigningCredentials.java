/*
 * Mutable holder of what signing needs: the document, the key store, an alias, the private key and
 * its certificate chain, the output file, and the flattened and temporary flags. The constructor
 * sets only the document, key store and alias; the key, chain and output file stay null until set.
 * When temporary is on, reading the output file deletes any file already at that path.
 */
package com.bravavex.jpdf.signature.ui;

import java.io.File;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.j.pagelist.Flags;

public class SigningCredentials extends Flags implements CredentialsProvider {

	private Certificate[] certificateChain;

	private PdfDocument document;
	private KeyStore keyStore;
	private String alias;
	/**
	 * Starts false; the constructor leaves it unchanged.
	 */
	private boolean flattened = false;
	private PrivateKey privateKey;
	private File outputFile;
	private boolean temporary;

	public SigningCredentials(PdfDocument document0, KeyStore keyStore0,
			String defaultAlias) {
		document = document0;
		keyStore = keyStore0;
		alias = defaultAlias;
	}

	public Certificate[] getCertificateChain() {
		return certificateChain;
	}

	public String getAlias() {
		return alias;
	}

	public PdfDocument getDocument() {
		return document;
	}

	/**
	 * With temporary set, any existing file at the path is deleted before the path is returned, so
	 * every call clears it. In that case outputFile must be non-null, or exists() throws a
	 * NullPointerException.
	 */
	public File getOutputFile() {
		if (temporary) {
			if (outputFile.exists())
				outputFile.delete();
		}
		return outputFile;
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	public KeyStore getKeyStore() {
		return keyStore;
	}

	public boolean isFlattened() {
		return flattened;
	}

	public boolean isTemporary() {
		return temporary;
	}

	public void setCertificateChain(Certificate[] certificateChain) {
		this.certificateChain = certificateChain;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setDocument(PdfDocument document) {
		this.document = document;
	}

	public void setOutputFile(File outputFile) {
		this.outputFile = outputFile;
	}

	public void setKeyStore(KeyStore keyStore) {
		this.keyStore = keyStore;
	}

	public void setFlattened(boolean flattened) {
		this.flattened = flattened;
	}

	public void setTemporary(boolean temporary) {
		this.temporary = temporary;
	}

	public void setPrivateKey(PrivateKey privateKey) {
		this.privateKey = privateKey;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		// A null output file appears as the text "null".
		sb.append(prefix).append(outputFile);
		return sb.toString();
	}

	
	private final static String prefix;
	
	static {
		// Uses the same position-keyed XOR loop with this class's own five keys; index 5 wraps
		// back to the slot-0 key.
		char[] tmpchar = "\002=V\031)9hD\0000(r\002".toCharArray(); // "Output file: "
		for (int i = 0; i < tmpchar.length; i++) {
			int k = i % 5;
			int c = ((int) (tmpchar[i]));
			switch (k) {
			case 0:
				c = c ^ 77;
				break;
			case 1:
				c = c ^ 72;
				break;
			case 2:
				c = c ^ 34;
				break;
			case 3:
				c = c ^ 105;
				break;
			case 4:
				c = c ^ 92;
			}
			tmpchar[i] = (char) c;
		}
		prefix = (new String(tmpchar)).intern();
	}

}
