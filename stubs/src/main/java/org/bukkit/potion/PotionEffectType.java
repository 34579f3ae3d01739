/* Stand-in of the Paper server API: the effects under their current names. */
package org.bukkit.potion;

public enum PotionEffectType {
    BLINDNESS,
    REGENERATION,
    RESISTANCE,
    ABSORPTION,
    STRENGTH,
    SPEED,
    NIGHT_VISION,
    SLOWNESS,
    WEAKNESS;

    /** The effect of this name in any case, or null. */
    public static PotionEffectType getByName(String name) {
        for (PotionEffectType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
