// Stand-in de l'API Bukkit : l'état du serveur, tenu par StandInServer.
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    static final Map<String, Player> players = new LinkedHashMap<>();
    static PluginManager pluginManager = new PluginManager();
    private static final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    private Bukkit() {}

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    /**
     * Name lookup here is case-sensitive, unlike Bukkit, whose getPlayerExact ignores case.
     */
    public static Player getPlayerExact(String name) {
        return players.get(name);
    }

    public static Player getPlayer(UUID id) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(id)) return player;
        }
        return null;
    }

    public static CommandSender getConsoleSender() {
        return console;
    }
}
