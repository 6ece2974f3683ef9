package com.jalnorex.testsupport;

import java.io.File;
import java.net.Socket;

/**
 * Runs the server stand-in (stubs/server, stubserver.StubServer) in its own JVM, outside
 * Robolectric's sandbox, on 127.0.0.1 and the port that assets/cfg/service_cfg.xml names
 * (system property stub.server.port, default 8080). Started once per test JVM; restart() gives a
 * fresh seed.
 */
public final class StubServerProcess {
    private static Process process;

    private StubServerProcess() {
    }

    public static synchronized void ensureStarted() throws Exception {
        if (process == null || !process.isAlive()) {
            start();
        }
    }

    public static synchronized void restart() throws Exception {
        stop();
        start();
    }

    private static void start() throws Exception {
        String port = System.getProperty("stub.server.port", "8080");
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "-cp", classPath, "stubserver.StubServer", port)
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(StubServerProcess::stop));
        // counted tries, not the clock: Robolectric's sandbox rewrites clock calls
        for (int i = 0; i < 300; i++) {
            try (Socket ignored = new Socket("127.0.0.1", Integer.parseInt(port))) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("stub server did not start; see target/stub-server.log");
    }

    private static synchronized void stop() {
        if (process != null) {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException ignored) {
            }
            process = null;
        }
    }
}
