/* Stand-in of the Paper server API: a world's thunder about to start or stop. */
package org.bukkit.event.weather;

import org.bukkit.event.Event;

public class ThunderChangeEvent extends Event {

    private final boolean to;

    public ThunderChangeEvent(boolean to) {
        this.to = to;
    }

    public boolean toThunderState() {
        return to;
    }
}
