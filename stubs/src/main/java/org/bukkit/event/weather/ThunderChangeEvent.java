/* Stand-in of the Paper server API: a world's thunder about to start or stop. */
package org.bukkit.event.weather;

import org.bukkit.World;
import org.bukkit.event.Event;

public class ThunderChangeEvent extends Event {

    private final World world;
    private final boolean to;

    public ThunderChangeEvent(World world, boolean to) {
        this.world = world;
        this.to = to;
    }

    public World getWorld() {
        return world;
    }

    public boolean toThunderState() {
        return to;
    }
}
