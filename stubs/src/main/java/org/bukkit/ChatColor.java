// Stand-in for the Bukkit/Paper API, written for the BountyHunter plug-in: not Bukkit's code.
package org.bukkit;

public final class ChatColor {
    private static final String CODES = "0123456789abcdefklmnorABCDEFKLMNOR";

    private ChatColor() {}

    public static String translateAlternateColorCodes(char altChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altChar && CODES.indexOf(chars[i + 1]) >= 0) chars[i] = '\u00a7';
        }
        return new String(chars);
    }
}
