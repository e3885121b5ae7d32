// Stand-in for the game's command source: the player who typed the command.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(ServerPlayer player) {
    public ServerPlayer m_81375_() { return player; }
    public void m_81352_(Component message) { player.m_213846_(message); }
}
