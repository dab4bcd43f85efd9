/*
 * Drives the viewer's keystore dialog through its buttons, then checks what the dialog left in the
 * viewer's keystore file. A handler for each dialog is registered with answer before the press or
 * menu action that opens it, and nested answers follow the order in which the dialogs appear. The
 * first test creates, renames, re-passwords, exports, shows and deletes entries, and gathers the
 * message texts shown along the way. The second test imports an entry from a PKCS12 file made with
 * NewEntryDialog.createIdentity and then adds a new one.
 */
package com.bravavex.jpdf.certificates;

import static com.bravavex.jpdf.viewer.Swing.OK;
import static com.bravavex.jpdf.viewer.Swing.answer;
import static com.bravavex.jpdf.viewer.Swing.edt;
import static com.bravavex.jpdf.viewer.Swing.find;
import static com.bravavex.jpdf.viewer.Swing.menu;
import static com.bravavex.jpdf.viewer.Swing.option;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.bravavex.jpdf.viewer.DemoViewer;
import com.bravavex.jpdf.viewer.ViewerSettings;
import com.bravavex.jpdf.viewer.Swing;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.bouncycastle.asn1.x500.X500Name;
import org.junit.Rule;
import org.junit.Test;

/** The keystore manager opened from the viewer's menu; what it changes is kept in the viewer's keystore file. */
public class KeyStorePanelTest {

  /**
   * Gives each test its own root and settings folders; the viewer's keystore file is read back
   * from under getSettings().
   */
  @Rule
  public Swing.SettingsFolder tmp = new Swing.SettingsFolder();

  /**
   * Clicks the first button in the container whose text matches exactly; doClick(0) presses it
   * without a hold delay. A missing label fails the test instead of being skipped.
   */
  private static void press(java.awt.Container c, String text) {
    for (AbstractButton b : find(c, AbstractButton.class)) {
      if (text.equals(b.getText())) {
        b.doClick(0);
        return;
      }
    }
    throw new AssertionError("no button " + text);
  }

  /** Fills the text fields of a form dialog in order and presses OK. */
  private static Consumer<JDialog> form(String... texts) {
    // Fields are filled in the order find returns them, so texts[i] goes into the i-th text field;
    // fields beyond the given texts keep their contents.
    return d -> {
      List<JTextField> fields = find(d, JTextField.class);
      for (int i = 0; i < texts.length; i++) {
        fields.get(i).setText(texts[i]);
      }
      for (JComboBox<?> box : find(d, JComboBox.class)) {
        box.setSelectedItem("1024"); // quick to make
      }
      press(d, "OK");
    };
  }

  /**
   * Column 2 of the table holds the alias; the aliases are joined with single spaces in row order,
   * e.g. "me temp".
   */
  private static String aliases(JTable table) {
    StringBuilder sb = new StringBuilder();
    for (int row = 0; row < table.getRowCount(); row++) {
      sb.append(table.getValueAt(row, 2)).append(' ');
    }
    return sb.toString().trim();
  }

  /**
   * Selects the row holding the given alias; when no row matches, the selection is left as it was.
   */
  private static void select(JTable table, String alias) {
    for (int row = 0; row < table.getRowCount(); row++) {
      if (alias.equals(table.getValueAt(row, 2))) {
        table.setRowSelectionInterval(row, row);
      }
    }
  }

  @Test
  public void createsRenamesExportsAndDeletesEntries() throws Exception {
    // Collects, in order, the lists returned by answer and the chain length read from the Show
    // chain dialog.
    File exported = new File(tmp.getRoot(), "signer.cer");
    List<List<String>> messages = new java.util.ArrayList<>();
    edt(() -> {
      DemoViewer viewer = new DemoViewer();
      answer(d -> {
        KeyStorePanel panel = find(d, KeyStorePanel.class).get(0);
        JTable table = find(panel, AliasPanel.class).get(0);
        // an empty password is refused, then the entry is made
        answer(d2 -> {
          // The refusal message is dismissed with OK, and the list that answer returns ends up
          // holding its text, as the final check shows.
          messages.add(answer(OK));
          form("me", "Me", "", "", "", "", "365", "", "").accept(d2);
          form("me", "Me", "", "", "", "", "365", "secret", "secret").accept(d2);
        });
        press(panel, "New...");
        answer(form("temp", "Temp", "", "", "", "", "365", "secret", "secret"));
        press(panel, "New...");
        assertEquals("me temp", aliases(table));

        select(table, "me");
        // Rename first asks for the new alias through an option dialog, then for the entry's
        // password.
        answer(option(JOptionPane.OK_OPTION, "signer"), form("secret"));
        press(panel, "Rename...");
        select(table, "signer");
        answer(form("secret", "better", "better"));
        press(panel, "Change password...");

        // The file chooser is answered with the export file, then the confirmation message is
        // dismissed and its text kept.
        messages.add(answer(c -> {
          JFileChooser chooser = find(c, JFileChooser.class).get(0);
          chooser.setSelectedFile(exported);
          chooser.approveSelection();
        }, OK));
        press(panel, "Export...");
        answer(c -> {
          messages.add(Collections.singletonList(String.valueOf(find(c, javax.swing.JList.class).get(0).getModel().getSize())));
          c.dispose();
        });
        press(panel, "Show chain...");

        select(table, "temp");
        // Delete asks for confirmation; YES removes temp, leaving signer alone in the table.
        answer(option(JOptionPane.YES_OPTION, null));
        press(panel, "Delete");
        assertEquals("signer", aliases(table));
        press(panel, "Close");
      });
      // The keystore dialog is opened from the menu only after the handler above is in place.
      menu(viewer, "keystore");
      viewer.dispose();
    });
    assertEquals("[[The password must not be empty.], [The entry was exported to " + exported.getPath()
        + "], [1]]", messages.toString()); // the chain of a self-signed entry: one certificate

    // The kept file is read as JKS with the store password given here. It must hold only signer,
    // whose key opens with the changed password.
    KeyStore kept = KeyStore.getInstance("JKS");
    try (FileInputStream in = new FileInputStream(new File(new File(tmp.getSettings(), "bravavex"), "viewer.keystore"))) {
      kept.load(in, "changeit".toCharArray());
    }
    assertEquals(Collections.singletonList("signer"), Collections.list(kept.aliases()));
    assertNotNull("the new password opens the key", kept.getKey("signer", "better".toCharArray()));
    X509Certificate cert;
    try (FileInputStream in = new FileInputStream(exported)) {
      cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
    }
    assertEquals(kept.getCertificate("signer"), cert);
    assertFalse(cert.getSubjectX500Principal().getName().isEmpty());
  }

  /** An entry imported from a keystore made elsewhere and a new one are both in the viewer's keystore file after Close. */
  @Test
  public void keepsImportedAndNewEntries() throws Exception {
    File source = new File(tmp.getRoot(), "other.p12");
    // A PKCS12 source made outside the viewer, holding alice with a 1024-bit key.
    KeyStore other = KeyStore.getInstance("PKCS12");
    other.load(null, null);
    NewEntryDialog.createIdentity(other, "alice", "secret12".toCharArray(), new X500Name("CN=Alice"), 1024, 30);
    try (FileOutputStream out = new FileOutputStream(source)) {
      other.store(out, "secret12".toCharArray());
    }
    edt(() -> {
      DemoViewer viewer = new DemoViewer();
      answer(d -> {
        KeyStorePanel panel = find(d, KeyStorePanel.class).get(0);
        // The import dialogs come in this order: the file with its type and password, then the
        // entry password, then a final message dismissed with OK.
        answer(d2 -> { // the file, its type and password, then the entry and its password
          find(d2, JComboBox.class).get(0).setSelectedItem("PKCS12");
          form(source.getPath(), "secret12").accept(d2);
        }, form("secret12"), OK);
        press(panel, "Import...");
        answer(form("made", "Made", "", "", "", "", "365", "secret", "secret"));
        press(panel, "New...");
        press(panel, "Close");
      });
      menu(viewer, "keystore");
      viewer.dispose();
    });

    // Reads the keystore back through ViewerSettings. Each key must open with the password it was
    // given, so alice keeps its source password.
    KeyStore kept = ViewerSettings.load().loadKeyStore();
    assertEquals("[alice, made]", new TreeSet<>(Collections.list(kept.aliases())).toString());
    assertNotNull(kept.getKey("alice", "secret12".toCharArray()));
    assertNotNull(kept.getKey("made", "secret".toCharArray()));
  }
}
