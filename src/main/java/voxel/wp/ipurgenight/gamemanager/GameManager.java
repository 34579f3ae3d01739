/*
 * Central holder shared by the commands, listeners and tasks. It owns the single Purge instance
 * and the current ActionBarLoop, and it offers title helpers whose durations are given in server
 * ticks. Purge is built in the constructor with this manager, so getPlugin already works when
 * Purge reads it.
 */
package voxel.wp.ipurgenight.gamemanager;

import java.time.Duration;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import voxel.wp.ipurgenight.Main;
import voxel.wp.ipurgenight.tasks.ActionBarLoop;

public class GameManager {
    private final Main plugin;
    private final Purge purge;
    /**
     * Stays null until the first setActionBarLoop call; finishPurge checks for null before
     * stopping it.
     */
    private ActionBarLoop actionBarLoop;


    public GameManager(Main plugin) {
        this.plugin = plugin;
        this.purge = new Purge(this);
    }

    public Main getPlugin(){
        return plugin;
    }

    public Purge getPurge() {
        return purge;
    }

    public ActionBarLoop getActionBarLoop(){
        return actionBarLoop;
    }

    public void setActionBarLoop(ActionBarLoop loop){
        // Stops any previous loop before replacing it, so this method keeps only one loop
        // scheduled at a time.
        if (this.actionBarLoop != null) {
            this.actionBarLoop.stopLoop();
        }
        this.actionBarLoop = loop;
        // Starts immediately and repeats every 40 ticks, about every two seconds.
        this.actionBarLoop.runTaskTimer(getPlugin(), 0, 40);
    }

    public void sendTitleToAllPlayers(
            Component titleText,
            Component subtitleText,
            int fadeIn,
            int stay,
            int fadeOut
    ){
        // Ticks are converted at 50 ms each, so 20, 70, 20 become a 1000 ms fade in, a 3500 ms
        // stay and a 1000 ms fade out; one Title is built and shown to every online player.
        Title customTitle = Title.title(
                titleText,
                subtitleText,
                Title.Times.times(
                        Duration.ofMillis(fadeIn * 50L),
                        Duration.ofMillis(stay * 50L),
                        Duration.ofMillis(fadeOut * 50L)
                )
        );

        for (Player player : Bukkit.getOnlinePlayers()) {
            player.showTitle(customTitle);
        }
    }

    public void sendTitle(
            Player player,
            Component titleText,
            Component subtitleText,
            int fadeIn,
            int stay,
            int fadeOut
    ){
        Title customTitle = Title.title(
                titleText,
                subtitleText,
                Title.Times.times(
                        Duration.ofMillis(fadeIn * 50L),
                        Duration.ofMillis(stay * 50L),
                        Duration.ofMillis(fadeOut * 50L)
                )
        );
        player.showTitle(customTitle);
    }
}
