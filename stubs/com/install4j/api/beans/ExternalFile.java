// Stand-in for install4j's com.install4j.api.beans.ExternalFile (install4j API, not served by any registry):
// a file shipped with the installer, named by its path relative to the installer's media.
package com.install4j.api.beans;

import java.io.Serializable;

public class ExternalFile implements Serializable {
  private final String path;

  public ExternalFile(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  public String toString() {
    return path;
  }
}
