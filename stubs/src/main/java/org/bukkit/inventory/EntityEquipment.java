/* Stand-in of the Paper server API: what a mob wears. */
package org.bukkit.inventory;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;

public class EntityEquipment {

    private final LivingEntity owner;

    public EntityEquipment(LivingEntity owner) {
        this.owner = owner;
    }

    public void setHelmet(ItemStack helmet) {
        // Only prints; the helmet is not kept.
        Bukkit.getServer().print(owner.getName(), "wears helmet " + helmet.getType());
    }

    public void setHelmetDropChance(float chance) {
        Bukkit.getServer().print(owner.getName(), "helmet drop chance " + chance);
    }
}
