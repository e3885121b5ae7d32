package com.ixsatix.lts_auth;

import static org.junit.jupiter.api.Assertions.*;

import com.ixsatix.lts_auth.data.PlayerStorage;
import com.ixsatix.lts_auth.manager.AuthManager;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.*;

// Runs in target/ through the server stand-in's console methods; each test has its own player.
class LtsAuthModTest {
    static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    static MinecraftServer server;

    @BeforeAll
    static void start() throws IOException {
        // Without this, players registered in an earlier run would be asked to log in and refused
        // a second /register.
        Files.deleteIfExists(Path.of("config/lts_auth/players.json"));
        System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        System.setErr(System.out);
        // Built after the redirect so the mod's startup line lands in the buffer for startLogs.
        server = new MinecraftServer();
    }

    /**
     * UTF-8 here matches the encoding of the PrintStream, so the Cyrillic messages compare intact.
     */
    static boolean printed(String text) {
        return OUT.toString(StandardCharsets.UTF_8).contains(text);
    }

    @Test
    void startLogs() {
        assertTrue(printed("LTS Auth Mod initialized!"));
    }

    @Test
    void joinAsksToRegisterOrLogIn() {
        server.join("Newcomer");
        assertTrue(printed("Newcomer: §6Пожалуйста, зарегайся"));
        server.command("Newcomer", "/register abcd");
        server.quit("Newcomer");
        server.join("Newcomer");
        assertTrue(printed("Newcomer: §6Пожалуйста, залогинься"));
    }

    @Test
    void registerRefusesShortPasswordAndSecondTime() {
        server.join("Registrant");
        server.command("Registrant", "/register abc");
        assertTrue(printed("Registrant: Пароль должен"));
        server.command("Registrant", "/register abcd");
        assertTrue(printed("Registrant: §aУспешная регистрация"));
        server.command("Registrant", "/register abcd");
        assertTrue(printed("Registrant: Ты уже зарегестрирован!"));
    }

    @Test
    void loginRefusesUnknownRepeatedAndWrongAndWorksAfterRestart() {
        server.join("Returner");
        server.command("Returner", "/login abcd");
        assertTrue(printed("Returner: Ты не зарегестрирован!"));
        server.command("Returner", "/register abcd");
        // Registering already logs the player in, so this login is refused as repeated.
        server.command("Returner", "/login abcd");
        assertTrue(printed("Returner: Ты уже зашёл!"));
        server.quit("Returner");
        server.join("Returner");
        server.command("Returner", "/login my");
        assertTrue(printed("Returner: Неверный пароль!"));
        server.command("Returner", "/login abcd");
        assertTrue(printed("Returner: §aУспешный вход!"));
        assertEquals("abcd", new PlayerStorage().getPlayer(MinecraftServer.uuid("Returner")).getPassword());
    }

    @Test
    void reminderEvery100Ticks() {
        server.join("Forgetful");
        // 99 ticks print no reminder, and the 100th tick prints it.
        server.tick(99);
        assertFalse(printed("Forgetful [action bar]"));
        server.tick(1);
        assertTrue(printed("Forgetful [action bar]: §cПожалуйста, зарегайся"));
    }

    @Test
    void kickAfter1200TicksWithoutLogin() {
        server.join("Idler");
        server.join("Member");
        server.command("Member", "/register abcd");
        // Member registered and so is logged in, which leaves only Idler to be kicked when tick
        // 1200 arrives.
        server.tick(1199);
        assertFalse(printed("Idler disconnected"));
        server.tick(1);
        assertTrue(printed("Idler disconnected: Время истекло!"));
        assertFalse(printed("Member disconnected"));
    }

    @Test
    void heldInPlaceUntilLoggedIn() {
        server.join("Walker");
        server.tick(1);
        server.move("Walker", 5, 0, 5);
        assertTrue(printed("Walker stands at 0.0 0.0 0.0"));
        server.move("Walker", 6, 0, 6);
        server.tick(1);
        // The move to 6 went through, and the following tick pulled the player back to x 0.
        assertEquals(0, server.m_6846_().m_11259_(MinecraftServer.uuid("Walker")).m_20185_());
        server.command("Walker", "/register abcd");
        // This move only clears the teleport left by the last tick; after the next tick, with the
        // player logged in, the second move to 5 sticks.
        server.move("Walker", 5, 0, 5);
        server.tick(1);
        server.move("Walker", 5, 0, 5);
        assertTrue(printed("Walker stands at 5.0 0.0 5.0"));
    }

    @Test
    void interactionCancelledUntilLoggedIn() {
        server.join("Builder");
        server.use("Builder");
        assertTrue(printed("Builder use: cancelled"));
        server.command("Builder", "/register abcd");
        server.use("Builder");
        assertTrue(printed("Builder use: went through"));
    }

    @Test
    void quitLogsOut() {
        server.join("Leaver");
        server.command("Leaver", "/register abcd");
        server.quit("Leaver");
        assertFalse(AuthManager.getInstance().isAuthenticated(MinecraftServer.uuid("Leaver")));
    }
}
