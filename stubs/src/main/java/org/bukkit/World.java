/*
 * Stand-in of the Paper server API: a flat world, solid ground up to GROUND_Y and air above, that
 * keeps its time and its entities.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class World {

    public static final int GROUND_Y = 64;
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 319;

    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    private long time;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        // Keeps the value as given. Bukkit's setTime moves the clock to that time of a 24000-tick
        // day, so getTime stays below 24000.
        this.time = time;
        Bukkit.getServer().print(name, "time set to " + time);
    }

    public Location getSpawnLocation() {
        return new Location(this, 0.5, GROUND_Y + 1, 0.5);
    }

    public Material getBlockType(int x, int y, int z) {
        return y <= GROUND_Y ? Material.GRASS_BLOCK : Material.AIR;
    }

    /** The Y of the highest block that is not air. */
    public int getHighestBlockYAt(Location location) {
        int x = location.getBlockX();
        int z = location.getBlockZ();
        int y = MAX_Y;
        while (y > MIN_Y && getBlockType(x, y, z) == Material.AIR) {
            y--;
        }
        return y;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public <T extends Entity> List<T> getEntitiesByClass(Class<T> type) {
        return entities.stream().filter(type::isInstance).map(type::cast).toList();
    }

    public Entity spawnEntity(Location location, EntityType type) {
        // Every type becomes a plain LivingEntity here, where Bukkit builds the type's own entity.
        LivingEntity entity = new LivingEntity(type.name(), type, location.clone());
        entities.add(entity);
        Bukkit.getServer().print(name, "spawned " + type + " at " + location);
        return entity;
    }

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        Bukkit.getServer().print(name, count + " " + particle + " particles at " + location);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print(name, "sound " + sound + " at " + location);
    }
}
