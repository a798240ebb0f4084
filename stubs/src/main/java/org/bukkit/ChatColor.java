// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit;

/** Chat colours and formats; each is written into text as the section sign and its code */
public enum ChatColor {
    AQUA('b'), DARK_AQUA('3'), DARK_GRAY('8'), DARK_RED('4'), GOLD('6'), GREEN('a'), RED('c'), YELLOW('e'),
    BOLD('l'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
