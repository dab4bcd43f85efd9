/*
 * Stand-in for the vendor's licence activation server (jpdf/license/ActivationClient sends the encrypted
 * licence key to it with an HTTP GET). No registry serves the real one: this stand-in listens on 127.0.0.1
 * and refuses every activation. It makes no key and accepts nothing.
 *
 * Start:  java -cp <classes or jar> com.bravavex.license.LicenseServerStub [port]   (default port 8765)
 * Client: -Djpdf.license.server=http://127.0.0.1:<port>/activate?key=
 */
package com.bravavex.license;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class LicenseServerStub implements HttpHandler {

    /** The answer to every activation. */
    public static final String REFUSAL = "REFUSED: this licence key is not valid";

    private final HttpServer server;

    private String lastQuery;

    public LicenseServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The query of the last request (the encrypted key), or null. */
    public String getLastQuery() {
        return lastQuery;
    }

    public void handle(HttpExchange exchange) throws IOException {
        lastQuery = exchange.getRequestURI().getRawQuery();
        byte[] body = REFUSAL.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        LicenseServerStub stub = new LicenseServerStub(port);
        stub.start();
        System.out.println("Licence server stand-in refusing every activation on http://127.0.0.1:"
                + stub.getPort() + "/activate?key=");
    }
}
