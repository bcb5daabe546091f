// Stand-in de l'API Bukkit : un joueur connecté au serveur stand-in.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender {

    private final String name;
    private final UUID uniqueId;
    private final Set<UUID> hidden = new HashSet<>();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private boolean op;
    private boolean allowFlight;
    private boolean flying;

    public Player(String name, boolean op) {
        this.name = name;
        // Dérivé du nom : le joueur garde son UUID d'un démarrage à l'autre
        this.uniqueId = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        this.op = op;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    /** Un op a toutes les permissions, les autres aucune. */
    public boolean hasPermission(String permission) {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * The plugin argument is ignored here; Bukkit tracks hiding per plugin, so a player stays
     * hidden until every plugin that hid them shows them again.
     */
    public void hidePlayer(Plugin plugin, Player player) {
        hidden.add(player.getUniqueId());
    }

    public void showPlayer(Plugin plugin, Player player) {
        hidden.remove(player.getUniqueId());
    }

    public boolean canSee(Player player) {
        return !hidden.contains(player.getUniqueId());
    }

    public void addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return effects.values();
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    /** Retirer l'autorisation de voler fait aussi atterrir. */
    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        if (!allowFlight) flying = false;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        if (flying && !allowFlight) {
            throw new IllegalArgumentException("Vol impossible sans autorisation de voler");
        }
        this.flying = flying;
    }
}
