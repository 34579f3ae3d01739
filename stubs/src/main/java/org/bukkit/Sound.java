/* Stand-in of the Paper server API: the sounds the plug-in plays. */
package org.bukkit;

public enum Sound {
    ENTITY_ZOMBIE_VILLAGER_CONVERTED,
    ENTITY_WITHER_DEATH,
    AMBIENT_CAVE,
    BLOCK_AMETHYST_BLOCK_PLACE
}
