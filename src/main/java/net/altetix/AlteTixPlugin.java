/*
 * Entry point that creates one shared VanishManager and hands it to the join/quit listener, the
 * server-list ping listener and the vanish command handler. onEnable has to build the manager and
 * load its settings before reapplying visibility to players already online and before the
 * listeners and command handler receive it. reload rereads the config and pushes it into both the
 * manager and the ping listener. onDisable removes effects from vanished online players but leaves
 * the stored list, so they are vanished again on the next enable.
 */
package net.altetix;

import net.altetix.command.VanishCommand;
import net.altetix.listener.JoinQuitListener;
import net.altetix.listener.PingListener;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class AlteTixPlugin extends JavaPlugin {

    private VanishManager vanishManager;
    private PingListener pingListener;
    private VanishCommand commandHandler;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists yet, so getConfig below reads real
        // values.
        saveDefaultConfig();

        vanishManager = new VanishManager(this);
        // Must come before applyJoinVisibility, because applyEffects reads the potion and flight
        // flags set here, which are false until loaded.
        vanishManager.loadSettings(getConfig());
        // Les joueurs cachés encore connectés (réactivation) retrouvent effets et masquage
        Bukkit.getOnlinePlayers().forEach(vanishManager::applyJoinVisibility);

        pingListener = new PingListener(vanishManager);
        pingListener.loadSettings(getConfig());

        Bukkit.getPluginManager().registerEvents(new JoinQuitListener(vanishManager), this);
        Bukkit.getPluginManager().registerEvents(pingListener, this);

        commandHandler = new VanishCommand(this, vanishManager);

        getLogger().info("AlteTix actif.");
    }

    @Override
    public void onDisable() {
        // On retire l'invisibilité des joueurs cachés encore connectés
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Their flight is restored too; vanished.yml is kept, so the next enable vanishes them
            // again.
            if (vanishManager.isVanished(player)) {
                // Only the potion and flight are undone here; no showPlayer is called for the
                // hidden players.
                vanishManager.removeEffects(player);
            }
        }
    }

    public void reload() {
        // Both consumers copy config values into their own fields, so each must be reloaded
        // explicitly or it keeps the old values.
        reloadConfig();
        vanishManager.loadSettings(getConfig());
        pingListener.loadSettings(getConfig());
    }

    public VanishManager getVanishManager() {
        return vanishManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every command sent to this plugin goes to VanishCommand.handle, whatever the label.
        return commandHandler.handle(sender, args);
    }
}
