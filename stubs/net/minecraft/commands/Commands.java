// Stand-in for the game's command node helpers.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher.Node;
import com.mojang.brigadier.arguments.StringArgumentType;

public class Commands {
    /**
     * Returns the node itself; the game's helpers return builders.
     */
    public static Node<CommandSourceStack> m_82127_(String name) { return new Node<>(name, null); }
    public static Node<CommandSourceStack> m_82129_(String name, StringArgumentType type) { return new Node<>(name, type); }
}
