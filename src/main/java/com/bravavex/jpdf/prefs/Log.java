package com.bravavex.jpdf.prefs;

import com.bravavex.jpdf.PdfException;

/**
 * The library's log and licence state. No licence key is installed in this build, so the library runs as
 * the evaluation version: pages carry the evaluation note.
 */
public final class Log {
  private static final Log INSTANCE = new Log();

  /** Set the system property jpdf.log to false to silence the log. */
  private final boolean logging = !"false".equals(System.getProperty("jpdf.log"));

  private Log() {
  }

  public static Log getInstance() {
    return INSTANCE;
  }

  public Log getConfig() {
    return this;
  }

  /** Whether log messages are written. */
  public boolean isLogging() {
    return logging;
  }

  /** Writes a message of the given source unless it is silenced. */
  public void log(String source, String message, boolean silence) {
    if (logging && !silence) {
      System.err.println(source + ": " + message);
    }
  }

  /**
   * Whether pages must be overdrawn with the evaluation note instead of being shown bare: true as long as no
   * licence is installed, which is always the case here.
   */
  public boolean denyDebugPainting() throws PdfException {
    return !isLicensed();
  }

  /** The evaluation (trial) mode: the note is a grey line instead of a red cross. */
  public boolean isDebugMode() {
    return !isLicensed();
  }

  private boolean isLicensed() {
    // licences are activated through license/ActivationClient; nothing installs a key in this build
    return false;
  }
}
