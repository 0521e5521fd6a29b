package de.obderen.util;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class GuiUtils {

    /**
     * Erstellt eine farbige Message (auch für Lore/Names).
     */
    public static String color(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    /**
     * Spielt einen Sound ab, basierend auf seinem Namen.
     */
    public static void playSound(Player p, String soundName) {
        try {
            Sound sound = Sound.valueOf(soundName);
            p.playSound(p.getLocation(), sound, 1f, 1f);
        } catch (IllegalArgumentException e) {
            // Fallback, falls der Soundname unbekannt ist
            p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
        }
    }
}
