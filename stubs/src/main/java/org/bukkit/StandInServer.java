// Stand-in d'un serveur Minecraft : charge les plug-ins de ./plugins et lit des lignes de console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

    private final File pluginsFolder;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final Set<String> ops = new HashSet<>();

    public StandInServer(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.players.clear();
        Bukkit.pluginManager = new PluginManager();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("plugins"));
        File[] jars = server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars != null ? jars : new File[0]) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                server.handle(line);
            } catch (Exception e) {
                System.out.println("Erreur : " + e);
            }
        }
        server.stop();
    }

    /** Lit le plugin.yml du chargeur, crée la classe principale et l'active. */
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name));
        if (description.get("commands") instanceof Map<?, ?> declared) {
            for (Object command : declared.keySet()) commands.put((String) command, plugin);
        }
        plugins.add(plugin);
        // Enabled at once with no onLoad step, unlike Bukkit, which calls onLoad on each plugin
        // before enabling any.
        plugin.onEnable();
    }

    public void handle(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        Player player = words.length > 1 ? Bukkit.players.get(words[1]) : null;
        switch (words[0]) {
            case "join" -> {
                Player joined = new Player(words[1], ops.contains(words[1]));
                Bukkit.players.put(joined.getName(), joined);
                PlayerJoinEvent event = new PlayerJoinEvent(joined, "§e" + joined.getName() + " a rejoint la partie");
                Bukkit.pluginManager.callEvent(event);
                announce(event.getJoinMessage());
            }
            case "quit" -> {
                PlayerQuitEvent event = new PlayerQuitEvent(player, "§e" + player.getName() + " a quitté la partie");
                Bukkit.pluginManager.callEvent(event);
                Bukkit.players.remove(player.getName());
                announce(event.getQuitMessage());
            }
            case "op" -> {
                ops.add(words[1]);
                if (player != null) player.setOp(true);
            }
            case "ping" -> {
                ServerListPingEvent event = new ServerListPingEvent(Bukkit.players.size());
                Bukkit.pluginManager.callEvent(event);
                System.out.println("Joueurs affichés : " + event.getNumPlayers());
            }
            case "look" -> {
                List<String> seen = new ArrayList<>();
                for (Player other : Bukkit.players.values()) {
                    if (other != player && player.canSee(other)) seen.add(other.getName());
                }
                System.out.println(player.getName() + " voit " + seen + ", effets "
                        + player.getActivePotionEffects().stream().map(e -> e.getType()).toList()
                        + ", vol autorisé " + player.getAllowFlight() + ", en vol " + player.isFlying());
            }
            default -> {
                // « NOM /commande … » vient d'un joueur, « commande … » de la console
                boolean byPlayer = words.length > 1 && words[1].startsWith("/");
                CommandSender sender = byPlayer ? Bukkit.players.get(words[0]) : Bukkit.getConsoleSender();
                String label = words[byPlayer ? 1 : 0].substring(byPlayer ? 1 : 0);
                JavaPlugin plugin = commands.get(label);
                if (sender == null || plugin == null) {
                    System.out.println("Joueur ou commande inconnus : " + line);
                    return;
                }
                String[] args = Arrays.copyOfRange(words, byPlayer ? 2 : 1, words.length);
                // No plugin.yml permission is checked and the result is ignored here; Bukkit tests
                // the command's permission first and sends its usage text when onCommand returns
                // false.
                plugin.onCommand(sender, new Command(), label, args);
            }
        }
    }

    private void announce(String message) {
        if (message == null) return;
        for (Player player : Bukkit.players.values()) player.sendMessage(message);
    }

    /**
     * Only onDisable is called here and players stay in the map, whereas a real server disconnects
     * them on shutdown.
     */
    public void stop() {
        for (JavaPlugin plugin : plugins) plugin.onDisable();
    }
}
