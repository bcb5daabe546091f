// Stand-in de l'API Bukkit : les types d'effet de potion.
package org.bukkit.potion;

public class PotionEffectType {

    public static final PotionEffectType INVISIBILITY = new PotionEffectType("INVISIBILITY");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
