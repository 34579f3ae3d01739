/*
 * Resolves a configured name to a Bukkit Particle, returning null instead of throwing when nothing
 * matches.
 */
package voxel.wp.ipurgenight.utils;

import java.util.Locale;

import javax.annotation.Nullable;

import org.bukkit.Particle;

public class ParticleUtils
{
	@Nullable
	public static Particle get(String s)
	{
		if (s == null || s.isBlank()) return null;
		// Upper-casing with the root locale keeps matching independent of the server's default
		// locale, so "flame" finds FLAME.
		var key = s.toUpperCase(Locale.ROOT).trim();
		try
		{
			return Particle.valueOf(key);
		}
		catch (IllegalArgumentException ignored)
		{
		}
		// Fallbacks for alternate particle names
		switch (key)
		{
			// Both spellings try TOTEM_OF_UNDYING first and then TOTEM, so either constant works.
			case "TOTEM_OF_UNDYING", "TOTEM" ->
			{
				try
				{
					return Particle.valueOf("TOTEM_OF_UNDYING");
				}
				catch (IllegalArgumentException e2)
				{
					return Particle.valueOf("TOTEM");
				}
			}
			case "SOUL_FIRE_FLAME" ->
			{
				try
				{
					return Particle.valueOf("SOUL_FIRE_FLAME");
				}
				catch (IllegalArgumentException e)
				{
					return null; // If not present in this version
				}
			}
			default ->
			{
				return null;
			}
		}
	}
}
