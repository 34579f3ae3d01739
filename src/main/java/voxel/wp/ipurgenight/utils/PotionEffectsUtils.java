/*
 * Turns a config string into a PotionEffectType, accepting a "minecraft:" prefix, any letter case
 * and old Bukkit names; null means the input was blank or unknown.
 */
package voxel.wp.ipurgenight.utils;

import java.util.Locale;

import org.bukkit.potion.PotionEffectType;
import org.jetbrains.annotations.Nullable;

public class PotionEffectsUtils
{
	@Nullable
	public static PotionEffectType get(String s)
	{
		if (s == null || s.isBlank()) return null;
		// Lower-casing first makes both the prefix removal and the alias table case-insensitive,
		// so "MINECRAFT:Slow" becomes "slow" and then "slowness".
		String key = s.toLowerCase(Locale.ROOT).replace("minecraft:", "").trim();
		// Map legacy config aliases to modern keys
		key = switch (key)
		{
			case "slow" -> "slowness";
			case "fast_digging" -> "haste";
			case "slow_digging" -> "mining_fatigue";
			case "increase_damage" -> "strength";
			case "heal" -> "instant_health";
			case "harm" -> "instant_damage";
			case "jump" -> "jump_boost";
			case "confusion" -> "nausea";
			case "regen" -> "regeneration";
			case "damage_resistance" -> "resistance";
			case "fast_movement" -> "speed";
			case "invisible" -> "invisibility";
			case "bad_luck" -> "unluck";
			case "dolphin_grace" -> "dolphins_grace";
			case "hero" -> "hero_of_the_village";
			default -> key;
		};
		// First try a 1:1 name match on modern PotionEffectType registry
		PotionEffectType type = PotionEffectType.getByName(key.toUpperCase(Locale.ROOT));
		// A null lookup means this server has no effect under the modern name, so the old name is
		// tried next.
		if (type != null) return type;
		// Fallback: try legacy names that may be present on some versions
		var legacyName = switch (key)
		{
			case "slowness" -> "SLOW";
			case "haste" -> "FAST_DIGGING";
			case "mining_fatigue" -> "SLOW_DIGGING";
			case "strength" -> "INCREASE_DAMAGE";
			case "instant_health" -> "HEAL";
			case "instant_damage" -> "HARM";
			case "jump_boost" -> "JUMP";
			case "nausea" -> "CONFUSION";
			case "resistance" -> "DAMAGE_RESISTANCE";
			// A name without an old alias is retried unchanged, so that second lookup repeats the
			// first.
			default -> key.toUpperCase(Locale.ROOT);
		};
		// Example: "increase_damage" maps to "strength", looks up STRENGTH, and falls back to
		// INCREASE_DAMAGE.
		return PotionEffectType.getByName(legacyName);
	}
}
