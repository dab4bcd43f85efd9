package com.bravavex.jpdf.viewer;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a web address in the system's browser.
 */
public final class BrowserLauncher {

  private BrowserLauncher() {
  }

  /** Opens the address in the browser: through the desktop, or else through the system's opener command. */
  public static void a(String url) throws IOException {
    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
      try {
        Desktop.getDesktop().browse(new URI(url));
        return;
      } catch (URISyntaxException ex) {
        throw new IOException(ex.toString());
      }
    }
    String os = System.getProperty("os.name", "").toLowerCase();
    String[] command = os.startsWith("windows") ? new String[] {"rundll32", "url.dll,FileProtocolHandler", url}
        : os.startsWith("mac") ? new String[] {"open", url} : new String[] {"xdg-open", url};
    Runtime.getRuntime().exec(command);
  }
}
