/*
 * Drives the signing wizard's Swing dialogs from code: the dialog script is handed to answer
 * before the call that shows the dialog, all inside edt. The script presses buttons and fills
 * fields page by page: the key page, the field and reason page, the options page and the output
 * page. One test opens the wizard through SignatureOptionsBase.showDialog, the other through the
 * viewer's sign menu after storing the keystore in the viewer settings. Both then reopen the
 * output file and check the signature.
 */
package com.bravavex.jpdf.signature.ui;

import static com.bravavex.jpdf.viewer.Swing.answer;
import static com.bravavex.jpdf.viewer.Swing.edt;
import static com.bravavex.jpdf.viewer.Swing.find;
import static com.bravavex.jpdf.viewer.Swing.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.TestPdfs;
import com.bravavex.jpdf.font.SignatureField;
import com.bravavex.jpdf.viewer.DemoViewer;
import com.bravavex.jpdf.viewer.ViewerSettings;
import com.bravavex.jpdf.viewer.Swing;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Rule;
import org.junit.Test;

/** The signing wizard takes the key (an empty password refused), the options and the output file, and signs. */
public class SigningWizardTest {

  @Rule
  public Swing.SettingsFolder tmp = new Swing.SettingsFolder();

  /**
   * Builds an in-memory JKS with one entry, "me". It holds a fresh RSA key and a self-signed
   * certificate valid one day either side of now, under the password the tests type into the
   * wizard.
   */
  private static KeyStore keyStore() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(1024);
    KeyPair pair = generator.generateKeyPair();
    long now = System.currentTimeMillis();
    X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
        new X500Name("CN=Signer"), BigInteger.ONE, new Date(now - 86400000L), new Date(now + 86400000L),
        new X500Name("CN=Signer"), pair.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA")
        .build(pair.getPrivate())));
    KeyStore ks = KeyStore.getInstance("JKS");
    // A KeyStore must be loaded before entries can be set; null, null creates an empty one.
    ks.load(null, null);
    ks.setKeyEntry("me", pair.getPrivate(), "secret".toCharArray(), new Certificate[] {cert});
    return ks;
  }

  /**
   * Clicks the first button with exactly this text that is both showing and enabled, so same-named
   * buttons on hidden wizard pages are passed over. Throws AssertionError when no button matches.
   */
  private static void press(JDialog d, String text) {
    for (AbstractButton b : find(d, AbstractButton.class)) {
      if (text.equals(b.getText()) && b.isShowing() && b.isEnabled()) {
        b.doClick(0);
        return;
      }
    }
    throw new AssertionError("no button " + text);
  }

  /**
   * Takes a snapshot of every label text in the dialog, so a message shown on the current page can
   * be checked after the dialog is gone.
   */
  private static List<String> labels(JDialog d) {
    List<String> texts = new ArrayList<>();
    for (javax.swing.JLabel label : find(d, javax.swing.JLabel.class)) {
      texts.add(label.getText());
    }
    return texts;
  }

  @Test
  public void signsIntoTheOutputFile() throws Exception {
    File input = TestPdfs.write(TestPdfs.onePage("", "", ""), tmp.getRoot(), "in.pdf");
    File output = new File(tmp.getRoot(), "signed.pdf");
    KeyStore keyStore = keyStore();
    DocumentSettings document = new DocumentSettings(input);
    // Filled inside the dialog script and asserted only after edt returns.
    List<List<String>> errors = new ArrayList<>();
    edt(() -> {
      answer(d -> {
        // The label snapshot that follows must include the refusal, so the wizard stays on the key
        // page.
        press(d, "Use this key"); // no password
        errors.add(labels(d));
        find(d, JPasswordField.class).get(0).setText("secret");
        press(d, "Use this key");
        press(d, "Next >");
        List<JTextField> fields = find(d, JTextField.class);
        // JPasswordField is a subclass of JTextField, which is why the password field counts in
        // this list.
        fields.get(2).setText("Approved"); // the reason, after the password and the field name
        press(d, "Next >");
        press(d, "Next >"); // the options page
        find(d, OutputFilePanel.FileField.class).get(0).setText(output.getPath());
        press(d, "Finish");
        d.dispose();
      });
      // The wizard works on the loaded document and writes to the chosen output path; the last
      // check shows that the input file gains no signature.
      SignatureOptionsBase.showDialog(null, document.document, keyStore, null);
    });
    document.close();
    assertTrue(errors.toString(), errors.get(0).contains("An empty password is not accepted"));

    // "Signature1" is looked up although the script never types a field name.
    SignatureField field = new DocumentSettings(output).getCertificateStore().getCertificate("Signature1");
    assertTrue(field.isSigned());
    assertEquals(keyStore.getCertificate("me"), field.getCertificates()[0]);
    assertTrue(field.getPreview().toString(), field.getPreview().isComplete());
    assertTrue("the input is left as it was", new DocumentSettings(input).getCertificateStore()
        .getCertificates().isEmpty());
  }

  /** Signing from the viewer's menu with "Lock" and "Visible" ticked on the options page: the summary names the output
   * file; the field is locked, has a rectangle on page 1 and its appearance shows there. */
  @Test
  public void locksAndShowsTheSignedFieldFromTheViewer() throws Exception {
    File input = TestPdfs.write(TestPdfs.onePage("", "", ""), tmp.getRoot(), "in.pdf");
    File output = new File(tmp.getRoot(), "locked.pdf");
    KeyStore keyStore = keyStore();
    // The keystore is saved before the viewer is created, so it is in place when the sign menu
    // opens the wizard.
    ViewerSettings.load().saveKeyStore(keyStore); // the viewer's keystore file
    List<String> summary = new ArrayList<>();
    edt(() -> {
      DemoViewer viewer = new DemoViewer();
      viewer.open(input);
      answer(d -> {
        find(d, JPasswordField.class).get(0).setText("secret");
        press(d, "Use this key");
        press(d, "Next >");
        press(d, "Next >");
        // Every box is set, so Lock and Visible end up ticked and any other box that was ticked by
        // default is cleared.
        for (JCheckBox box : find(d, JCheckBox.class)) {
          box.setSelected(box.getText().equals("Lock") || box.getText().equals("Visible"));
        }
        press(d, "Next >");
        find(d, OutputFilePanel.FileField.class).get(0).setText(output.getPath());
        // The summary is read after the output path is typed, so it must already show that path.
        summary.add(find(d, JTextArea.class).get(0).getText());
        press(d, "Finish");
        d.dispose();
      });
      menu(viewer, "sign");
      viewer.dispose();
    });
    assertTrue(summary.toString(), summary.get(0).contains("Output file: " + output.getPath()));

    SignatureField field = new DocumentSettings(output).getCertificateStore().getCertificate("Signature1");
    assertTrue(field.isSigned());
    assertTrue("the field locks itself", field.isLocked());
    String pdf = new String(Files.readAllBytes(output.toPath()), StandardCharsets.ISO_8859_1);
    // (?s) lets .* cross line breaks, and \b stops "/Ff 10" or similar from matching; a field
    // flags value of 1 sets the read-only bit.
    assertTrue("the field is read-only", pdf.matches("(?s).*/Ff 1\\b.*"));
    // The rectangle spans 200x50 units, x 36..236 and y 14..64, counted from the bottom of the
    // page; the darkness check below uses rendered-image coordinates, whose y counts from the top.
    assertTrue("the field on page 1 (object 3)", pdf.contains("/P 3 0 R/Rect [36 14 236 64]"));
    assertTrue(TestPdfs.dark(new DocumentSettings(output).getPagePrinter().renderPage(1, 72), 36, 36, 200, 86) > 50);
  }
}
