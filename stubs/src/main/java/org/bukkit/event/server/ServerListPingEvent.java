// Stand-in de l'API Bukkit : la liste des serveurs demande le nombre de joueurs.
package org.bukkit.event.server;

public class ServerListPingEvent {

    private int numPlayers;

    public ServerListPingEvent(int numPlayers) {
        this.numPlayers = numPlayers;
    }

    public int getNumPlayers() {
        return numPlayers;
    }

    public void setNumPlayers(int numPlayers) {
        this.numPlayers = numPlayers;
    }
}
