/* Stand-in of the Paper server API: a mutable position in a world. */
package org.bukkit;

import java.util.Locale;

import org.bukkit.block.Block;

public class Location {

    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setY(double y) {
        this.y = y;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }

    public Block getBlock() {
        return new Block(world.getBlockType(getBlockX(), (int) Math.floor(y), getBlockZ()));
    }

    @Override
    public String toString() {
        // Prints only the coordinates to one decimal, while Bukkit's Location text also names the
        // world, yaw and pitch.
        return String.format(Locale.ROOT, "%.1f %.1f %.1f", x, y, z);
    }
}
