package com.bravavex.jpdf.viewer;

import static com.bravavex.jpdf.viewer.Swing.edt;
import static com.bravavex.jpdf.viewer.Swing.find;
import static com.bravavex.jpdf.viewer.Swing.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.TestPdfs;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.Permission;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import org.junit.Rule;
import org.junit.Test;

/**
 * What the viewer keeps at exit (window bounds, panels shown, recent files) is there at the next start.
 * Each run of the program gets its own class loader, as a new JVM would.
 */
public class RestartTest {

  @Rule
  public Swing.SettingsFolder tmp = new Swing.SettingsFolder();

  /** A new run of the program: DemoViewer from a class loader of its own. */
  private static JFrame start(String... args) throws Exception {
    // The parent is the platform loader, not the test's, so DemoViewer and its statics load
    // afresh. Bouncy Castle's jars are listed because the platform loader does not have them.
    ClassLoader loader = new URLClassLoader(new URL[] {location(DemoViewer.class),
        location(org.bouncycastle.cms.CMSSignedData.class), location(org.bouncycastle.asn1.ASN1Object.class),
        location(org.bouncycastle.util.Arrays.class), location(org.bouncycastle.jce.provider.BouncyCastleProvider.class)},
        ClassLoader.getPlatformClassLoader());
    JFrame[] frame = new JFrame[1];
    edt(() -> {
      // Reflection is used because this DemoViewer class is not the one the test compiled against;
      // only JFrame, from the platform, is shared.
      frame[0] = (JFrame) loader.loadClass(DemoViewer.class.getName()).getConstructor().newInstance();
      frame[0].setVisible(true);
    });
    return frame[0];
  }

  private static URL location(Class<?> c) {
    return c.getProtectionDomain().getCodeSource().getLocation();
  }

  /** Closes the window as the user does; the program's System.exit is caught. */
  @SuppressWarnings("removal")
  private static void exit(JFrame frame) throws Exception {
    // The manager allows everything but exit, turning System.exit into a SecurityException that
    // edt passes on. Recent JDKs accept setSecurityManager only with
    // -Djava.security.manager=allow.
    SecurityManager previous = System.getSecurityManager();
    System.setSecurityManager(new SecurityManager() {
      // Empty, so every other check passes, including the reset in the finally block.
      public void checkPermission(Permission perm) {
      }

      public void checkExit(int status) {
        throw new SecurityException("exit " + status);
      }
    });
    try {
      edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
    } catch (SecurityException expected) {
      // the program ended
    } finally {
      // Restored whether or not the program exited.
      System.setSecurityManager(previous);
    }
  }

  private static List<JMenuItem> recent(JFrame frame) {
    // The third entry of the first menu is the recent-files submenu; find lists the submenu itself
    // first.
    return find(frame.getJMenuBar().getMenu(0).getItem(2), JMenuItem.class);
  }

  @Test
  public void keepsSettingsAndRecentFilesAcrossRestarts() throws Exception {
    File first = TestPdfs.write(TestPdfs.onePage("", "", ""), tmp.getRoot(), "first.pdf");
    File second = TestPdfs.write(TestPdfs.onePage("", "", ""), tmp.getRoot(), "second.pdf");
    JFrame before = start();
    Rectangle bounds = new Rectangle(30, 40, 640, 480);
    edt(() -> {
      // Called by reflection, as the frame's class comes from the other loader.
      before.getClass().getMethod("open", File.class).invoke(before, first);
      before.getClass().getMethod("open", File.class).invoke(before, second);
      menu(before, "toolbar");
      before.setBounds(bounds);
    });
    exit(before);
    // No longer displayable: the window was disposed before the exit.
    assertFalse(before.isDisplayable());

    JFrame after = start();
    try {
      edt(() -> {
        assertEquals(bounds, after.getBounds());
        assertFalse("the toolbar stays hidden", find(after.getContentPane(), JToolBar.class).get(0).isVisible());
        List<JMenuItem> items = recent(after);
        assertEquals(3, items.size()); // the menu, then the newest first
        assertEquals(second.getPath(), items.get(1).getToolTipText());
        assertEquals(first.getPath(), items.get(2).getToolTipText());
        items.get(2).doClick(0);
        assertTrue(after.getTitle().endsWith("first.pdf"));
      });
    } finally {
      exit(after);
    }
  }

  /** Saving the changes at exit fails, as the file's folder is gone: the error is shown and the window stays. */
  @Test
  public void failedSaveAtExitKeepsTheWindow() throws Exception {
    // The file gets a folder of its own, so deleting that folder makes saving back to the file
    // fail.
    File folder = tmp.newFolder("gone");
    File file = TestPdfs.write(TestPdfs.onePage("", "", ""), folder, "doc.pdf");
    DemoViewer[] frames = new DemoViewer[1];
    edt(() -> frames[0] = new DemoViewer());
    DemoViewer frame = frames[0];
    try {
      edt(() -> {
        frame.setVisible(true);
        frame.open(file);
        // Leaves unsaved changes, so closing the window asks whether to save.
        menu(frame, "duplicatePage");
      });
      // The folder can only be deleted once the file is gone, and both deletes must succeed.
      assertTrue(file.delete() && folder.delete());
      // Yes to saving, then OK on the error that follows.
      Swing.answer(Swing.option(JOptionPane.YES_OPTION, null), Swing.OK);
      exit(frame);
      assertTrue(frame.isDisplayable());
      assertTrue(((PdfViewer) frame.getViewer()).isModified());
    } finally {
      edt(frame::dispose);
    }
  }
}
