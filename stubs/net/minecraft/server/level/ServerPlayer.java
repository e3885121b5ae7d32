// Stand-in for the game's connected player: prints what it is sent, stands at x, y, z.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final GameProfile profile;
    private double x, y, z;
    private boolean teleported; // since the client's last move
    public final Connection f_8906_ = new Connection();

    public ServerPlayer(MinecraftServer server, UUID uuid, String name) {
        super(uuid);
        this.server = server;
        this.profile = new GameProfile(name);
    }

    public GameProfile m_36316_() { return profile; }
    public void m_213846_(Component message) { m_240418_(message, false); }

    public void m_240418_(Component message, boolean actionBar) {
        System.out.println(profile.getName() + (actionBar ? " [action bar]: " : ": ") + message.text());
    }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }

    public void m_6021_(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        teleported = true;
    }

    // The client walks, unless it has not yet seen the last teleport.
    public void move(double x, double y, double z) {
        if (!teleported) {
            m_6021_(x, y, z);
        }
        teleported = false;
    }

    public class Connection {
        public void m_9942_(Component reason) {
            System.out.println(profile.getName() + " disconnected: " + reason.text());
            server.quit(profile.getName());
        }
    }
}
