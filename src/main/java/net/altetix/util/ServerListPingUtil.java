package net.altetix.util;

import java.lang.reflect.Method;

import org.bukkit.event.server.ServerListPingEvent;

/**
 * Fixe le nombre de joueurs affiché dans la liste des serveurs. La méthode
 * {@code ServerListPingEvent#setNumPlayers} est résolue par réflexion au premier appel ;
 * si elle est absente, l'appel ne fait rien.
 */
public final class ServerListPingUtil {

    private static volatile boolean resolved;
    private static Method setNumPlayers;

    private ServerListPingUtil() {}

    public static void setNumPlayers(ServerListPingEvent event, int count) {
        resolve();
        // resolve() is synchronized, so reading the field right after it sees the value written
        // there.
        if (setNumPlayers == null) return;
        try {
            setNumPlayers.invoke(event, count);
        } catch (Exception ignored) {
        }
    }

    private static synchronized void resolve() {
        if (resolved) return;
        // Set before the lookup, so the lookup runs only once even if the method is missing.
        resolved = true;
        try {
            setNumPlayers = ServerListPingEvent.class.getMethod("setNumPlayers", int.class);
        } catch (NoSuchMethodException ignored) {
        }
    }
}
