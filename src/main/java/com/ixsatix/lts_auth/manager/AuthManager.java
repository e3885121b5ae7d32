/*
 * A lazily created single instance that pairs persistent registration in PlayerStorage with an
 * in-memory set of UUIDs authenticated this session. register and login add to the set and message
 * the player, and logout removes from it. Because the set is never saved, every UUID starts
 * unauthenticated after a restart.
 */
package com.ixsatix.lts_auth.manager;

import com.ixsatix.lts_auth.data.PlayerData;
import com.ixsatix.lts_auth.data.PlayerStorage;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class AuthManager {
    private static AuthManager instance;
    private final PlayerStorage storage;
    private final Set<UUID> authenticatedPlayers = new HashSet<>();

    private AuthManager() {
        this.storage = new PlayerStorage();
    }

    public static AuthManager getInstance() {
        // The first call builds the instance, which loads players.json through the PlayerStorage
        // constructor.
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    public boolean isRegistered(UUID uuid) {
        return storage.playerExists(uuid);
    }

    public boolean isAuthenticated(UUID uuid) {
        return authenticatedPlayers.contains(uuid);
    }

    public void register(ServerPlayer player, String password) {
        PlayerData data = new PlayerData(player.m_20148_(), player.m_36316_().getName(), password);
        storage.addPlayer(data);
        // Registration also authenticates, so a newly registered player skips /login.
        authenticatedPlayers.add(player.m_20148_());
        player.m_213846_(Component.m_237113_("§aУспешная регистрация и вход!"));
    }

    public boolean login(ServerPlayer player, String password) {
        PlayerData data = storage.getPlayer(player.m_20148_());
        // A missing record or any mismatch in the exact string comparison returns false, with no
        // message sent from here.
        if (data != null && data.getPassword().equals(password)) {
            authenticatedPlayers.add(player.m_20148_());
            player.m_213846_(Component.m_237113_("§aУспешный вход!"));
            return true;
        }
        return false;
    }

    public void logout(UUID uuid) {
        // Removing a UUID that is not present does nothing, so repeated logouts on join and quit
        // do no harm.
        authenticatedPlayers.remove(uuid);
    }
}
