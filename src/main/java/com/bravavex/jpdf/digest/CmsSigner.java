/*
 * Builds a detached CMS SignedData around a signature value computed elsewhere. encode picks the
 * algorithm identifier from the hash name and the key algorithm of the first certificate. It gives
 * Bouncy Castle a ContentSigner that discards the bytes written to it and returns the stored
 * signature, then adds the whole chain as certificates. Direct signature is set, so no signed
 * attributes are produced.
 */
package com.bravavex.jpdf.digest;

import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * Wraps a signature made over the signed bytes (without signed attributes) into a detached CMS
 * SignedData structure with the certificate chain, as /SubFilter /adbe.pkcs7.detached asks.
 */
public class CmsSigner {

    /**
     * chain[0] is taken as the signer's certificate; with an empty chain, encode fails with
     * NoSuchAlgorithmException through the catch below.
     */
    private final X509Certificate[] chain;
    /**
     * A JCA digest name; its hyphens are removed, so "SHA-256" with an RSA key becomes
     * "SHA256WITHRSA".
     */
    private final String hashAlgorithm;
    /**
     * The finished signature value, returned unchanged by the ContentSigner and placed in the
     * SignerInfo.
     */
    private final byte[] signature;

    public CmsSigner(X509Certificate[] chain, String hashAlgorithm, byte[] signature) {
        this.chain = chain;
        this.hashAlgorithm = hashAlgorithm;
        this.signature = signature;
    }

    /**
     * The DER encoding of the SignedData.
     * @param encapsulate whether the content is held inside (it is absent here)
     */
    public byte[] encode(boolean encapsulate) throws NoSuchAlgorithmException {
        try {
            // If the finder rejects the joined name, the catch below reports it as
            // NoSuchAlgorithmException.
            final AlgorithmIdentifier algorithm = new DefaultSignatureAlgorithmIdentifierFinder().find(
                    hashAlgorithm.replace("-", "") + "WITH" + chain[0].getPublicKey().getAlgorithm());
            ContentSigner signer = new ContentSigner() {
                public AlgorithmIdentifier getAlgorithmIdentifier() {
                    return algorithm;
                }

                // The generator would write the data to be signed here; it can be discarded
                // because the signature already exists.
                public OutputStream getOutputStream() {
                    return OutputStream.nullOutputStream();
                }

                public byte[] getSignature() {
                    return signature;
                }
            };
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            // With direct signature there are no signed attributes, so the SignerInfo signature is
            // exactly the stored bytes; the digest calculator provider supplies the digest
            // algorithm.
            generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
                    new JcaDigestCalculatorProviderBuilder().build()).setDirectSignature(true).build(signer, chain[0]));
            generator.addCertificates(new JcaCertStore(Arrays.asList(chain)));
            // No content bytes are given, so nothing is held even when encapsulate is true; DER
            // gives a single fixed encoding.
            return generator.generate(new CMSAbsentContent(), encapsulate).getEncoded("DER");
        } catch (Exception e) {
            // Every failure, such as an empty chain, an unknown algorithm or a generator error,
            // comes out as this one exception type with the cause's text.
            throw new NoSuchAlgorithmException(e.toString());
        }
    }
}
