/* Stand-in of the Paper server API: the mobs the config names, each with its usual drop. */
package org.bukkit.entity;

import org.bukkit.Material;

public enum EntityType {
    ZOMBIE(Material.ROTTEN_FLESH),
    SKELETON(Material.BONE),
    SPIDER(Material.STRING);

    private final Material drop;

    EntityType(Material drop) {
        this.drop = drop;
    }

    public Material getDrop() {
        return drop;
    }
}
