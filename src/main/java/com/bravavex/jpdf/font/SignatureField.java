/*
 * Wraps a signature form field so callers can create one in a document, fill in signer details,
 * attach a signer or a private key with its certificate chain, and read back what a signed field
 * holds. Every factory loads the class named by strings[1] once, caches it in signatureClass and
 * passes it to Annotation.create. The other methods cast resolve() or getObject() to the
 * factory-side SignatureField and work through its attribute entry, a PdfFontEntry. That entry is
 * made in create(), or later by setImage() and sign(); setName() and setDetails() throw until it
 * exists, and readers of signer details throw when the field is empty.
 */
package com.bravavex.jpdf.font;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.Page;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.digest.DigestException;
import com.bravavex.jpdf.digest.DigestSignature;
import com.bravavex.jpdf.digest.PdfFontEntry;
import com.bravavex.jpdf.certificates.CertificateUtils;
import com.bravavex.jpdf.signature.ElementList;
import com.bravavex.jpdf.signature.Signer;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

public class SignatureField extends Annotation {
  /**
   * Cached class loaded from strings[1]; it stays null until the first factory call. It is not
   * synchronized, so concurrent first calls may each look it up and store it.
   */
  static Class signatureClass;
  /**
   * Messages and the class name used below, filled once by the static block.
   */
  private static final String[] strings;

  // decodes the string table
  static {
    String[] strings_ = new String[7];
    String string = "<L\0076\010\001C\014w\017\035V\0076\035\001A\016r[\000E\0216\025\007\004\021\177\034\006E\026c\011\015\004\006\177\030\034M\015x\032\032]"; // "The signature field has no signature dictionary"
    char[] chars = string.toCharArray();
    for (int i = 0, len = chars.length; i < len; i++) {
      // Each char is XORed with the key char at position i % 5, so the char at index 7 uses key
      // position 2. The same loop runs for every entry with the same key.
      chars[i] ^= "h$b\u0016{".charAt(i % 5);
    }
    strings_[0] = new String(chars).intern();
    string = "\013K\0178\031\032E\024w\015\015\\L|\013\014BLw\025\006K\026w\017\001K\0148\035\011G\026y\011\021\0121\177\034\006E\026c\011\015b\013s\027\014"; // "com.bravavex.jpdf.annotation.factory.SignatureField"
    chars = string.toCharArray();
    for (int i = 0, len = chars.length; i < len; i++) {
      chars[i] ^= "h$b\u0016{".charAt(i % 5);
    }
    strings_[1] = new String(chars).intern();
    string = "<L\0076\010\001C\014w\017\035V\0076\035\001A\016r[\001WBx\024\034\004\021\177\034\006A\006"; // "The signature field is not signed"
    chars = string.toCharArray();
    for (int i = 0, len = chars.length; i < len; i++) {
      chars[i] ^= "h$b\u0016{".charAt(i % 5);
    }
    strings_[2] = new String(chars).intern();
    string = "&KBe\022\017J\007d[\017M\024s\025"; // "No signer given"
    chars = string.toCharArray();
    for (int i = 0, len = chars.length; i < len; i++) {
      chars[i] ^= "h$b\u0016{".charAt(i % 5);
    }
    strings_[3] = new String(chars).intern();
    string = "<L\0076\010\001C\014w\017\035V\0076\035\001A\016r[\001WBz\024\013O\007r"; // "The signature field is locked"
    chars = string.toCharArray();
    for (int i = 0, len = chars.length; i < len; i++) {
      chars[i] ^= "h$b\u0016{".charAt(i % 5);
    }
    strings_[4] = new String(chars).intern();
    string = "&KBu\036\032P\013p\022\013E\026s[\013L\003\177\025HC\013`\036\006"; // "No certificate chain given"
    chars = string.toCharArray();
    for (int i = 0, len = chars.length; i < len; i++) {
      chars[i] ^= "h$b\u0016{".charAt(i % 5);
    }
    strings_[5] = new String(chars).intern();
    string = "&KBf\011\001R\003b\036HO\007o[\017M\024s\025"; // "No private key given"
    chars = string.toCharArray();
    for (int i = 0, len = chars.length; i < len; i++) {
      chars[i] ^= "h$b\u0016{".charAt(i % 5);
    }
    strings_[6] = new String(chars).intern();
    // The field is assigned only after all seven entries are filled.
    strings = strings_;
  }

  public static SignatureField create(DocumentSettings ds, String name)
      throws PdfException, IOException {
    PdfDocument doc = ds.document;
    Class cls = signatureClass;
    if (cls == null) {
      try {
        // Class.forName's checked ClassNotFoundException is turned into NoClassDefFoundError, so
        // the factory signatures need not declare it.
        cls = Class.forName(strings[1]);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      signatureClass = cls;
    }
    // Page value 1 and a rectangle of zero width and height are passed for the new field.
    SignatureField af = (SignatureField) create(doc, cls, name, new Integer(1),
            new Rectangle(0, 0, 0, 0));

    com.bravavex.jpdf.annotation.factory.SignatureField sf = 
      (com.bravavex.jpdf.annotation.factory.SignatureField) af.resolve();
    // Unlike createAt and createFrom, this factory gives the field its attribute entry at once, so
    // setName and setDetails work right away.
    PdfFontEntry attributes = new PdfFontEntry();		
    // The entry is registered with the document, then initialized, then attached to the field;
    // setImage and sign repeat this order.
    ds.document.register(attributes);
        
    attributes.initialize();

    sf.setAttributes(attributes);
    // the document holds signatures and is changed by appending only
    PdfDictionary form = doc.getCatalog().getResources();
    form.put(PdfNames.SIG_FLAGS, new PdfNumber(3));
    return af;
  }

  public static SignatureField createAt(DocumentSettings ds,
      String name, int page, Rectangle2D r2d)
      throws PdfException, IOException {
    PdfDocument doc = ds.document;
    Class cls = signatureClass;
    if (cls == null) {
      try {
        cls = Class.forName(strings[1]);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      signatureClass = cls;
    }
    // The page index is boxed and passed on unchanged. No attribute entry is made here, so setName
    // and setDetails throw until setImage or sign has run.
    return (SignatureField) SignatureField.create(doc, cls, name,
            new Integer(page), r2d);
  }

  public static SignatureField createFrom(Object doc, String name,
      Object o, Rectangle2D r2d)
      throws PdfException, IOException {
    // This cast throws ClassCastException if doc is not a PdfDocument. o is passed to
    // Annotation.create unchanged, in the slot where the other factories pass the page.
    PdfDocument d = (PdfDocument) doc;
    Class cls = signatureClass;
    if (cls == null) {
      try {
        cls = Class.forName(strings[1]);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      signatureClass = cls;
    }
    SignatureField sf = (SignatureField) Annotation.create(d, cls,
        name, o, r2d);
    return sf;
  }

  SignatureField(com.bravavex.jpdf.annotation.factory.SignatureField sf) {
    super(sf);
  }

  /**
   * Sets the location of this signature field.
   * 
   * @param nPage the page that owns this annotation
   * @param where the absolute position of this annotation for that page
   */
  public void setLocation(int nPage, Point where)
      throws IOException, PdfException {
    ((com.bravavex.jpdf.annotation.factory.SignatureField)
        resolve()).setPositionOnPage(nPage, where);
  }

  /**
   * Asks the document's signature certificate store for the certificates tied to this field. Like
   * the other readers it uses getObject(), while the setters use resolve().
   */
  public X509Certificate[] getCertificates()
      throws PdfException, IOException {
    com.bravavex.jpdf.annotation.factory.SignatureField f =
      (com.bravavex.jpdf.annotation.factory.SignatureField) getObject();
    return f.getDocument().getSignatureCertificates().getCertificates(f);
  }

  /**
   * Returns the stored name, or an empty string when none is stored; throws PdfException with
   * strings[2] if the field is empty.
   */
  public String getSignerName()
      throws IOException, PdfException {
    com.bravavex.jpdf.annotation.factory.SignatureField sf = 
      (com.bravavex.jpdf.annotation.factory.SignatureField) getObject();
    if (sf.isEmpty()) {
      throw new PdfException(strings[2]);
    }
    PdfString ps = ((PdfFontEntry) sf.getAttributes()).getName();
    return (ps == null) ? "" : ps.toString();
  }

  /**
   * Returns the field's signed contents as bytes from the document's signature certificate store;
   * getDataStream asks the same store for a stream instead.
   */
  public byte[] getSignedData()
      throws PdfException, IOException {
    com.bravavex.jpdf.annotation.factory.SignatureField f =
      (com.bravavex.jpdf.annotation.factory.SignatureField) getObject();
    return f.getDocument().getSignatureCertificates().getContents(f);
  }

  public InputStream getDataStream() throws PdfException, IOException {
    com.bravavex.jpdf.annotation.factory.SignatureField f =
      (com.bravavex.jpdf.annotation.factory.SignatureField) getObject();
    return f.getDocument().getSignatureCertificates().getContentStream(f);
  }

  /**
   * Uses the same empty check and null-to-empty rule as getSignerName, applied to the stored
   * location.
   */
  public String getLocation() throws IOException, PdfException {
    com.bravavex.jpdf.annotation.factory.SignatureField sf = 
      (com.bravavex.jpdf.annotation.factory.SignatureField) getObject();
    if (sf.isEmpty()) {
      throw new PdfException(strings[2]);
    }
    PdfString ps = ((PdfFontEntry) sf.getAttributes()).getLocation();
    return (ps == null) ? "" : ps.toString();
  }

  public String getContactInfo() throws IOException, PdfException {
    com.bravavex.jpdf.annotation.factory.SignatureField sf = 
      (com.bravavex.jpdf.annotation.factory.SignatureField) getObject();
    if (sf.isEmpty()) {
      throw new PdfException(strings[2]);
    }
    PdfString ps = ((PdfFontEntry) sf.getAttributes()).getContactInfo();
    return (ps == null) ? "" : ps.toString();
  }

  /**
   * Returns what setDetails stored as the reason, because the reason is written with setComments.
   */
  public String getComments() throws IOException, PdfException {
    com.bravavex.jpdf.annotation.factory.SignatureField sf = 
      (com.bravavex.jpdf.annotation.factory.SignatureField) getObject();
    if (sf.isEmpty()) {
      throw new PdfException(strings[2]);
    }
    PdfString ps = ((PdfFontEntry) sf.getAttributes()).getComments();
    return (ps == null) ? "" : ps.toString();
  }

  public boolean isSigned() throws PdfException, IOException {
    com.bravavex.jpdf.annotation.factory.SignatureField sf = 
      (com.bravavex.jpdf.annotation.factory.SignatureField) getObject();
    return sf.isSigned();
  }

  /**
   * Reports the field's isPrinted flag; when it is true and an attribute entry exists, setImage
   * and sign refuse to change the field.
   */
  public boolean isLocked() throws PdfException, IOException {
    return ((com.bravavex.jpdf.annotation.factory.SignatureField) getObject())
        .isPrinted();
  }

  /**
   * Needs the attribute entry and throws DigestException with strings[0] when create, setImage or
   * sign has not made one.
   */
  public void setName(String nam) throws IOException, PdfException {
    PdfFontEntry att = (PdfFontEntry) ((com.bravavex.jpdf.annotation.factory.SignatureField) resolve()).getAttributes();
    if (att == null)
      throw new DigestException(strings[0]);
    att.setName(new PdfString(nam));
  }

  /** Sets the reason, the location and the contact of the signature (empty ones are left out). */
  public void setDetails(String reason, String location, String contact)
      throws IOException, PdfException {
    PdfFontEntry att = (PdfFontEntry) ((com.bravavex.jpdf.annotation.factory.SignatureField) resolve()).getAttributes();
    if (att == null)
      throw new DigestException(strings[0]);
    // Nothing is cleared here: a null or empty argument keeps whatever value was stored before.
    if (reason != null && reason.length() > 0)
      att.setComments(new PdfString(reason));
    if (location != null && location.length() > 0)
      att.setLocation(new PdfString(location));
    if (contact != null && contact.length() > 0)
      att.setContactInfo(new PdfString(contact));
  }

  public void setAppearance(ViewerSettings vs)
      throws IOException, PdfException {
    com.bravavex.jpdf.annotation.factory.SignatureField sf = 
      (com.bravavex.jpdf.annotation.factory.SignatureField) resolve();
    // The details are set first, and only then is the appearance rebuilt by updateAppearance.
    sf.setDetails(vs);
    sf.updateAppearance();
  }

  public void setImage(Signer signature)
      throws PdfException, IOException {
    // A null signer fails before the field is resolved, so nothing is changed.
    if (signature == null) {
      throw new PdfException(strings[3]);
    }
    com.bravavex.jpdf.annotation.factory.SignatureField sf = 
      (com.bravavex.jpdf.annotation.factory.SignatureField) resolve();
    PdfFontEntry att = (PdfFontEntry) (sf.getAttributes());
    // The lock check applies only when an entry exists; a field without one is never refused here.
    if (att != null && sf.isPrinted()) {
      throw new PdfException(strings[4]);
    }
    if (att == null) {
      att = new PdfFontEntry();		
      sf.getDocument().register(att);
      sf.setAttributes(att);
      att.initialize();
    }
    // The signer is wrapped in a DigestSignature and stored on the entry; setChanged(true) then
    // marks the field as modified.
    DigestSignature ds = new DigestSignature(signature);
    att.setDigestSignature(ds);
    sf.setChanged(true);
  }

  public void sign(PrivateKey pk, Certificate[] chain)
      throws PdfException, IOException {
    // The key is checked before the chain, so when both are missing the message at strings[6] is
    // thrown. A chain of length 0 counts as missing.
    if (pk == null) {
      throw new PdfException(strings[6]);
    }
    if (chain == null || chain.length < 1) {
      throw new PdfException(strings[5]);
    }
    com.bravavex.jpdf.annotation.factory.SignatureField sf = 
      (com.bravavex.jpdf.annotation.factory.SignatureField) resolve();
    PdfFontEntry att = (PdfFontEntry) (sf.getAttributes());
    // Uses the same lock rule as setImage, but throws DigestException instead of PdfException.
    if (att != null && sf.isPrinted()) {
      throw new DigestException(strings[4]);
    }
    if (att == null) {			
      att = new PdfFontEntry();		
      sf.getDocument().register(att);
      sf.setAttributes(att);
      att.initialize();
    }
    // The chain is converted to X509Certificate entries using the provider from the document
    // settings, and the entry then signs with the key.
    att.sign(pk,
        CertificateUtils
            .toX509Array(chain,
                sf.getDocument().getSettings().getProvider()));
    sf.setChanged(true);
  }

  /**
   * Returns the element list built by createReport on the factory-side field.
   */
  public ElementList getPreview()
      throws IOException, PdfException {
    return ((com.bravavex.jpdf.annotation.factory.SignatureField) getObject())
        .createReport();
  }
}
