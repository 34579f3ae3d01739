/*
 * Repeating task that holds the allowed worlds at midnight while a purge is active, and resets
 * them to morning when stopped.
 */
package voxel.wp.ipurgenight.tasks;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import voxel.wp.ipurgenight.gamemanager.GameManager;

public class EternalNight extends BukkitRunnable {

    private final GameManager gameManager;
    private final List<String> allowedWorlds;

    public EternalNight(GameManager gameManager) {
        this.gameManager = gameManager;
        // The allowed-world list is read once here, so config edits apply only to a new instance.
        this.allowedWorlds = gameManager.getPlugin().getConfig().getStringList("mob-spawning.allowed-worlds");
    }

    /**
     * Only allowed worlds that currently hold an online player are reset to time 0; allowed worlds
     * with no players keep their time.
     */
    public void stop() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            World world = player.getWorld();
            if (allowedWorlds.contains(world.getName())) {
                world.setTime(0);
            }
        }
        this.cancel();
    }

    @Override
    public void run() {
        if (!gameManager.getPurge().isPurgeActive()) {
            this.cancel();
            return;
        }

        // Read on every run, so toggling settings.permanent-night takes effect at once; when
        // false, the task stays scheduled but does nothing.
        boolean permanentNight = gameManager.getPlugin().getConfig().getBoolean("settings.permanent-night", true);

        if (!permanentNight) {
            return;
        }

        for (Player player : Bukkit.getOnlinePlayers()) {
            World world = player.getWorld();

            if (allowedWorlds.contains(world.getName())) {
                // 18000 is midnight; setting it on every run keeps the clock from moving on.
                world.setTime(18000L);
            }
        }
    }
}
