/*
 * Starts the server with a config of one row, which is written before loading, so
 * saveDefaultConfig finds the file and keeps it. The test then checks that a box keeps only as
 * many entries as it has slots.
 */
package com.selvotec.chatboxes;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RowsTest extends ServerTest {
    @BeforeAll
    static void startWithOneRow() throws Exception {
        File config = new File(plugins, "ChatBoxes/config.yml");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), "options:\n  rows: 1\n".getBytes());
        start();
    }

    @Test
    void aBoxOfOneRowKeepsTheNineNewestEntries() {
        type("login alice", "alice /cbox small");
        // The join and ten messages make 11 entries for 9 slots, so the two oldest, the join and
        // message 1, are dropped.
        for (int i = 1; i <= 10; i++) type("alice tab message " + i);
        String seen = type("alice /cbox");
        assertTrue(seen.startsWith("alice opens \"CHAT BOX: small\" (9 slots)\nalice   slot 0: PAPER"), seen);
        assertTrue(seen.contains("[message 10]") && seen.contains("slot 8: PAPER") && seen.contains("[message 2]"), seen);
        // The bracket matters here, because "[message 10]" also contains "[message 1" but never
        // "[message 1]".
        assertFalse(seen.contains("[message 1]") || seen.contains("joined"), seen);
    }
}
