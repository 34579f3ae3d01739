/*
 * Executes the purge command for players. It checks the admin permission (or op), shows help
 * unless exactly one argument is given, and dispatches the lower-cased subcommand either to the
 * shared Purge instance or to a config reload. Console and other non-player senders are refused.
 */
package voxel.wp.ipurgenight.commands;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

import voxel.wp.ipurgenight.gamemanager.GameManager;
import voxel.wp.ipurgenight.utils.Messages;
import voxel.wp.ipurgenight.utils.Permissions;

public class PurgeCommands implements Listener, CommandExecutor {

    private final GameManager gameManager;

    /**
     * Main looks the command up by this name when it registers both the executor and the tab
     * completer.
     */
    public String commandName = "purge";

    public PurgeCommands(GameManager gameManager) {
        this.gameManager = gameManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (sender instanceof Player player) {

            // Permission is checked before the command name, so an unauthorised player gets the
            // denial message for any command routed here.
            if (!player.hasPermission(Permissions.purgeAdmin) && !player.isOp()) {
                player.sendMessage(Messages.PREFIX
                        .append(Component.text("You do not have permission to use this command.", NamedTextColor.RED)));
                return true;
            }

            if (cmd.getName().equalsIgnoreCase(commandName)) {

                // Zero arguments and two or more arguments both fall back to the help menu, so
                // "/purge" and "/purge start now" show the same menu.
                if (args.length != 1) {
                    Commands.sendHelpMenu(player, label);
                    return true;
                }

                // Lower-casing makes "START" and "Start" match the cases below.
                switch (args[0].toLowerCase()) {
                    case "start":
                        boolean starting = !gameManager.getPurge().isPurgeActive();
                        gameManager.getPurge().startPurge(player);
                        if (starting) {
                            player.sendMessage(Messages.PREFIX
                                    .append(Component.text("The Purge has started!", NamedTextColor.GREEN)));
                        }
                        break;

                    case "finish":
                        boolean finishing = gameManager.getPurge().isPurgeActive();
                        gameManager.getPurge().finishPurge(player);
                        if (finishing) {
                            player.sendMessage(Messages.PREFIX
                                    .append(Component.text("The Purge has finished!", NamedTextColor.RED)));
                        }
                        break;


                    case "toggleeffects":
                        gameManager.getPurge().toggleAdmPurgeEffects(player);
                        break;

                    // While the purge is active a reload is refused; without this, finishPurge
                    // would restore flags from whatever purge-regions list the reloaded file
                    // holds.
                    case "reload":
                        if (gameManager.getPurge().isPurgeActive()){
                            player.sendMessage(Messages.PREFIX
                                    .append(Component.text("You must finish the Purge event first before reloading!", NamedTextColor.RED)));
                            return true;
                        }

                        gameManager.getPlugin().reloadConfig();
                        break;


                    default:
                        Commands.sendHelpMenu(player, label);
                        break;
                }
                return true;
            }
        } else {
            sender.sendMessage(Messages.PREFIX
                    .append(Component.text("Only players can use this command.", NamedTextColor.RED)));
            return true;
        }
        // Reached only when a permitted player runs a command whose name is not "purge"; returning
        // false makes Bukkit show that command's usage.
        return false;
    }
}
