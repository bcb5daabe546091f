/*
 * On join, hands the arriving player to the vanish manager first, then drops the join message if
 * that player is vanished; on quit, drops a vanished player's quit message, so the server
 * announces neither.
 */
package net.altetix.listener;

import net.altetix.VanishManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class JoinQuitListener implements Listener {

    private final VanishManager vanishManager;

    public JoinQuitListener(VanishManager vanishManager) {
        this.vanishManager = vanishManager;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        vanishManager.applyJoinVisibility(event.getPlayer());
        // Le vanish a déjà annoncé le départ de ce joueur : son arrivée reste muette
        if (vanishManager.isVanished(event.getPlayer())) {
            event.setJoinMessage(null);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        if (vanishManager.isVanished(event.getPlayer())) {
            event.setQuitMessage(null);
        }
    }
}
