/*
 * Holds one player's UUID, name and password exactly as passed in, fixed after construction; only
 * the UUID and password have getters.
 */
package com.ixsatix.lts_auth.data;

import java.util.UUID;

public class PlayerData {
    private final UUID uuid;
    private final String name;
    private final String password;

    public PlayerData(UUID uuid, String name, String password) {
        this.uuid = uuid;
        this.name = name;
        this.password = password;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getPassword() {
        return password;
    }
}
