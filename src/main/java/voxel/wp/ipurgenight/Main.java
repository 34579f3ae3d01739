/*
 * Bootstraps the plugin. On enable it builds one GameManager and hands it to the command executor,
 * the tab completer and the event listener, so all of them share the same Purge state; it then
 * writes the default config. On disable, while a purge is still running, it removes spawned purge
 * mobs and sets the region flags back.
 */
package voxel.wp.ipurgenight;

import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;

import voxel.wp.ipurgenight.commands.PurgeCommands;
import voxel.wp.ipurgenight.completer.PurgeTabCompleter;
import voxel.wp.ipurgenight.gamemanager.GameManager;
import voxel.wp.ipurgenight.listeners.PurgeEvents;

public final class Main extends JavaPlugin {

    private GameManager gameManager;

    @Override
    public void onEnable() {

        getLogger().info("iPurgeNight is on!");

        gameManager = new GameManager(this);

        PurgeCommands commands = new PurgeCommands(gameManager);
        getCommand(commands.commandName).setExecutor(commands);
        getCommand(commands.commandName).setTabCompleter(new PurgeTabCompleter(gameManager));

        getServer().getPluginManager().registerEvents(new PurgeEvents(gameManager), this);

        loadConfig();
    }

    @Override
    public void onDisable() {

        if (gameManager.getPurge().isPurgeActive()) {
            gameManager.getPurge().removeAllPurgeMobs();

            // After a restart the purge is inactive and finish is refused, so the regions get
            // their flags back here, as finishPurge sets them.
            ConsoleCommandSender console = getServer().getConsoleSender();
            for (Map<?, ?> entry : getConfig().getMapList("purge-regions")) {
                String world = (String) entry.get("world");
                String region = (String) entry.get("region");

                if (world != null && region != null) {
                    getServer().dispatchCommand(console, "rg flag -w " + world + " " + region + " pvp deny");
                    getServer().dispatchCommand(console, "rg flag -w " + world + " " + region + " invincible allow");
                }
            }
        }
        getLogger().info("iPurgeNight was disabled!");
    }

    public void loadConfig() {
        // copyDefaults(true) merges the bundled defaults into the loaded config, and saveConfig
        // writes the result to disk.
        getConfig().options().copyDefaults(true);
        saveConfig();
    }

}
