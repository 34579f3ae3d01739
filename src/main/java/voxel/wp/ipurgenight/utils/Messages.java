/*
 * Holds the fixed Adventure text components shown to players: a chat prefix reading [iPurgeNight]
 * in gold between dark gray brackets, plus bold dark red and dark gray lines announcing the start
 * and end of the purge night.
 */
package voxel.wp.ipurgenight.utils;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

public class Messages
{
	/**
	 * The space inside the closing bracket keeps any text appended after the prefix from touching
	 * it.
	 */
	public static final Component PREFIX = Component.text("[", NamedTextColor.DARK_GRAY).append(Component.text("iPurgeNight", NamedTextColor.GOLD)).append(Component.text("] ", NamedTextColor.DARK_GRAY));

	public static final Component TITLE_START = Component.text("THE PURGE NIGHT", NamedTextColor.DARK_RED, TextDecoration.BOLD);
	public static final Component SUBTITLE_START = Component.text("THE DARKNESS HAS TAKEN OVER", NamedTextColor.DARK_GRAY, TextDecoration.BOLD);

	/**
	 * The finish title is identical to the start title; only the subtitle changes between the two.
	 */
	public static final Component TITLE_FINISH = Component.text("THE PURGE NIGHT", NamedTextColor.DARK_RED, TextDecoration.BOLD);
	public static final Component SUBTITLE_FINISH = Component.text("THE DARKNESS HAS DISPERSED", NamedTextColor.DARK_GRAY, TextDecoration.BOLD);

	public static final Component PURGE_START = Component.text("THE PURGE NIGHT HAS BEGUN", NamedTextColor.DARK_RED, TextDecoration.BOLD);
	public static final Component PURGE_WARNING = Component.text("BE CAREFUL", NamedTextColor.DARK_RED, TextDecoration.BOLD);
}
