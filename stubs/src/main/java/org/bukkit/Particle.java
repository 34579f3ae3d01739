/* Stand-in of the Paper server API: the particles the plug-in shows. */
package org.bukkit;

public enum Particle {
    SOUL_FIRE_FLAME,
    TOTEM_OF_UNDYING
}
