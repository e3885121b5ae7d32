/*
 * Registers /login with a single string argument "password" and checks it through AuthManager. It
 * returns 0 with an error message when the player has no stored record, is already authenticated,
 * or gives the wrong password. On success it returns 1, and AuthManager itself sends the
 * confirmation.
 */
package com.ixsatix.lts_auth.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.ixsatix.lts_auth.manager.AuthManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class LoginCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("login")
                .then(Commands.m_82129_("password", StringArgumentType.string())
                        .executes(context -> {
                            ServerPlayer player = context.getSource().m_81375_();
                            String password = StringArgumentType.getString(context, "password");

                            // The registration check comes first, so an unregistered player gets
                            // the /register hint rather than a wrong-password error.
                            if (!AuthManager.getInstance().isRegistered(player.m_20148_())) {
                                context.getSource().m_81352_(Component.m_237113_("Ты не зарегестрирован! Используй /register <password>"));
                                return 0;
                            }

                            if (AuthManager.getInstance().isAuthenticated(player.m_20148_())) {
                                context.getSource().m_81352_(Component.m_237113_("Ты уже зашёл!"));
                                return 0;
                            }

                            // A successful login adds the UUID to the authenticated set, which
                            // ends the timer, the position reset and the interaction block in
                            // LtsAuthMod.
                            if (AuthManager.getInstance().login(player, password)) {
                                return 1;
                            } else {
                                context.getSource().m_81352_(Component.m_237113_("Неверный пароль!"));
                                return 0;
                            }
                        })
                )
        );
    }
}
