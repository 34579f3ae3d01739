/*
 * Holds two permission node strings, static but not final.
 */
package voxel.wp.ipurgenight.utils;

public class Permissions
{
	public static String ignorePurge = "ignorepurge.admin";

	public static String purgeAdmin = "ipurge.admin";
}
