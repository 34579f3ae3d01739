/*
 * Stand-in of the Paper server API: an online player. It holds the permissions granted to it, and
 * every permission when op, as undeclared permissions default to op on a real server.
 */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender {

    private final boolean op;
    private final Set<String> permissions = new HashSet<>();

    public Player(String name, boolean op, Location location) {
        // getType() is null for players here, not EntityType.PLAYER.
        super(name, null, location);
        this.op = op;
    }

    public UUID getUniqueId() {
        // Derived from the bare name, unlike a server's account UUID, or in offline mode the
        // name-based UUID of "OfflinePlayer:" plus the name.
        return UUID.nameUUIDFromBytes(getName().getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOnline() {
        return Bukkit.getServer().getPlayer(getName()) == this;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    @Override
    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print(getName(), "sound " + sound + " at " + location);
    }

    @Override
    public void sendMessage(Component message) {
        Bukkit.getServer().print(getName(), "chat: " + Server.plain(message));
    }

    @Override
    public void showTitle(Title title) {
        Bukkit.getServer().print(getName(), "title: " + Server.plain(title.title()) + " / " + Server.plain(title.subtitle()));
    }

    @Override
    public void sendActionBar(Component message) {
        Bukkit.getServer().print(getName(), "action bar: " + Server.plain(message));
    }
}
