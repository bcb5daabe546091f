/*
 * Lowers the player count shown in server-list pings by the number of vanished players online,
 * when the config flag allows it. The flag is cached by loadSettings and refreshed on reload;
 * until loadSettings runs it is false and pings are left alone.
 */
package net.altetix.listener;

import net.altetix.VanishManager;
import net.altetix.util.ServerListPingUtil;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public class PingListener implements Listener {

    private final VanishManager vanishManager;
    private boolean hideFromCount;

    public PingListener(VanishManager vanishManager) {
        this.vanishManager = vanishManager;
    }

    public void loadSettings(FileConfiguration cfg) {
        this.hideFromCount = cfg.getBoolean("player-count.hide-from-server-list-count", true);
    }

    @EventHandler
    public void onPing(ServerListPingEvent event) {
        if (!hideFromCount) return;
        // Seuls les joueurs cachés connectés sont retirés du compte, qui ne descend pas sous 0
        long vanishedOnline = Bukkit.getOnlinePlayers().stream().filter(vanishManager::isVanished).count();
        int adjusted = event.getNumPlayers() - (int) vanishedOnline;
        // ServerListPingUtil calls the setter by reflection, and the count stays unchanged when
        // that setter is absent.
        ServerListPingUtil.setNumPlayers(event, Math.max(0, adjusted));
    }
}
