// Stand-in de l'API Bukkit : un objet dont les méthodes @EventHandler reçoivent les événements.
package org.bukkit.event;

public interface Listener {
}
