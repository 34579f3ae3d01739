/*
 * Static helpers that render the purge help menu as Adventure text components: a header, one
 * formatted line per subcommand, and a usage line built from the shared subcommand list.
 * PurgeCommands calls sendHelpMenu whenever the argument count or the subcommand is not
 * recognised.
 */
package voxel.wp.ipurgenight.commands;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.entity.Player;

public class Commands {
    /**
     * Immutable list whose order sets the order of the alternatives in the usage line and of the
     * tab completions.
     */
    public static final List<String> PURGE_SUBCOMMANDS = List.of(
            "start",
            "finish",
            "toggleeffects",
            "reload"
    );

    /**
     * Joins with a pipe, giving "start|finish|toggleeffects|reload" for the usage hint.
     */
    public static String getSubcommandsFormat() {
        return String.join("|", PURGE_SUBCOMMANDS);
    }

    /**
     * label is the alias the player typed, so the menu echoes that alias rather than a fixed
     * command name.
     */
    public static void sendHelpMenu(Player player, String label) {
        player.sendMessage(Component.empty());

        player.sendMessage(Component.text("------ ", NamedTextColor.DARK_RED)
                .append(Component.text("Purge Night Commands", NamedTextColor.RED, TextDecoration.BOLD))
                .append(Component.text(" ------", NamedTextColor.DARK_RED))
        );

        player.sendMessage(Component.empty());


        player.sendMessage(formatCommand(label, "start", "Starts the Purge Night event across configured regions."));

        player.sendMessage(formatCommand(label, "finish", "Ends the Purge Night event and restores default flags/time."));

        player.sendMessage(formatCommand(label, "toggleeffects", "Toggles Purge debuffs preview on yourself (Admin only)."));

        player.sendMessage(formatCommand(label, "reload", "Reloads the config.yml and re-validates WorldGuard regions."));

        player.sendMessage(Component.empty());

        player.sendMessage(Component.text("Usage: ", NamedTextColor.GRAY)
                .append(Component.text("/" + label + " <" + getSubcommandsFormat() + ">", NamedTextColor.YELLOW))
        );

        player.sendMessage(Component.empty());
    }

    /**
     * Builds one line as a dark gray " /", the label and subcommand in gold, a gray separator and
     * a white description; with label "purge" and "start" it reads " /purge start - Starts ...".
     */
    private static Component formatCommand(String label, String subcommand, String description) {
        return Component.text(" /", NamedTextColor.DARK_GRAY)
                .append(Component.text(label + " " + subcommand, NamedTextColor.GOLD))
                .append(Component.text(" - ", NamedTextColor.GRAY))
                .append(Component.text(description, NamedTextColor.WHITE));
    }
}
