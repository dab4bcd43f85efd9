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
    private static final String extraMessage = "".intern();
    private static final String[] messages = new String[] { "".intern(), "".intern(), "".intern(), "".intern() };
    
    private String readResponse(final URLConnection conn) {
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
                while (in2.read(buffer) > 0) {
                }
                in2.close();
            }
            catch (IOException ce) {}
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
            final URL url = new URL(new StringBuffer(ActivationClient.messages[2]).append(encryptedLicenseKey).toString());
            final URLConnection conn = url.openConnection();
            result = this.readResponse(conn);
        }
        catch (MalformedURLException e) {
            result = new StringBuffer(ActivationClient.messages[0]).append(e.getMessage()).toString();
        }
        catch (IOException e3) {
            result = new StringBuffer(ActivationClient.messages[1]).append(e3.getMessage()).toString();
        }
        return result;
    }
}
