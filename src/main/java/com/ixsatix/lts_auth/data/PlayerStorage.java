/*
 * Holds player records as a map from UUID to PlayerData in memory and mirrors it to players.json
 * in the lts_auth folder of the Forge config directory. The constructor loads the file once, and
 * reads are served from memory only. Every addPlayer rewrites the whole file. Loading falls back
 * to an empty map when the file is absent, empty or unreadable, so players is never null after
 * construction.
 */
package com.ixsatix.lts_auth.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.logging.LogUtils;
import com.ixsatix.lts_auth.LtsAuthMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

public class PlayerStorage {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Pretty printing writes the map as indented JSON.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path STORAGE_DIR = FMLPaths.CONFIGDIR.get().resolve(LtsAuthMod.MODID);
    private static final Path STORAGE_FILE = STORAGE_DIR.resolve("players.json");

    private Map<UUID, PlayerData> players;

    public PlayerStorage() {
        load();
    }

    public void load() {
        if (!Files.exists(STORAGE_FILE)) {
            players = new HashMap<>();
            return;
        }

        try (Reader reader = Files.newBufferedReader(STORAGE_FILE)) {
            // The anonymous TypeToken subclass keeps the generic types, so Gson builds UUID keys
            // and PlayerData values instead of plain strings and maps.
            Type type = new TypeToken<Map<UUID, PlayerData>>(){}.getType();
            players = GSON.fromJson(reader, type);
            // Gson returns null for an empty file, which would otherwise leave players null for
            // every later call.
            if (players == null) {
                players = new HashMap<>();
            }
        } catch (IOException e) {
            LOGGER.error("Failed to load player data", e);
            players = new HashMap<>();
        }
    }

    public void save() {
        try {
            // The folder is created before the first write, because newBufferedWriter does not
            // create parent directories.
            if (!Files.exists(STORAGE_DIR)) {
                Files.createDirectories(STORAGE_DIR);
            }

            // The writer truncates the file and writes the full map; an IOException is only
            // logged, and the in-memory map keeps the change.
            try (Writer writer = Files.newBufferedWriter(STORAGE_FILE)) {
                GSON.toJson(players, writer);
            }
        } catch (IOException e) {
            LOGGER.error("Failed to save player data", e);
        }
    }

    public PlayerData getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    public void addPlayer(PlayerData player) {
        // A record with an existing UUID replaces the old one.
        players.put(player.getUuid(), player);
        save();
    }

    public boolean playerExists(UUID uuid) {
        return players.containsKey(uuid);
    }
}
