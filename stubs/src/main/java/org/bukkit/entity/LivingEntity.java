/* Stand-in of the Paper server API: a mob or player, with equipment and potion effects. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {

    private final EntityType type;
    private final EntityEquipment equipment = new EntityEquipment(this);
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

    public LivingEntity(String name, EntityType type, Location location) {
        super(name, location);
        this.type = type;
    }

    public EntityType getType() {
        return type;
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        // Replaces any effect of this type and always returns true; a server merges it with an
        // existing effect and returns whether it was added.
        effects.put(effect.getType(), effect);
        Bukkit.getServer().print(getName(), "effect added: " + effect.getType());
        return true;
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    public void removePotionEffect(PotionEffectType type) {
        if (effects.remove(type) != null) {
            Bukkit.getServer().print(getName(), "effect removed: " + type);
        }
    }

    /** What death or a milk bucket does: every effect is removed. */
    public void clearPotionEffects() {
        new ArrayList<>(effects.keySet()).forEach(this::removePotionEffect);
    }
}
