/*
 * Holds one constant string, iPurgeNightMob, used as a metadata key.
 */
package voxel.wp.ipurgenight.utils;

public class Metadatas
{
	public static final String PurgeMob = "iPurgeNightMob";
}
