// Part of the stand-in for the Bukkit/Spigot server (stubs/): the server behind the Bukkit API.
package standin;

import org.bukkit.ChatColor;

/**
 * Prints what a player or the console receives: "[who] text", one line each, colour codes stripped.
 */
final class Out {

    private Out() {
    }

    static String strip(String text) {
        return text == null ? "null" : ChatColor.stripColor(text);
    }

    static void print(String who, String text) {
        for (String line : strip(text).split("\r?\n", -1)) {
            System.out.println("[" + who + "] " + line);
        }
    }
}
