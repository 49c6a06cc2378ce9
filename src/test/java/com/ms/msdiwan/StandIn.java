package com.ms.msdiwan;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Runs the account-server stand-in (stubs/account-server) in a JVM of its own, apart from the
 * app's, with the keystore that this JVM trusts; returns once it listens.
 */
final class StandIn {

    static Process start() throws Exception {
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", "target/test-classes", "accountserver.AccountServer",
                System.getProperty("javax.net.ssl.trustStore"), System.getProperty("javax.net.ssl.trustStorePassword"))
                .inheritIO().start();
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 443)) {
                return process;
            } catch (IOException e) {
                if (!process.isAlive() || System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }
}
