/*
 * Suggests the first argument of the purge command to senders holding the admin permission or op,
 * by prefix-matching what has been typed so far against the four subcommands. Every other case
 * returns an empty list, which suggests nothing.
 */
package voxel.wp.ipurgenight.completer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import voxel.wp.ipurgenight.commands.Commands;
import voxel.wp.ipurgenight.gamemanager.GameManager;
import voxel.wp.ipurgenight.utils.Permissions;

public class PurgeTabCompleter implements TabCompleter {

    private final GameManager gameManager;

    public PurgeTabCompleter(GameManager gameManager) {
        this.gameManager = gameManager;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args) {

        List<String> completions = new ArrayList<>();

        if (!cmd.getName().equalsIgnoreCase("purge")) {
            return completions;
        }

        if (!sender.hasPermission(Permissions.purgeAdmin) && !sender.isOp()) {
            return completions;
        }

        // Only the first argument is completed; for "/purge start x" the list stays empty.
        if (args.length == 1){
            String currentInput = args[0].toLowerCase();

            for (String sub : Commands.PURGE_SUBCOMMANDS) {
                // Prefix match on lower-cased input: "t" gives "toggleeffects", and an empty
                // argument gives all four.
                if (sub.toLowerCase().startsWith(currentInput)) {
                    completions.add(sub);
                }
            }
        }

        return completions;
    }
}
