/*
 * Each test builds a DemoViewer on the EDT and queues answers with Swing.answer before the menu
 * command that opens a modal dialog, so the timer handles the dialog inside the nested loop while
 * the command waits. The object tree test right-clicks a font node and answers the glyph table
 * dialog from within the first answer. The security test reads labels from the properties dialog's
 * permissions panel for encrypted and plain files. Answers add what they read to lists, which are
 * checked once edt returns.
 */
package com.bravavex.jpdf.viewer;

import static com.bravavex.jpdf.viewer.Swing.answer;
import static com.bravavex.jpdf.viewer.Swing.edt;
import static com.bravavex.jpdf.viewer.Swing.find;
import static com.bravavex.jpdf.viewer.Swing.menu;
import static org.junit.Assert.assertEquals;

import com.bravavex.jpdf.TestPdfs;
import com.bravavex.jpdf.dialog.panel.PermissionsPanel;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.Rule;
import org.junit.Test;

/** The tools of the viewer as DemoViewer opens them. */
public class ViewerToolsTest {

  @Rule
  public Swing.SettingsFolder tmp = new Swing.SettingsFolder();

  /** The node of the tree whose text starts with the text. */
  private static TreePath path(JTree tree, String text) {
    // Returns the first match of a postorder depth-first walk; the prefix is matched, so "Object 5
    // " with its space does not match "Object 50".
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
    for (java.util.Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
      if (node.toString().startsWith(text)) {
        return new TreePath(node.getPath());
      }
    }
    throw new AssertionError("no node " + text);
  }

  private static JMenuItem item(String text) {
    // Searches every window, but only items that are showing, so the popup menu's item is found
    // rather than a hidden item with the same text.
    for (Window w : Window.getWindows()) {
      for (JMenuItem item : find(w, JMenuItem.class)) {
        if (text.equals(item.getText()) && item.isShowing()) {
          return item;
        }
      }
    }
    throw new AssertionError("no item " + text);
  }

  @Test
  public void objectTreePopupOnFontOpensItsGlyphTable() throws Exception {
    java.io.File file = TestPdfs.write(TestPdfs.onePage("", "BT /F1 12 Tf (A) Tj ET", ""), tmp.getRoot(), "font.pdf");
    List<String> seen = new ArrayList<>();
    edt(() -> {
      DemoViewer viewer = new DemoViewer();
      viewer.open(file);
      // Queued before the menu click, because the object tree dialog is modal and menu(viewer,
      // "objectTree") does not return until it is disposed.
      answer(d -> {
        try {
          JTree tree = find(d, JTree.class).get(0);
          TreePath font = path(tree, "Object 5 "); // << /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>
          tree.makeVisible(font);
          Rectangle r = tree.getPathBounds(font);
          tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
              r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
          // The tree dialog is already showing, so this second answer skips it and takes the glyph
          // table dialog opened by the click below.
          answer(g -> {
            try {
              seen.add(g.getTitle() + " " + find(g, JTable.class).get(0).getValueAt(65, 2));
            } finally {
              g.dispose();
            }
          });
          item("Glyph table...").doClick(0);
        } finally {
          d.dispose();
        }
      });
      menu(viewer, "objectTree");
      viewer.dispose();
    });
    // the glyph table of the font that stands for Helvetica, its title the font's name
    assertEquals("[SansSerif.plain 41]", seen.toString());
  }

  /** The method and encryption that the Security tab of the properties dialog shows for the file. */
  private List<String> securityTab(java.io.File file, boolean encrypted) throws Exception {
    List<String> seen = new ArrayList<>();
    edt(() -> {
      DemoViewer viewer = new DemoViewer();
      // The password dialog opens during open, so its answer must be queued first; plain files get
      // no dialog, and this queue is skipped.
      if (encrypted) {
        answer(d -> {
          find(d, JPasswordField.class).get(0).setText("user");
          find(d, JOptionPane.class).get(0).setValue(JOptionPane.OK_OPTION);
        });
      }
      viewer.open(file);
      answer(d -> {
        try {
          for (JLabel label : find(find(d, PermissionsPanel.class).get(0), JLabel.class)) {
            if (label.getText().equals("Security method:") || label.getText().equals("Encryption:")) {
              // Each caption label points through getLabelFor to the label holding its value.
              seen.add(label.getText() + " " + ((JLabel) label.getLabelFor()).getText());
            }
          }
        } finally {
          d.dispose();
        }
      });
      menu(viewer, "properties");
      viewer.dispose();
    });
    return seen;
  }

  @Test
  public void securityTabShowsMethodAndEncryption() throws Exception {
    // Each call builds its own viewer, so the three files' results do not mix.
    assertEquals("[Security method: Password security, Encryption: 128-bit RC4]",
        securityTab(TestPdfs.copy("rc4-128.pdf", tmp.getRoot()), true).toString());
    assertEquals("[Security method: Password security, Encryption: 128-bit AES]",
        securityTab(TestPdfs.copy("aes-128.pdf", tmp.getRoot()), true).toString());
    assertEquals("[Security method: No security, Encryption: No security]",
        securityTab(TestPdfs.write(TestPdfs.onePage("", "", ""), tmp.getRoot(), "plain.pdf"), false).toString());
  }
}
