/*
 * Tests the activation client against a server address read from a system property, and tests the
 * e-mail check. The cases are a local stub server, a port that was just freed so nothing listens
 * on it, and no address at all; each test checks the start of the returned message. The @After
 * method clears the property, so one test's address does not carry into the next.
 */
package com.bravavex.jpdf.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravavex.license.LicenseServerStub;
import java.net.InetAddress;
import java.net.ServerSocket;
import org.junit.After;
import org.junit.Test;

/** Activation is sent to the licence server of the setting, and every activation is refused. */
public class ActivationTest {

  private static final String SERVER = "jpdf.license.server";

  @After
  public void clearSetting() {
    System.clearProperty(SERVER);
  }

  /** The stand-in server on a free port refuses; the key reaches it encrypted. */
  @Test
  public void activationIsRefused() throws Exception {
    // Port 0 lets the stub take any free port, and getPort puts that port into the address, which
    // ends in "?key=".
    LicenseServerStub server = new LicenseServerStub(0);
    server.start();
    System.setProperty(SERVER, "http://127.0.0.1:" + server.getPort() + "/activate?key=");
    try {
      assertEquals(LicenseServerStub.REFUSAL, new ActivationClient().activate("ABCD-1234"));
      String query = server.getLastQuery();
      assertNotNull(query);
      assertTrue(query.startsWith("key="));
      // Only the absence of the plain key is checked, not the exact form of the query.
      assertFalse("the key goes encrypted", query.contains("ABCD-1234"));
    } finally {
      server.stop();
    }
    // Once the stub is stopped, the same address has no listener, so the reply becomes the
    // could-not-reach message.
    assertTrue(new ActivationClient().activate("ABCD-1234").startsWith("Could not reach the licence server"));
  }

  @Test
  public void unreachableServerIsReported() throws Exception {
    int port;
    // The socket is bound to a free loopback port and closed again at once, which leaves a port
    // with no listener.
    try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      port = socket.getLocalPort();
    }
    System.setProperty(SERVER, "http://127.0.0.1:" + port + "/activate?key=");
    String answer = new ActivationClient().activate("ABCD-1234");
    assertTrue(answer, answer.startsWith("Could not reach the licence server"));
  }

  @Test
  public void noServerSetIsReported() {
    // No property is set here, so the address is reported as not valid.
    assertTrue(new ActivationClient().activate("ABCD-1234").startsWith("The licence server address is not valid"));
  }

  @Test
  public void emailAddresses() throws Exception {
    EmailValidator.validate("Jane.Doe@mail.example.org");
    // Each address breaks one rule: no @, an empty part before @, no dot in the domain, an empty
    // domain label, a space, or a trailing dot. Each one must throw with the same message.
    for (String bad : new String[] {"jane.example.org", "@example.org", "jane@example", "jane@example..org",
        "jane doe@example.org", "jane@example.org."}) {
      try {
        EmailValidator.validate(bad);
        fail("accepted " + bad);
      } catch (Exception expected) {
        assertEquals("The e-mail address is not valid", expected.getMessage());
      }
    }
  }
}
