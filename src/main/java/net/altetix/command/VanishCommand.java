/*
 * Handles /vanish. The words "list" and "reload" are admin subcommands checked before the first
 * argument is taken as a player name. Otherwise it toggles the target through VanishManager and
 * messages the target, the sender when different, every other online player and the console.
 * Message text comes from config under messages.<key>, with & colour codes translated and {player}
 * replaced by the name.
 */
package net.altetix.command;

import java.util.List;
import java.util.UUID;

import net.altetix.AlteTixPlugin;
import net.altetix.VanishManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class VanishCommand {

    private final AlteTixPlugin plugin;
    private final VanishManager vanishManager;

    public VanishCommand(AlteTixPlugin plugin, VanishManager vanishManager) {
        this.plugin = plugin;
        this.vanishManager = vanishManager;
    }

    public boolean handle(CommandSender sender, String[] args) {
        // /vanish list
        if (args.length > 0 && args[0].equalsIgnoreCase("list")) {
            return handleList(sender);
        }
        // /vanish reload
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            return handleReload(sender);
        }

        Player target;
        boolean actingOnSelf;

        if (args.length > 0) {
            // Any argument requires altetix.others, even when it names the sender;
            // altetix.use is not checked on this path.
            if (!sender.hasPermission("altetix.others")) {
                sender.sendMessage(msg("no-permission"));
                return true;
            }
            // Only online players resolve, so naming an offline player gives player-not-found.
            target = Bukkit.getPlayerExact(args[0]);
            if (target == null) {
                sender.sendMessage(msg("player-not-found"));
                return true;
            }
            // True when a player names themself, so they get only the self message.
            actingOnSelf = sender.equals(target);
        } else {
            if (!(sender instanceof Player)) {
                // The console has no player to toggle without a name.
                sender.sendMessage("Console: /vanish <joueur>");
                return true;
            }
            if (!sender.hasPermission("altetix.use")) {
                sender.sendMessage(msg("no-permission"));
                return true;
            }
            target = (Player) sender;
            actingOnSelf = true;
        }

        // Returning true here and on every other path stops Bukkit from showing the command usage.
        toggle(sender, target, actingOnSelf);
        return true;
    }

    private void toggle(CommandSender sender, Player target, boolean actingOnSelf) {
        // The branch follows the current state, so the vanish and unvanish return values are not
        // needed.
        if (vanishManager.isVanished(target)) {
            vanishManager.unvanish(target);
            // Goes to every online player except the target, vanished ones included, and to the
            // console.
            broadcastExcept(target, format("unvanish-broadcast", target));
            target.sendMessage(msg("unvanish-self"));
            if (!actingOnSelf) {
                sender.sendMessage(format("unvanish-other", target));
            }
        } else {
            vanishManager.vanish(target);
            broadcastExcept(target, format("vanish-broadcast", target));
            target.sendMessage(msg("vanish-self"));
            if (!actingOnSelf) {
                sender.sendMessage(format("vanish-other", target));
            }
        }
    }

    private boolean handleList(CommandSender sender) {
        if (!sender.hasPermission("altetix.admin")) {
            sender.sendMessage(msg("no-permission"));
            return true;
        }
        List<UUID> ids = vanishManager.getVanishedIds();
        if (ids.isEmpty()) {
            sender.sendMessage(msg("list-empty"));
            return true;
        }
        sender.sendMessage(msg("list-header"));
        for (UUID id : ids) {
            Player p = Bukkit.getPlayer(id);
            // Vanished players who are offline come only from the stored set, and they are listed
            // by UUID because getPlayer resolves online players only.
            String name = p != null ? p.getName() : id + " (hors ligne)";
            sender.sendMessage(ChatColor.GRAY + "- " + name);
        }
        return true;
    }

    private boolean handleReload(CommandSender sender) {
        if (!sender.hasPermission("altetix.admin")) {
            sender.sendMessage(msg("no-permission"));
            return true;
        }
        // msg reads getConfig on each call, so new message texts apply right after this.
        plugin.reload();
        sender.sendMessage(ChatColor.GREEN + "[AlteTix] Configuration rechargée.");
        return true;
    }

    private void broadcastExcept(Player excluded, String message) {
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (!p.equals(excluded)) {
                p.sendMessage(message);
            }
        }
        Bukkit.getConsoleSender().sendMessage(message);
    }

    private String msg(String key) {
        // A missing key falls back to the key itself, so an absent messages.no-permission prints
        // "no-permission".
        String raw = plugin.getConfig().getString("messages." + key, key);
        return ChatColor.translateAlternateColorCodes('&', raw);
    }

    private String format(String key, Player player) {
        // Example: "&7{player} left" for Steve becomes "§7Steve left".
        return msg(key).replace("{player}", player.getName());
    }
}
