package com.bravavex.jpdf.license;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Follows the proxy system properties (http.proxyHost, http.proxyPort, http.proxyUser, http.proxyPassword)
 * that the viewer's settings set: after they change, connections (such as the licence activation) go
 * through the proxy, and a proxy that asks for a password gets the user and password of the properties.
 */
public final class SystemPropertyObserver {

    private SystemPropertyObserver() {
    }

    /** Takes the proxy system properties as they are now. */
    public static void propertiesChanged() {
        final String user = System.getProperty("http.proxyUser");
        if (user == null || user.length() == 0) {
            Authenticator.setDefault(null);
            return;
        }
        Authenticator.setDefault(new Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
                if (getRequestorType() != RequestorType.PROXY) {
                    return null;
                }
                String password = System.getProperty("http.proxyPassword", "");
                return new PasswordAuthentication(System.getProperty("http.proxyUser", ""), password.toCharArray());
            }
        });
    }
}
