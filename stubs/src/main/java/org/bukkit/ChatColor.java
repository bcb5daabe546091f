// Stand-in de l'API Bukkit : les couleurs du chat.
package org.bukkit;

/**
 * Only two colors, unlike Bukkit's full enum.
 */
public enum ChatColor {
    GRAY('7'),
    GREEN('a');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(altColorChar + "(?=[0-9a-fk-orA-FK-OR])", "§");
    }
}
