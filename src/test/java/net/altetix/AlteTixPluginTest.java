package net.altetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.StandInServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Le plug-in chargé par le serveur stand-in, piloté par des lignes de console. */
class AlteTixPluginTest {

    /**
     * Taken once when the class loads, before any test swaps System.out, so restoreOut puts back
     * the real stream.
     */
    private static final PrintStream STDOUT = System.out;

    @TempDir
    File plugins;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        server = new StandInServer(plugins);
        server.load(getClass().getClassLoader());
    }

    @AfterEach
    void restoreOut() {
        System.setOut(STDOUT);
    }

    /** Tape les lignes et rend ce qu'elles ont affiché. */
    private String run(String... lines) throws Exception {
        // Only what these lines print is returned, e.g. run("quit Alice") gives "" when nothing is
        // announced.
        out.reset();
        for (String line : lines) server.handle(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static Player player(String name) {
        return Bukkit.getPlayerExact(name);
    }

    private static boolean invisible(String name) {
        return !player(name).getActivePotionEffects().isEmpty();
    }

    private Path config() {
        // The data folder is named from plugin.yml, so this path assumes the plug-in is called
        // AlteTix.
        return new File(plugins, "AlteTix/config.yml").toPath();
    }

    @Test
    void configWrittenAndVanishKeptAcrossRestart() throws Exception {
        assertTrue(Files.exists(config()));
        run("join Alice", "vanish Alice");
        // stop() only runs onDisable, so Alice stays in the player map and her effect can be
        // checked as removed.
        server.stop();
        assertFalse(invisible("Alice"));

        // A new server forgets every player; Alice rejoins with the same name-derived UUID, so her
        // vanish must come back from the previous run.
        start();
        run("join Bob", "join Alice");
        assertTrue(invisible("Alice"));
        assertFalse(player("Bob").canSee(player("Alice")));
    }

    @Test
    void reEnableVanishesOnlinePlayersAgain() throws Exception {
        run("join Alice", "join Bob");
        player("Alice").setAllowFlight(true);
        run("vanish Alice");
        server.stop();
        // Reloads the plug-in on the same server: Alice is still online, so enabling must vanish
        // her again without any join.
        server.load(getClass().getClassLoader());
        assertTrue(invisible("Alice") && player("Alice").isFlying());
        // She had allow-flight but was not flying before vanish, so unvanishing must restore
        // exactly that.
        run("vanish Alice");
        assertTrue(player("Alice").getAllowFlight() && !player("Alice").isFlying());
    }

    @Test
    void vanishTogglesEffectsVisibilityAndBroadcast() throws Exception {
        String shown = run("join Alice", "join Bob", "op Alice", "Alice /vanish");
        assertTrue(shown.contains("[Bob] §eAlice a quitté la partie"));
        assertTrue(shown.contains("[Alice] §7Vous êtes maintenant invisible."));
        assertTrue(invisible("Alice") && player("Alice").isFlying());
        assertFalse(player("Bob").canSee(player("Alice")));

        shown = run("Alice /vanish");
        assertTrue(shown.contains("[console] §eAlice a rejoint la partie"));
        assertFalse(invisible("Alice") || player("Alice").getAllowFlight());
        assertTrue(player("Bob").canSee(player("Alice")));
    }

    @Test
    void refusals() throws Exception {
        run("join Alice", "join Bob");
        // Bob is not op, so each form of the command gets the same refusal.
        String denied = "[Bob] §cVous n'avez pas la permission.";
        assertTrue(run("Bob /vanish").contains(denied));
        assertTrue(run("Bob /vanish Alice").contains(denied));
        assertTrue(run("Bob /vanish list").contains(denied));
        // The console has no player of its own to toggle, so a bare vanish prints the usage.
        assertTrue(run("vanish").contains("[console] Console: /vanish <joueur>"));
        assertTrue(run("vanish Nobody").contains("[console] §cJoueur introuvable."));
    }

    @Test
    void listShowsOnlineByNameAndOfflineByUuid() throws Exception {
        assertTrue(run("vanish list").contains("[console] §7Aucun joueur invisible."));
        assertTrue(run("join Alice", "join Bob", "vanish Alice").contains("[console] §7Alice est maintenant invisible."));
        // Read before Bob quits, since getPlayerExact finds no one once he has left.
        String bob = player("Bob").getUniqueId().toString();
        String shown = run("vanish Bob", "quit Bob", "vanish list");
        assertTrue(shown.contains("[console] §7- Alice"));
        assertTrue(shown.contains("[console] §7- " + bob + " (hors ligne)"));
    }

    @Test
    void reloadAppliesEditedConfig() throws Exception {
        // Rewrites the file on disk; the test then expects vanish reload to apply both the flight
        // setting and the new message.
        Files.writeString(config(), Files.readString(config())
                .replace("flight: true", "flight: false")
                .replace("Vous êtes maintenant invisible.", "Disparu !"));
        assertTrue(run("vanish reload").contains("[console] §a[AlteTix] Configuration rechargée."));
        assertTrue(run("join Alice", "vanish Alice").contains("[Alice] §7Disparu !"));
        assertFalse(player("Alice").getAllowFlight());
    }

    @Test
    void vanishedPlayerQuitsAndJoinsSilently() throws Exception {
        run("join Alice", "join Bob", "vanish Alice");
        assertEquals("", run("quit Alice"));
        assertEquals("", run("join Alice"));
        assertTrue(invisible("Alice") && player("Alice").isFlying());
        assertFalse(player("Bob").canSee(player("Alice")));
        // Carol arrives after the vanish, so hiding must also reach players who join later.
        run("join Carol");
        assertFalse(player("Carol").canSee(player("Alice")));
    }

    @Test
    void pingHidesOnlyOnlineVanishedPlayers() throws Exception {
        // Dan and Eve stay vanished while offline; they must not lower the count, so 3 online
        // minus Alice gives 2.
        run("join Dan", "join Eve", "vanish Dan", "vanish Eve", "quit Dan", "quit Eve");
        run("join Alice", "join Bob", "join Carol", "vanish Alice");
        assertTrue(run("ping").contains("Joueurs affichés : 2"));
        Files.writeString(config(), Files.readString(config())
                .replace("hide-from-server-list-count: true", "hide-from-server-list-count: false"));
        assertTrue(run("vanish reload", "ping").contains("Joueurs affichés : 3"));
    }

    @Test
    void flyingGivenBackAfterVanishTwice() throws Exception {
        run("join Alice");
        player("Alice").setAllowFlight(true);
        player("Alice").setFlying(true);
        run("vanish Alice", "vanish Alice");
        assertTrue(player("Alice").getAllowFlight() && player("Alice").isFlying());
    }

    @Test
    void vanishedPlayersSeeEachOther() throws Exception {
        run("join Alice", "join Bob", "join Carol", "vanish Alice", "vanish Bob");
        assertTrue(player("Alice").canSee(player("Bob")) && player("Bob").canSee(player("Alice")));
        assertFalse(player("Carol").canSee(player("Bob")));
        // Once visible again Alice loses sight of Bob, who is still vanished, while he keeps
        // seeing her.
        run("vanish Alice");
        assertFalse(player("Alice").canSee(player("Bob")));
        assertTrue(player("Bob").canSee(player("Alice")));
    }
}
