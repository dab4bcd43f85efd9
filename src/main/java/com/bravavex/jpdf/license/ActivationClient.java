/*
 * Sends a licence key to the licence server and returns the server's reply as text, or a message
 * saying why it could not. activate first encrypts the key with the shared RsaEncryptor and
 * appends the encrypted text to the address in the jpdf.license.server system property. It then
 * opens and connects the URL and passes the connection to readResponse, which collects the body
 * into a string. Encryption and connection failures are returned as message strings instead of
 * exceptions, so a caller can tell an error from a reply only by its text.
 */
package com.bravavex.jpdf.license;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public final class ActivationClient
{
    private static final String extraMessage = "No licence server is set: start the viewer with -Djpdf.license.server=<address>".intern();
    /**
     * Used by index in activate: 0 prefixes an invalid-address error, 1 an unreachable-server
     * error, 2 is the property name holding the server address, and 3 prefixes an encryption
     * error.
     */
    private static final String[] messages = new String[] { "The licence server address is not valid: ".intern(), "Could not reach the licence server: ".intern(), "jpdf.license.server".intern(), "The licence key could not be encrypted: ".intern() };
    
    /**
     * Reads the body in 1 KB chunks and decodes it with the platform default charset. If reading
     * fails but an HTTP status can still be fetched, the method does not throw and returns
     * whatever was read before the failure, often an empty string, so an HTTP error answer looks
     * like an empty reply.
     */
    private String readResponse(final URLConnection conn) throws IOException {
        final byte[] buffer = new byte[1024];
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            final InputStream in = conn.getInputStream();
            int nRead;
            while ((nRead = in.read(buffer)) > 0) {
                os.write(buffer, 0, nRead);
            }
            in.close();
        }
        catch (IOException e) {
            // on failure the error stream is read to its end and discarded
            try {
                ((HttpURLConnection)conn).getResponseCode();
                final InputStream in2 = ((HttpURLConnection)conn).getErrorStream();
                while (in2 != null && in2.read(buffer) > 0) {
                }
                if (in2 != null) in2.close();
            }
            catch (IOException ce) { throw e; } // no answer at all: the server could not be reached
        }
        return new String(os.toByteArray());
    }
    
    public String activate(final String key) {
        String encryptedLicenseKey = "";
        String result = "";
        try {
            encryptedLicenseKey = RsaEncryptor.getInstance().encrypt(key);
        }
        catch (IOException e2) {
            return new StringBuffer(ActivationClient.messages[3]).append(e2.getMessage()).toString();
        }
        try {
            // the address of the licence server is a setting (system property), to which the key is appended
            final String server = System.getProperty(ActivationClient.messages[2]);
            // A missing or empty property goes through the invalid-address path, so the result is
            // messages[0] followed by extraMessage.
            if (server == null || server.length() == 0) {
                throw new MalformedURLException(ActivationClient.extraMessage);
            }
            // The key is appended with no separator or encoding, so the property value must end
            // exactly where the server expects the key to begin.
            final URL url = new URL(new StringBuffer(server).append(encryptedLicenseKey).toString());
            final URLConnection conn = url.openConnection();
            // a server that cannot be reached is reported, not taken for an empty answer
            conn.connect();
            result = this.readResponse(conn);
        }
        catch (MalformedURLException e) {
            result = new StringBuffer(ActivationClient.messages[0]).append(e.getMessage()).toString();
        }
        catch (IOException e3) {
            // Reached only for I/O errors other than MalformedURLException, which is a subclass of
            // IOException and is caught first above.
            result = new StringBuffer(ActivationClient.messages[1]).append(e3.getMessage()).toString();
        }
        return result;
    }
}
