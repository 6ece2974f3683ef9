package com.jalnorex.testsupport;

import java.io.File;
import java.net.Socket;
import java.util.Optional;

/**
 * Runs the server stand-in (stubs/server, stubserver.StubServer) in its own JVM, outside
 * Robolectric's sandbox, on 127.0.0.1 and the port that assets/cfg/service_cfg.xml names
 * (system property stub.server.port, default 8080). Started once per test JVM; restart() gives a
 * fresh seed.
 */
public final class StubServerProcess {
    /**
     * The stand-in's pid, kept JVM-wide in a system property: each Robolectric sandbox (one per
     * graphics mode, SDK, ...) loads this class afresh, so a static field would start a second
     * stand-in that can't bind the port, and restart() would miss the one running.
     */
    private static final String PID = "stub.server.pid";

    private StubServerProcess() {
    }

    public static synchronized void ensureStarted() throws Exception {
        if (!running().isPresent()) {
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
        Process process = new ProcessBuilder(java, "-cp", classPath, "stubserver.StubServer", port)
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
        System.setProperty(PID, String.valueOf(process.pid()));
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
        running().ifPresent(process -> {
            process.destroy();
            process.onExit().join();
        });
        System.clearProperty(PID);
    }

    private static Optional<ProcessHandle> running() {
        String pid = System.getProperty(PID);
        return pid == null ? Optional.empty() : ProcessHandle.of(Long.parseLong(pid)).filter(ProcessHandle::isAlive);
    }
}
