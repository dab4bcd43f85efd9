package com.bravavex.d;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class LocalAddressCollector {

  private static LocalAddressCollector instance;
  private static ArrayList addresses;

  private static final String lookupStrings[] =
    {
        makeStri("V*\013owI(\022p"), // "127.0.0.1"
        makeStri("W\"\014{w](\006q}W\"\014{v"), // "0:0:0:0:0:0:0:1"
        makeStri("\000}H\010)\002l}%#\025}O2\"\024"), // "getInetAddresses"
        makeStri("\000}H\017\"\023oS3,.vH$5\001y_$4"), // "getNetworkInterfaces"
        makeStri("\015yJ i\011}Ho\011\002lK.5\014QR5\"\025~]\"\""), // "java.net.NetworkInterface"
    };

  static {
    instance = new LocalAddressCollector();
  }

  public static LocalAddressCollector getInstance() {
    return instance;
  }

  private LocalAddressCollector() {
    addresses = new ArrayList();
    collectInterfaceAddresses();
    addLocalHost();
  }

  /**
   * Gets the first address whose text matches neither of the first two lookup strings.
   * @return string or null
   */
  private String getFirstUnlistedAddress() {
    String ipAddress = "";
    for (int i = 0; i < addresses.size(); i++) {
      ipAddress = ((InetAddress)addresses.get(i)).getHostAddress();
      if (!ipAddress.equalsIgnoreCase(lookupStrings[0]) && !ipAddress.equalsIgnoreCase(lookupStrings[1])) {
        return ipAddress;
      }
    }
    return null;
  }

  /**
   * Returns host names and IP addresses in reverse order.
   * @return List.
   */
  public List getAddressEntries() {
    ArrayList hostAddresses = new ArrayList(addresses.size());

    if (addresses.size() > 0) {
      for (int i = addresses.size()-1; i >= 0; i--) {
        InetAddress addr = (InetAddress)addresses.get(i);
        hostAddresses.add(new String[] {addr.getHostName(),addr.getHostAddress()});
      }
    }
    return hostAddresses;
  }

  private boolean bothNonEmpty(String name, String ip) {
    return name != null && name.length() != 0 && ip != null && ip.length() != 0;
  }

  private boolean addAddress(InetAddress addr) {
    String hostName = addr.getHostName();
    String ipAddress = addr.getHostAddress();
    if (!bothNonEmpty(hostName, ipAddress)) {
      return false;
    }

    for (int i = addresses.size()-1; i >= 0; i--) {
      InetAddress entry = (InetAddress)addresses.get(i);
      if (hostName.equalsIgnoreCase(entry.getHostName()) && ipAddress.equalsIgnoreCase(entry.getHostAddress())) {
        return false;
      }
    }
    addresses.add(addr);
    return true;
  }

  /**
   * Collects the addresses of all interfaces, looking up the class and its
   * methods by reflection.
   *
   * @return true if an address matching neither of the first two lookup strings was found.
   */
  private boolean collectInterfaceAddresses() {
    try {
      final Class aClass = Class.forName(lookupStrings[4]);
      final Method netInetsMeth = aClass.getMethod(lookupStrings[3], null);
      final Method addrsMeth = aClass.getMethod(lookupStrings[2], null);
      Enumeration netInts = (Enumeration)netInetsMeth.invoke(null, null);

      while (netInts.hasMoreElements()) {
        Enumeration inets = (Enumeration)addrsMeth.invoke(netInts.nextElement(), null);
        while (inets.hasMoreElements()) {
          InetAddress inetAddress = (InetAddress) inets.nextElement();
          if (inetAddress != null) {
            addAddress(inetAddress);
// try to get more info from Host Name and IP Address
            addAddressesByName(inetAddress.getHostName(), true);
            addAddressesByHost(inetAddress.getHostAddress(), true);
          }
        }
      }
      return getFirstUnlistedAddress() != null;
    } catch (Exception ex) {
      // Any exceptions indicate failure to obtain with reflection
    }
    return false;
  }


  private void addAddressesByName(String hostName, boolean onlyOneAddresForHost) {
    int numEntriesToCheck;

    try {
      InetAddress[] hosts = InetAddress.getAllByName(hostName);
      numEntriesToCheck = addresses.size()-1;
      for (int i = 0; i < hosts.length; i++) {
        addAddress(hosts[i]);
      }
      if (onlyOneAddresForHost && addresses.size()-1 != numEntriesToCheck) {
        /* Look up the IP addresses of the newly added entries as well. */
        for (int i = addresses.size()-1; i > numEntriesToCheck; --i) {
          InetAddress addr = (InetAddress)addresses.get(i);
          addAddressesByHost(addr.getHostAddress(), false);
        }
      }
    } catch (UnknownHostException ex) {
    }
  }

  private void addAddressesByHost(String ipAddress, boolean onlyOneAddressForHostName) {
    int numEntriesToCheck = addresses.size()-1;
    try {
      InetAddress[] hosts = InetAddress.getAllByName(ipAddress);
      for (int i = 0; i < hosts.length; i++) {
        addAddress(hosts[i]);
      }
      if (onlyOneAddressForHostName && addresses.size()-1 != numEntriesToCheck) {
        /* Look up the host names of the newly added entries as well. */
        for (int i = addresses.size()-1; i > numEntriesToCheck; --i) {
          InetAddress addr = (InetAddress)addresses.get(i);
          addAddressesByName(addr.getHostName(), false);
        }
      }
    } catch (UnknownHostException ex) {
    }
  }

  private void addLocalHost() {
    /* get any IP addresses by name */
    try {
      final InetAddress localAddress = InetAddress.getLocalHost();
      addAddress(localAddress);
      addAddressesByName(localAddress.getHostName(), true);
      addAddressesByHost(localAddress.getHostAddress(), true);
      addAddress(InetAddress.getByName(lookupStrings[0]));
    } catch (UnknownHostException ex) {
    }
  }

  private static String makeStri(String in) {
    char out[] = in.toCharArray();
    int outLen = out.length;
    int marker = 0;
    while (outLen > marker) {
      out[marker] = (char)(out[marker]^ (((marker%5)==0)?103:((marker%5)==1)?24:((marker%5)==2)?60:((marker%5)==3)?65:71));

      marker++;
    }

    return new String(out).intern();
  }
}
