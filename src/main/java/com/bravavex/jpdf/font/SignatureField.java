package com.bravavex.jpdf.font;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.Page;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.digest.DigestException;
import com.bravavex.jpdf.model.digest.DigestSignature;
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
  static Class signatureClass;
  private static final String[] strings;

  // decodes the string table
  static {
    String[] strings_ = new String[7];
    String string = "";
    char[] chars = string.toCharArray();
    for (int i = 0, len = chars.length; i < len; i++) {
      chars[i] ^= "h$b\u0016{".charAt(i % 5);
    }
    strings_[0] = new String(chars).intern();
    string = "";
    chars = string.toCharArray();
    for (int i = 0, len = chars.length; i < len; i++) {
      chars[i] ^= "h$b\u0016{".charAt(i % 5);
    }
    strings_[1] = new String(chars).intern();
    string = "";
    chars = string.toCharArray();
    for (int i = 0, len = chars.length; i < len; i++) {
      chars[i] ^= "h$b\u0016{".charAt(i % 5);
    }
    strings_[2] = new String(chars).intern();
    string = "";
    chars = string.toCharArray();
    for (int i = 0, len = chars.length; i < len; i++) {
      chars[i] ^= "h$b\u0016{".charAt(i % 5);
    }
    strings_[3] = new String(chars).intern();
    string = "";
    chars = string.toCharArray();
    for (int i = 0, len = chars.length; i < len; i++) {
      chars[i] ^= "h$b\u0016{".charAt(i % 5);
    }
    strings_[4] = new String(chars).intern();
    string = "";
    chars = string.toCharArray();
    for (int i = 0, len = chars.length; i < len; i++) {
      chars[i] ^= "h$b\u0016{".charAt(i % 5);
    }
    strings_[5] = new String(chars).intern();
    string = "";
    chars = string.toCharArray();
    for (int i = 0, len = chars.length; i < len; i++) {
      chars[i] ^= "h$b\u0016{".charAt(i % 5);
    }
    strings_[6] = new String(chars).intern();
    strings = strings_;
  }

  public static SignatureField create(DocumentSettings ds, String name)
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
    SignatureField af = (SignatureField) create(doc, cls, name, null,
            new Rectangle(0, 0, 0, 0));

    com.bravavex.jpdf.model.annotation.SignatureField sf = 
      (com.bravavex.jpdf.model.annotation.SignatureField) af.getEditableObject();
    sf.setNew(true);

    PageContent pc = ds.document.getPageList(true).getPage(1);
    sf.setPage(pc);
    pc.addAnnotation(sf);
    PdfFontEntry attributes = new PdfFontEntry();		
    ds.document.register(attributes);
        
    attributes.initialize();

    sf.setAttributes(attributes);
    Page page = ds.document.getForm().getPage();
    page.getFlags().setValue(3);

    PdfDictionary pdic = new PdfDictionary();
    page.setSeparation(pdic);
    pdic.put(PdfNames.SIGNATURE, attributes);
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
    return (SignatureField) SignatureField.create(doc, cls, name,
            new Integer(page), r2d);
  }

  public static SignatureField createFrom(Object doc, String name,
      Object o, Rectangle2D r2d)
      throws PdfException, IOException {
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

  SignatureField(com.bravavex.jpdf.model.annotation.SignatureField sf) {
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
    ((com.bravavex.jpdf.model.annotation.SignatureField)
        getEditableObject()).setPositionOnPage(nPage, where);
  }

  public X509Certificate[] getCertificates()
      throws PdfException, IOException {
    com.bravavex.jpdf.model.annotation.SignatureField f =
      (com.bravavex.jpdf.model.annotation.SignatureField) getObject();
    return f.getDocument().getHistory().getCertificates(f);
  }

  public String getSignerName()
      throws IOException, PdfException {
    com.bravavex.jpdf.model.annotation.SignatureField sf = 
      (com.bravavex.jpdf.model.annotation.SignatureField) getObject();
    if (sf.isEmpty()) {
      throw new PdfException(strings[2]);
    }
    PdfString ps = ((PdfFontEntry) sf.getAttributes()).getName();
    return (ps == null) ? "" : ps.toString();
  }

  public byte[] getSignedData()
      throws PdfException, IOException {
    com.bravavex.jpdf.model.annotation.SignatureField f =
      (com.bravavex.jpdf.model.annotation.SignatureField) getObject();
    return f.getDocument().getHistory().getSignedData(f);
  }

  public InputStream getDataStream() throws PdfException, IOException {
    com.bravavex.jpdf.model.annotation.SignatureField f =
      (com.bravavex.jpdf.model.annotation.SignatureField) getObject();
    return f.getDocument().getHistory().getDataStream(f);
  }

  public String getLocation() throws IOException, PdfException {
    com.bravavex.jpdf.model.annotation.SignatureField sf = 
      (com.bravavex.jpdf.model.annotation.SignatureField) getObject();
    if (sf.isEmpty()) {
      throw new PdfException(strings[2]);
    }
    PdfString ps = ((PdfFontEntry) sf.getAttributes()).getLocation();
    return (ps == null) ? "" : ps.toString();
  }

  public String getContactInfo() throws IOException, PdfException {
    com.bravavex.jpdf.model.annotation.SignatureField sf = 
      (com.bravavex.jpdf.model.annotation.SignatureField) getObject();
    if (sf.isEmpty()) {
      throw new PdfException(strings[2]);
    }
    PdfString ps = ((PdfFontEntry) sf.getAttributes()).getContactInfo();
    return (ps == null) ? "" : ps.toString();
  }

  public String getComments() throws IOException, PdfException {
    com.bravavex.jpdf.model.annotation.SignatureField sf = 
      (com.bravavex.jpdf.model.annotation.SignatureField) getObject();
    if (sf.isEmpty()) {
      throw new PdfException(strings[2]);
    }
    PdfString ps = ((PdfFontEntry) sf.getAttributes()).getComments();
    return (ps == null) ? "" : ps.toString();
  }

  public boolean isSigned() throws PdfException, IOException {
    com.bravavex.jpdf.model.annotation.SignatureField sf = 
      (com.bravavex.jpdf.model.annotation.SignatureField) getObject();
    return sf.isEmpty();
  }

  public boolean isLocked() throws PdfException, IOException {
    return ((com.bravavex.jpdf.model.annotation.SignatureField) getObject())
        .isPrinted();
  }

  public void setName(String nam) throws IOException, PdfException {
    PdfFontEntry att = (PdfFontEntry) ((com.bravavex.jpdf.model.annotation.SignatureField) getEditableObject()).getAttributes();
    if (att == null)
      throw new DigestException(strings[0]);
    att.setName(new PdfString(nam));
  }

  public void setAppearance(ViewerSettings vs)
      throws IOException, PdfException {
    com.bravavex.jpdf.model.annotation.SignatureField sf = 
      (com.bravavex.jpdf.model.annotation.SignatureField) getEditableObject();
    sf.setDetails(vs);
    sf.setModified(true);
  }

  public void setImage(Signer signature)
      throws PdfException, IOException {
    if (signature == null) {
      throw new PdfException(strings[3]);
    }
    com.bravavex.jpdf.model.annotation.SignatureField sf = 
      (com.bravavex.jpdf.model.annotation.SignatureField) getEditableObject();
    PdfFontEntry att = (PdfFontEntry) (sf.getAttributes());
    if (att != null && sf.isPrinted()) {
      throw new PdfException(strings[4]);
    }
    if (att == null) {
      att = new PdfFontEntry();		
      sf.getDocument().register(att);
      sf.setAttributes(att);
      att.initialize();
    }
    DigestSignature ds = new DigestSignature(signature);
    att.setDigestSignature(ds);
    sf.setModified(true);
  }

  public void sign(PrivateKey pk, Certificate[] chain)
      throws PdfException, IOException {
    if (pk == null) {
      throw new PdfException(strings[6]);
    }
    if (chain == null || chain.length < 1) {
      throw new PdfException(strings[5]);
    }
    com.bravavex.jpdf.model.annotation.SignatureField sf = 
      (com.bravavex.jpdf.model.annotation.SignatureField) getEditableObject();
    PdfFontEntry att = (PdfFontEntry) (sf.getAttributes());
    if (att != null && sf.isPrinted()) {
      throw new DigestException(strings[4]);
    }
    if (att == null) {			
      att = new PdfFontEntry();		
      sf.getDocument().register(att);
      sf.setAttributes(att);
      att.initialize();
    }
    att.sign(pk,
        CertificateUtils
            .toX509Array(chain,
                sf.getDocument().getSettings().getProvider()));
    sf.setModified(true);
  }

  public ElementList getPreview()
      throws IOException, PdfException {
    return ((com.bravavex.jpdf.model.annotation.SignatureField) getObject())
        .createReport();
  }
}
