// Stand-in for the game server: starts the mod, posts its events, runs a console on standard input.
package net.minecraft.server;

import static net.minecraftforge.common.MinecraftForge.EVENT_BUS;

import com.ixsatix.lts_auth.LtsAuthMod;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent.*;
import net.minecraftforge.event.entity.player.PlayerEvent.*;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class MinecraftServer {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final PlayerList players = new PlayerList();

    public MinecraftServer() {
        // The mod is built directly and commands are registered only once here; Forge loads mods
        // itself and posts this event again on each data reload.
        new LtsAuthMod();
        EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer();
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop"); ) {
            String[] w = line.split("\\s+");
            try {
                switch (w[0]) {
                    case "join" -> server.join(w[1]);
                    case "tick" -> server.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                    case "move" -> server.move(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                    case "use" -> server.use(w[1]);
                    case "quit" -> server.quit(w[1]);
                    default -> server.command(w[0], line.substring(w[0].length()).trim());
                }
            } catch (RuntimeException e) {
                System.out.println("What?");
            }
        }
    }

    public PlayerList m_6846_() { return players; }

    public static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private ServerPlayer player(String name) {
        return Optional.ofNullable(players.m_11259_(uuid(name))).orElseThrow();
    }

    public void join(String name) {
        ServerPlayer player = new ServerPlayer(this, uuid(name), name);
        players.put(player.m_20148_(), player);
        EVENT_BUS.post(new PlayerLoggedInEvent(player));
    }

    public void command(String name, String line) {
        ServerPlayer player = player(name);
        try {
            dispatcher.execute(line.substring(line.indexOf('/') + 1), new CommandSourceStack(player));
        } catch (CommandSyntaxException e) {
            player.m_213846_(Component.m_237113_(e.getMessage()));
        }
    }

    /**
     * Each tick posts only a START player tick per online player and then an END server tick;
     * Forge also posts the other phase of each.
     */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            for (ServerPlayer player : new ArrayList<>(players.values())) {
                EVENT_BUS.post(new PlayerTickEvent(Phase.START, player));
            }
            EVENT_BUS.post(new ServerTickEvent(Phase.END, this));
        }
    }

    public void move(String name, double x, double y, double z) {
        ServerPlayer player = player(name);
        player.move(x, y, z);
        System.out.println(name + " stands at " + player.m_20185_() + " " + player.m_20186_() + " " + player.m_20189_());
    }

    public void use(String name) {
        boolean cancelled = EVENT_BUS.post(new PlayerInteractEvent(player(name)));
        System.out.println(name + " use: " + (cancelled ? "cancelled" : "went through"));
    }

    public void quit(String name) {
        EVENT_BUS.post(new PlayerLoggedOutEvent(players.remove(player(name).m_20148_())));
    }
}
