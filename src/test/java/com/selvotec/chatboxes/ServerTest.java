package com.selvotec.chatboxes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

/**
 * Runs the plug-in in the stand-in server, loaded from plugin.yml as a server loads it. The
 * plug-in keeps its state in static fields, so each test class runs in a JVM of its own.
 */
abstract class ServerTest {
    @TempDir
    static File plugins;

    static StandInServer server;

    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Plays the lines before the plug-in is enabled, as for players online at a reload */
    static void start(String... before) throws Exception {
        server = new StandInServer(plugins, new PrintStream(out, true));
        for (String line : before) server.handle(line);
        server.load(ServerTest.class.getClassLoader());
    }

    /** Plays the lines; returns all that was printed since the last call */
    static String type(String... lines) {
        for (String line : lines) server.handle(line);
        String printed = out.toString();
        out.reset();
        return printed;
    }
}
