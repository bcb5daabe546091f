// Stand-in de l'API Bukkit : un joueur ou la console.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
