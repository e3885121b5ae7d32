/*
 * Registers /register <password>, which creates a stored record and authenticates the player in
 * one step. Already-registered players, and passwords shorter than 4 characters, get an error and
 * result 0. Otherwise AuthManager.register saves the record and sends the confirmation, and the
 * command returns 1.
 */
package com.ixsatix.lts_auth.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.ixsatix.lts_auth.manager.AuthManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class RegisterCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("register")
                .then(Commands.m_82129_("password", StringArgumentType.string())
                        .executes(context -> {
                            ServerPlayer player = context.getSource().m_81375_();
                            String password = StringArgumentType.getString(context, "password");

                            if (AuthManager.getInstance().isRegistered(player.m_20148_())) {
                                context.getSource().m_81352_(Component.m_237113_("Ты уже зарегестрирован!"));
                                return 0;
                            }

                            // length() counts UTF-16 chars: "abc" (3) is rejected, "abcd" (4)
                            // passes.
                            if (password.length() < 4) {
                                context.getSource().m_81352_(Component.m_237113_("Пароль должен содержать минимум 4 символа!"));
                                return 0;
                            }

                            // The record is written to players.json at once through
                            // PlayerStorage.addPlayer, and the player is authenticated without a
                            // separate /login.
                            AuthManager.getInstance().register(player, password);
                            return 1;
                        })
                )
        );
    }
}
