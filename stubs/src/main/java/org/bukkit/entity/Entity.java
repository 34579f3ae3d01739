/* Stand-in of the Paper server API: something in a world, with a position and metadata. */
package org.bukkit.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.FixedMetadataValue;

public class Entity {

    private final String name;
    private final Location location;
    private final Map<String, FixedMetadataValue> metadata = new HashMap<>();

    public Entity(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location.clone();
    }

    public double getY() {
        return location.getY();
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    /**
     * Keeps one value per key and ignores the owning plug-in, where Bukkit keeps each plug-in's
     * value for a key side by side.
     */
    public void setMetadata(String key, FixedMetadataValue value) {
        metadata.put(key, value);
        Bukkit.getServer().print(name, "metadata " + key + " = " + value.value());
    }

    public boolean isDead() {
        return !getWorld().getEntities().contains(this);
    }

    public void remove() {
        getWorld().getEntities().remove(this);
        Bukkit.getServer().print(name, "removed at " + location);
    }

    /** The other entities within x, y and z blocks of this one on each axis. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return getWorld().getEntities().stream()
                .filter(other -> other != this)
                .filter(other -> Math.abs(other.location.getX() - location.getX()) <= x
                        && Math.abs(other.location.getY() - location.getY()) <= y
                        && Math.abs(other.location.getZ() - location.getZ()) <= z)
                .toList();
    }
}
