// Stand-in for install4j's com.install4j.api.context.Context (install4j API, not served by any registry):
// the members that jpdf/PdfScreen uses.
package com.install4j.api.context;

import com.install4j.api.beans.ExternalFile;

import java.io.File;

public class Context {
  private final boolean unattended;
  private final File baseDirectory;

  public Context(boolean unattended, File baseDirectory) {
    this.unattended = unattended;
    this.baseDirectory = baseDirectory;
  }

  public boolean isUnattended() {
    return unattended;
  }

  /** Resolves an external file against the installer's base directory (absolute paths are kept). */
  public File getExternalFile(ExternalFile externalFile, boolean installedLocation) {
    File file = new File(externalFile.getPath());
    return file.isAbsolute() ? file : new File(baseDirectory, externalFile.getPath());
  }
}
