// Stand-in for the install4j runtime's part in showing the screen com.bravavex.jpdf.PdfScreen (install4j is not
// served by any registry): it sets the screen's properties, creates its component, activates it, shows it in a
// window and deactivates it when the window closes.
// usage: java com.install4j.runtime.ScreenLauncher PDF [--title T] [--navigation] [--zoom] [--matrix] [--unattended]
package com.install4j.runtime;

import com.bravavex.jpdf.PdfScreen;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.context.Context;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public final class ScreenLauncher {

  public static void main(final String[] args) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        launch(args);
      }
    });
  }

  static void launch(String[] args) {
    final PdfScreen screen = new PdfScreen();
    String pdf = null;
    String title = "PDF";
    boolean unattended = false;
    for (int i = 0; i < args.length; i++) {
      if (args[i].equals("--title") && i + 1 < args.length) {
        title = args[++i];
      } else if (args[i].equals("--navigation")) {
        screen.setShowNavigationToolbar(true);
      } else if (args[i].equals("--zoom")) {
        screen.setShowZoomsToolbar(true);
      } else if (args[i].equals("--matrix")) {
        screen.setShowMatrixToolbar(true);
      } else if (args[i].equals("--unattended")) {
        unattended = true;
      } else {
        pdf = args[i];
      }
    }
    if (pdf == null) {
      System.err.println("usage: ScreenLauncher PDF [--title T] [--navigation] [--zoom] [--matrix] [--unattended]");
      System.exit(2);
    }
    screen.setTitle(title);
    screen.setSubTitle(pdf);
    screen.setPdfFile(new ExternalFile(pdf));
    screen.setContext(new Context(unattended, new File(".").getAbsoluteFile()));

    final JFrame frame = new JFrame(screen.getTitle());
    frame.getContentPane().add(new JLabel(screen.getSubTitle()), BorderLayout.NORTH);
    frame.getContentPane().add(screen.createComponent(), BorderLayout.CENTER);
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        screen.deactivated();
        System.exit(0);
      }
    });
    frame.setSize(900, 700);
    frame.setLocationRelativeTo(null);
    screen.willActivate();
    frame.setVisible(true);
  }
}
