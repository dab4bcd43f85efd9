/*
 * Flattens the installed security providers into one list of string arrays, served by an eagerly
 * created singleton. In Security.getProviders order, each provider adds a three-element array of
 * name, info and version, then one two-element array of key and value per property, so array
 * length marks where each provider starts.
 */
package com.bravavex.d;

import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class SecurityProviderList {

  private static SecurityProviderList instance;

  static {
    instance = new SecurityProviderList();
  }

  public static SecurityProviderList getInstance() {
    return instance;
  }

  private SecurityProviderList() {
  }

  /**
   * @return a list of informational strings.
   */
  public List getProviderInfo() {
    // The capacity of 200 is only a starting size; the list grows past it.
    ArrayList<String[]> providerInfo = new ArrayList<String[]>(200);
    Provider[] providers = Security.getProviders();
    int numProviders = providers.length;

    String[] values;
    int i=0;
    while (i < numProviders) {
      Provider provider = providers[i];
      values = new String[3];
      values[0] = provider.getName();
      values[1] = provider.getInfo();
      values[2] = String.valueOf(provider.getVersion());
        providerInfo.add(values);
        Enumeration enumProp = provider.propertyNames();
        while (enumProp.hasMoreElements()) {
          // A fresh array per property keeps stored entries from sharing one.
          values = new String[2];
          values[0] = (String)enumProp.nextElement();
          values[1] = provider.getProperty(values[0]);
          providerInfo.add(values);
        }
      i++;
    }
    return providerInfo;
  }
}
