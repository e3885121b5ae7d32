/*
 * Gates each joining player behind a password. The join handler clears any earlier authentication
 * in AuthManager, records a tick counter and the coordinates at join, and sends a register or
 * login prompt. At the END phase of every server tick, the counter of each unauthenticated player
 * goes up by one. A reminder goes out every 100 ticks, and the connection is dropped with a
 * message once the counter reaches KICK_TIMEOUT_TICKS. Until AuthManager reports the UUID as
 * authenticated, each player tick passes the join coordinates to m_6021_ and interact events are
 * canceled; the /register and /login commands registered here are how that ends.
 */
package com.ixsatix.lts_auth;

import com.mojang.logging.LogUtils;
import com.ixsatix.lts_auth.command.LoginCommand;
import com.ixsatix.lts_auth.command.RegisterCommand;
import com.ixsatix.lts_auth.manager.AuthManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(LtsAuthMod.MODID)
public class LtsAuthMod {
    public static final String MODID = "lts_auth";
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Ticks counted since join, keyed by player UUID; an entry is removed once the player
     * authenticates or quits, so only players still being timed remain.
     */
    private final Map<UUID, Integer> joinTicks = new HashMap<>();
    /**
     * Coordinates captured at join and read on every player tick while that player is
     * unauthenticated.
     */
    private final Map<UUID, double[]> joinPositions = new HashMap<>();
    /**
     * Reminders fire at ticks 100, 200, and so on up to 1200, so the twelfth reminder and the kick
     * happen in the same tick.
     */
    private static final int KICK_TIMEOUT_TICKS = 1200; // 60 секунд при 20 TPS

    public LtsAuthMod() {
        // Registering the instance lets Forge find its @SubscribeEvent instance methods; without
        // it none of the handlers below would run.
        MinecraftForge.EVENT_BUS.register(this);
        LOGGER.info("LTS Auth Mod initialized!");
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        RegisterCommand.register(event.getDispatcher());
        LoginCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Clearing first means a UUID still in the authenticated set from an earlier session
            // must log in again.
            AuthManager.getInstance().logout(player.m_20148_());
            // The counter starts at 0, so the first reminder comes on the 100th END tick after
            // joining.
            joinTicks.put(player.m_20148_(), 0);
            joinPositions.put(player.m_20148_(), new double[]{player.m_20185_(), player.m_20186_(), player.m_20189_()});

            if (AuthManager.getInstance().isRegistered(player.m_20148_())) {
                player.m_213846_(Component.m_237113_("§6Пожалуйста, залогинься используя: /login <password>"));
            } else {
                player.m_213846_(Component.m_237113_("§6Пожалуйста, зарегайся используя: /register <password>"));
            }
        }
    }

    @SubscribeEvent
    public void onPlayerQuit(net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent event) {
        AuthManager.getInstance().logout(event.getEntity().m_20148_());
        // Removing the counter stops the tick loop from timing a player who has left.
        joinTicks.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public void onServerTick(net.minecraftforge.event.TickEvent.ServerTickEvent event) {
        if (event.phase == net.minecraftforge.event.TickEvent.Phase.END) {
            // Iterating over a copy's key set lets the loop put into and remove from joinTicks
            // without a ConcurrentModificationException.
            for (UUID uuid : new HashMap<>(joinTicks).keySet()) {
                if (!AuthManager.getInstance().isAuthenticated(uuid)) {
                    int ticks = joinTicks.get(uuid) + 1;
                    joinTicks.put(uuid, ticks);

                    // If no player is found, the counter has already advanced but no reminder or
                    // kick is sent.
                    ServerPlayer player = event.getServer().m_6846_().m_11259_(uuid);
                    if (player != null) {
                        // Показываем помощь каждые 5 секунд
                        if (ticks % 100 == 0) {
                            if (AuthManager.getInstance().isRegistered(uuid)) {
                                player.m_240418_(Component.m_237113_("§cПожалуйста, залогинься используя: /login <password>"), true);
                            } else {
                                player.m_240418_(Component.m_237113_("§cПожалуйста, зарегайся используя: /register <password>"), true);
                            }
                        }

                        // Кикаем после таймаута
                        if (ticks >= KICK_TIMEOUT_TICKS) {
                            player.f_8906_.m_9942_(Component.m_237113_("Время истекло!"));
                        }
                    }
                } else {
                    // Once authenticated, the entry is dropped and the timer stops for that
                    // player.
                    joinTicks.remove(uuid);
                }
            }
        }
    }

    @SubscribeEvent
    public void onPlayerMove(net.minecraftforge.event.TickEvent.PlayerTickEvent event) {
        // Runs at the START of each player tick, so the stored coordinates are applied before that
        // tick's own processing.
        if (event.phase == net.minecraftforge.event.TickEvent.Phase.START &&
                event.player instanceof ServerPlayer player) {
            if (!AuthManager.getInstance().isAuthenticated(player.m_20148_())) {
                double[] pos = joinPositions.get(player.m_20148_());
                player.m_6021_(pos[0], pos[1], pos[2]);
            }
        }
    }

    @SubscribeEvent
    public void onPlayerInteract(net.minecraftforge.event.entity.player.PlayerInteractEvent event) {
        if (event.getEntity() instanceof ServerPlayer player &&
                !AuthManager.getInstance().isAuthenticated(player.m_20148_())) {
            // Every PlayerInteractEvent subtype is canceled for unauthenticated players; once
            // authenticated, events pass untouched.
            event.setCanceled(true);
        }
    }
}
