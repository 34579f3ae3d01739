/*
 * Repeating task that broadcasts an action bar to the whole server, switching between two messages
 * on each run. It cancels itself once the purge ends or stopLoop has been called.
 */
package voxel.wp.ipurgenight.tasks;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

import voxel.wp.ipurgenight.gamemanager.Purge;

public class ActionBarLoop extends BukkitRunnable {

    private final Purge purge;
    private final Component actionBarMessage1;
    private final Component actionBarMessage2;
    private boolean isMessage1 = true;
    private boolean shouldContinue = true;

    public ActionBarLoop(Purge purge, Component actionBarMessage1, Component actionBarMessage2) {
        this.purge = purge;
        this.actionBarMessage1 = actionBarMessage1;
        this.actionBarMessage2 = actionBarMessage2;
    }

    /**
     * Only sets a flag; the next run sees it and cancels before sending anything.
     */
    public void stopLoop() {
        shouldContinue = false;
    }


    @Override
    public void run() {

        // The end check comes before sending, so no message goes out after the purge ends.
        if (!purge.isPurgeActive() || !shouldContinue) {
            this.cancel();
            return;
        }

        Component actionBarMessage = isMessage1 ? actionBarMessage1 : actionBarMessage2;
        Bukkit.getServer().sendActionBar(actionBarMessage);
        isMessage1 = !isMessage1; // Alternar la flag para la siguiente ejecución
    }
}
