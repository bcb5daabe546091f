/*
 * Tracks vanished players by UUID, stores that set in vanished.yml, and applies the in-game side:
 * per-viewer hidePlayer/showPlayer, an optional invisibility potion and optional forced flight.
 * vanish and unvanish update the set first, then the effects, then visibility against each online
 * player, and finally rewrite the file. applyJoinVisibility does the same pairing for a player who
 * joins or is online at enable. Vanished players see each other, while visible players see no
 * vanished player. Flight state from before forcing is kept in two UUID-keyed maps so
 * removeEffects can restore it.
 */
package net.altetix;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class VanishManager {

    private final Plugin plugin;
    private final File dataFile;
    /**
     * Filled from disk by the constructor, before any settings are loaded.
     */
    private final Set<UUID> vanished = ConcurrentHashMap.newKeySet();

    /**
     * Has entries only while flight is forced; removeEffects removes both entries together.
     */
    private final Map<UUID, Boolean> previousAllowFlight = new ConcurrentHashMap<>();
    private final Map<UUID, Boolean> previousFlying = new ConcurrentHashMap<>();

    private boolean invisibilityPotionEnabled;
    private boolean flightEnabled;

    public VanishManager(Plugin plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "vanished.yml");
        loadPersisted();
    }

    public void loadSettings(FileConfiguration cfg) {
        this.invisibilityPotionEnabled = cfg.getBoolean("effects.invisibility-potion", true);
        this.flightEnabled = cfg.getBoolean("effects.flight", true);
    }

    public boolean isVanished(Player player) {
        return vanished.contains(player.getUniqueId());
    }

    public boolean isVanished(UUID uuid) {
        return vanished.contains(uuid);
    }

    public int getVanishedCount() {
        return vanished.size();
    }

    public List<UUID> getVanishedIds() {
        return new ArrayList<>(vanished);
    }

    public boolean vanish(Player player) {
        // Set.add returns false for a duplicate, so a second vanish changes nothing, saves nothing
        // and returns false.
        if (!vanished.add(player.getUniqueId())) {
            return false;
        }
        applyEffects(player);
        for (Player other : Bukkit.getOnlinePlayers()) {
            if (other.equals(player)) continue;
            // Vanished players keep seeing each other: the newly vanished player is shown every
            // already-vanished one instead of being hidden from them.
            if (isVanished(other)) {
                player.showPlayer(plugin, other);
                continue;
            }
            other.hidePlayer(plugin, player);
        }
        savePersisted();
        return true;
    }

    public boolean unvanish(Player player) {
        // An already visible player gives false with no effects touched and no save.
        if (!vanished.remove(player.getUniqueId())) {
            return false;
        }
        removeEffects(player);
        for (Player other : Bukkit.getOnlinePlayers()) {
            if (other.equals(player)) continue;
            other.showPlayer(plugin, player);
            // Redevenu visible, le joueur ne voit plus les joueurs cachés
            if (isVanished(other)) player.hidePlayer(plugin, other);
        }
        savePersisted();
        return true;
    }

    /**
     * Only hides, never shows. Example: when vanished A joins with visible B and vanished C
     * online, B hides A, nothing is called between A and C, and a visible D joining hides C.
     */
    public void applyJoinVisibility(Player joined) {
        boolean joinedIsVanished = isVanished(joined);

        if (joinedIsVanished) {
            applyEffects(joined);
        }

        for (Player other : Bukkit.getOnlinePlayers()) {
            if (other.equals(joined)) continue;
            boolean otherIsVanished = isVanished(other);

            if (joinedIsVanished && !otherIsVanished) {
                other.hidePlayer(plugin, joined);
            }
            if (otherIsVanished && !joinedIsVanished) {
                joined.hidePlayer(plugin, other);
            }
        }
    }

    private void applyEffects(Player player) {
        if (invisibilityPotionEnabled) {
            // durée très longue, amplificateur 0, ambient false, particules false
            player.addPotionEffect(new PotionEffect(
                    PotionEffectType.INVISIBILITY,
                    Integer.MAX_VALUE,
                    0,
                    false,
                    false
            ));
        }
        if (flightEnabled) {
            // Stores the flight state before forcing flight, so removeEffects can restore
            // allow-flight and flying afterwards.
            previousAllowFlight.put(player.getUniqueId(), player.getAllowFlight());
            previousFlying.put(player.getUniqueId(), player.isFlying());
            // Allow-flight is set before flying, because Bukkit rejects setFlying(true) when
            // flight is not allowed.
            player.setAllowFlight(true);
            player.setFlying(true);
        }
    }

    void removeEffects(Player player) {
        // Retirés même si un rechargement a depuis désactivé l'effet
        player.removePotionEffect(PotionEffectType.INVISIBILITY);
        // Removing from both maps keeps them in step; prevFlying is non-null whenever prevAllow
        // is, because applyEffects stores both together.
        Boolean prevAllow = previousAllowFlight.remove(player.getUniqueId());
        Boolean prevFlying = previousFlying.remove(player.getUniqueId());
        // L'autorisation de voler d'abord, puis l'état de vol mémorisé, s'il y en a un
        if (prevAllow != null) {
            player.setAllowFlight(prevAllow);
            player.setFlying(prevFlying);
        }
    }

    private void loadPersisted() {
        // Without a file the set stays empty.
        if (!dataFile.exists()) return;
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(dataFile);
        for (String uuidStr : yaml.getStringList("vanished")) {
            try {
                // Entries that are not UUID strings are skipped, and the rest still load.
                vanished.add(UUID.fromString(uuidStr));
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    private void savePersisted() {
        // The whole file is rebuilt from the current set each time; on an IOException only a
        // warning is logged and the in-memory set is kept.
        YamlConfiguration yaml = new YamlConfiguration();
        List<String> list = new ArrayList<>();
        for (UUID id : vanished) {
            list.add(id.toString());
        }
        yaml.set("vanished", list);
        try {
            yaml.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().warning("Impossible de sauvegarder vanished.yml : " + e.getMessage());
        }
    }
}
