// Stand-in de l'API Bukkit : un plug-in chargé par le serveur.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {

    File getDataFolder();

    Logger getLogger();
}
