package net.altetix.listener;

import net.altetix.VanishManager;
import net.altetix.util.ServerListPingUtil;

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
        // The count includes vanished players who are not online, for example 3 online and 5
        // vanished gives -2, which is clamped to 0.
        int adjusted = event.getNumPlayers() - vanishManager.getVanishedCount();
        ServerListPingUtil.setNumPlayers(event, Math.max(0, adjusted));
    }
}
