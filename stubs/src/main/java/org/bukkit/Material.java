/* Stand-in of the Paper server API: the materials the plug-in, its config and the stand-in name. */
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR(false),
    CAVE_AIR(false),
    GRASS_BLOCK(true),
    LAVA(false),
    FIRE(false),
    JACK_O_LANTERN(true),
    MILK_BUCKET(false),
    POTION(false),
    BREAD(false),
    ROTTEN_FLESH(false),
    BONE(false),
    STRING(false),
    DIAMOND(false),
    GOLDEN_APPLE(false);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }

    /** The material with this name in any case, with or without "minecraft:", or null. */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT).replace("MINECRAFT:", "").replace(' ', '_'));
        } catch (IllegalArgumentException unknown) {
            return null;
        }
    }
}
