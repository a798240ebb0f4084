/*
 * Drives the chat box plug-in through typed lines in one server that lives for the whole class,
 * and checks the exact text each player is printed. The lines go through ServerTest.type, which
 * returns everything printed since the previous call, so each assertion sees only what its own
 * lines caused. The plug-in's boxes are static and shared, so what one test leaves behind stays
 * for the tests after it. The tests cover joining, the newest-first log, dropping empty boxes, Tab
 * chat, line wrapping, broadcasts, /cwho, click cancelling, components and DefaultListener.
 */
package com.selvotec.chatboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvotec.chatboxes.chatbox.ChatBoxChatEvent;
import com.selvotec.chatboxes.chatbox.component.ChatBoxComponent;
import com.selvotec.chatboxes.chatbox.component.ChatBoxes;
import com.selvotec.chatboxes.component.DefaultListener;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each test has players and boxes of its own, since the server lives as long as the class */
class ChatBoxesTest extends ServerTest {
    @BeforeAll
    static void startServer() throws Exception {
        // The login is played before the plug-in is loaded, so the plug-in never handles a12's
        // login; the broadcast test depends on that.
        start("login a12");
    }

    /**
     * The part is used as a regular expression, so callers pass only text without special
     * characters.
     */
    private static int count(String text, String part) {
        // A limit of -1 keeps trailing empty pieces, so the piece count minus one is the number of
        // matches: "x\nx\n" split on "x\n" gives three empty pieces, which is 2 matches.
        return text.split(part, -1).length - 1;
    }

    @Test
    void enablingWritesTheConfigAndListensToTabChat() throws Exception {
        // Enabling copies the default config into the data folder named after plugin.yml's name;
        // rows: 3 is why later boxes open with 27 slots.
        assertTrue(new String(Files.readAllBytes(new File(plugins, "ChatBoxes/config.yml").toPath())).contains("rows: 3"));
        assertTrue(type("login a1", "a1 /cbox start", "a1 tab hi").contains("a1: Message sent to chat box start\n"));
    }

    @Test
    void joiningABoxTellsItsMembers() {
        String seen = type("login a2", "login b2", "a2 /cbox join", "b2 /cbox join", "a2 /cbox");
        assertTrue(seen.contains("a2: You created a new chatbox!\na2: You joined the chatbox join\n"), seen);
        assertTrue(seen.contains("b2: You joined the chatbox join\n") && !seen.contains("b2: You created"), seen);
        // b2's join is logged in the box, so a2, the only other member, hears a sound and gets one
        // unread entry.
        assertTrue(seen.contains("a2 hears ORB_PICKUP\na2: 1 unread chat box message(s)\n"), seen);
        // Newest first, so b2's join entry takes slot 0. Its name begins with the box name in
        // capitals.
        assertTrue(seen.contains("slot 0: SKULL_ITEM \"JOIN (") && seen.contains("[b2 joined]"), seen);
        assertEquals("console: You must be a player to execute this command\n", type("console /cbox join"));
        assertEquals("b2: You are already in that chat box\n", type("b2 /cbox join"));
        // Two arguments make the command fail, so the server prints the usage from plugin.yml.
        assertEquals("b2: /cbox <channel>\n", type("b2 /cbox join two"));
        // A long name is cut to 16 before anything else, so it joins the box of the cut name
        seen = type("a2 /cbox abcdefghijklmnopXYZ", "b2 /cbox abcdefghijklmnopQQQ");
        // Both names share their first 16 characters, so after the cut b2 joins a2's box instead
        // of creating one.
        assertTrue(seen.contains("a2: You joined the chatbox abcdefghijklmnop\n"), seen);
        assertTrue(seen.contains("b2: You joined the chatbox abcdefghijklmnop\n") && !seen.contains("b2: You created"), seen);
    }

    @Test
    void viewingShowsTheLogNewestFirstAndClearsTheUnreadCount() {
        type("login a3", "login b3", "a3 /cbox view", "b3 /cbox view", "b3 tab the quick brown fox jumps over the lazy dog");
        String seen = type("a3 /cbox");
        // The message of b3 is newer than b3's join, so it fills slot 0.
        assertTrue(seen.startsWith("a3 opens \"CHAT BOX: view\" (27 slots)\na3   slot 0: PAPER \"b3 ("), seen);
        // The message is wrapped over lore lines. The line "the quick brown fox jumps over" has 30
        // characters, and adding " the" would make 34, past the 32-character width shown by the
        // wrapping test.
        assertTrue(seen.contains("[the quick brown fox jumps over, the lazy dog]\na3   slot 1: SKULL_ITEM"), seen);
        // Opening the box in the previous call cleared a3's count, so this new message counts as 1
        // again.
        assertTrue(type("b3 tab again").contains("a3: 1 unread chat box message(s)\n"));
        // c3 is in no box, so /cbox without a name has nothing to open and fails with the usage.
        assertEquals("c3: /cbox <channel>\n", type("login c3", "c3 /cbox"));
        // A member whose box was dropped while they were away gets it back, empty
        type("c3 /cbox away", "c3 quit", "a3 /cbox elsewhere", "login c3", "c3 tab back");
        seen = type("c3 /cbox");
        assertTrue(seen.contains("\"CHAT BOX: away\" (27 slots)\nc3   slot 0: PAPER \"c3 (") && seen.contains("[back]"), seen);
    }

    @Test
    void leavingTheLastMemberDropsTheBox() {
        // Moving to "new" leaves "old" with no members, so that box and its "note" are dropped.
        type("login a4", "a4 /cbox old", "a4 tab note", "a4 /cbox new");
        String seen = type("a4 /cbox old", "a4 /cbox");
        // Rejoining "old" creates the box afresh, so a4 gets the created message and the log no
        // longer holds "note".
        assertTrue(seen.contains("a4: You created a new chatbox!\n") && !seen.contains("note"), seen);
    }

    @Test
    void tabChatLogsTheMessageAndTellsTheOtherMembers() {
        type("login a5", "login b5", "a5 /cbox tabs", "b5 /cbox tabs");
        String seen = type("b5 tab hello there");
        assertTrue(seen.contains("b5: Message sent to chat box tabs\n"), seen);
        // a5 has two unread entries, b5's join and the message, while the sender b5 is not
        // counted.
        assertTrue(seen.contains("a5 hears ORB_PICKUP\na5: 2 unread chat box message(s)\n") && !seen.contains("b5: 1 unread"), seen);
        seen = type("a5 /cbox");
        assertTrue(seen.contains("slot 0: PAPER \"b5 (") && seen.contains("[hello there]"), seen);
        // A tab line starting with "/" prints nothing, so it is neither logged nor run as a
        // command.
        assertEquals("", type("b5 tab /cwho a5"));
        // For a player in no box, the plug-in only opens and closes a 9-slot default "Chest"
        // inventory.
        assertEquals("c5 opens \"Chest\" (9 slots)\nc5 closes the inventory\n", type("login c5", "c5 tab not in a box"));
    }

    @Test
    void wrappedLinesKeepEveryCharacter() {
        type("login a6", "a6 /cbox wrap", "a6 tab k", "a6 tab aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa b", "a6 tab abcdefghijklmnopqrstuvwxyz0123456789ABCDEF");
        String seen = type("a6 /cbox");
        assertTrue(seen.contains("[abcdefghijklmnopqrstuvwxyz012345, 6789ABCDEF]"), seen);
        assertTrue(seen.contains("[aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa, b]") && seen.contains("[k]"), seen);
    }

    @Test
    void broadcastReachesEveryBoxAndTellsEachMemberOnce() {
        type("login a7", "login b7", "a7 /cbox cast1", "b7 /cbox cast2");
        String seen = type("a7 /cbroadcast server restarts soon");
        // The broadcast goes into every box, and a7 gets one confirmation for each box, whether or
        // not a7 belongs to it.
        assertEquals(1, count(seen, "a7: Message sent to chat box cast1\n"), seen);
        assertEquals(1, count(seen, "a7: Message sent to chat box cast2\n"), seen);
        assertEquals(1, count(seen, "b7 hears"), seen);
        // The broadcast notice has its own wording, without "(s)", and each member is told exactly
        // once.
        assertEquals(1, count(seen, "b7: 1 unread chat box messages\n"), seen);
        // In the log, a broadcast is a SLIME_BALL entry named after its sender.
        assertTrue(type("b7 /cbox").contains("SLIME_BALL \"BROADCAST - a7 ("));
        assertTrue(type("a7 /cbox").contains("[server restarts soon]"));
        // a12 was online before the plug-in was enabled, so never logged in to it
        seen = type("a12 /cbox cast1", "b7 /cbox cast1", "a7 /cbroadcast again");
        // a12 first gets one unread entry from b7's join, then two after the broadcast, though the
        // plug-in never saw a12 log in.
        assertTrue(seen.contains("a12: 1 unread chat box message(s)\n") && seen.contains("a12: 2 unread chat box messages\n"), seen);
        assertEquals("a7: /cbroadcast <message>\n", type("a7 /cbroadcast"));
    }

    @Test
    void cwhoTellsWhichBoxAPlayerIsIn() {
        type("login a8", "login b8", "a8 /cbox who");
        assertEquals("b8: a8 is in chat box who\n", type("b8 /cwho a8"));
        assertEquals("a8: b8 is in not in a chat box\n", type("a8 /cwho b8"));
        // A name that is not online and a second argument both fail with the usage.
        assertEquals("a8: /cwho <player>\na8: /cwho <player>\n", type("a8 /cwho nobody", "a8 /cwho a8 b8"));
    }

    @Test
    void clicksAreCancelledInChatBoxesOnly() {
        assertTrue(type("login a9", "a9 /cbox click", "a9 /cbox", "a9 click 0").endsWith("a9 click 0: cancelled\n"));
        // This inventory is opened on the player directly, not by the plug-in, so clicks in it are
        // left alone.
        server.getPlayer("a9").openInventory(Bukkit.createInventory(null, 9, "Other"));
        assertTrue(type("a9 click 0").endsWith("a9 click 0: not cancelled\n"));
    }

    /**
     * Records each ChatBoxChatEvent it is given as "name: message", so a test can see which chats
     * reached it.
     */
    public static class Recorder extends ChatBoxComponent {
        final List<String> heard = new ArrayList<>();

        @EventHandler
        public void onChat(ChatBoxChatEvent e) {
            heard.add(e.getPlayer().getName() + ": " + e.getMessage());
        }

        @Override
        public Plugin getOwningPlugin() {
            return Main.ChatBoxesInstance;
        }
    }

    @Test
    void componentsHearChatUntilUnregistered() {
        Recorder recorder = new Recorder();
        // Registering under a new name returns true, and the component then receives
        // ChatBoxChatEvent for Tab chat.
        assertTrue(ChatBoxes.register(recorder, "recorder"));
        type("login a10", "a10 /cbox parts", "a10 tab one");
        assertTrue(ChatBoxes.unregister("recorder"));
        // A second unregister under the same name returns false, since nothing is registered there
        // any more.
        assertFalse(ChatBoxes.unregister("recorder"));
        type("a10 tab two");
        // Only "one" was heard, because "two" was typed after unregistering.
        assertEquals(Collections.singletonList("a10: one"), recorder.heard);
        // Registering the same recorder again under that name returns false.
        assertFalse(ChatBoxes.register(recorder, "recorder"));
    }

    @Test
    void defaultListenerCommandsUseThePluginsBoxes() {
        type("login a11", "login b11", "b11 /cbox other");
        // A fresh DefaultListener acts on the same static boxes the plug-in uses, which is why the
        // players' typed /cbox sees its changes.
        DefaultListener listener = new DefaultListener();
        listener.onCommand(server.getPlayer("a11"), new Command("cbox"), "cbox", new String[] {"shared"});
        listener.onCommand(server.getPlayer("b11"), new Command("cbroadcast"), "cbroadcast", new String[] {"hi"});
        String seen = type("a11 /cbox");
        // b11's broadcast reaches a11 in "shared" exactly once.
        assertEquals(1, count(seen, "a11: 1 unread chat box messages\n"), seen);
        assertTrue(seen.contains("a11 opens \"CHAT BOX: shared\"") && !seen.contains("a11: 2 unread"), seen);
        listener.onCommand(server.getPlayer("b11"), new Command("cbox"), "cbox", new String[] {"sharedsharedshar"});
        // The 19-character name is cut to the 16 characters b11 used, so a11 joins b11's box and
        // both joins are logged there.
        listener.onCommand(server.getPlayer("a11"), new Command("cbox"), "cbox", new String[] {"sharedsharedsharXYZ"});
        seen = type("a11 /cbox");
        assertTrue(seen.contains("[a11 joined]") && seen.contains("[b11 joined]"), seen);
    }
}
