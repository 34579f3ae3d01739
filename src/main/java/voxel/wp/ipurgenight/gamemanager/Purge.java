/*
 * Runs the purge event lifecycle. startPurge sets the active flag and starts the eternal-night
 * task. It then opens PvP and turns off invincibility in each configured WorldGuard region through
 * console commands, announces the event and blinds players without the ignore permission. Last, it
 * schedules the mob spawner and the action bar loop; finishPurge reverses these steps. The active
 * flag, the task handles and the set of admins previewing effects are shared state read by
 * commands, listeners and tasks, and removeAllPurgeMobs deletes tagged mobs when the plugin is
 * disabled.
 */
package voxel.wp.ipurgenight.gamemanager;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import voxel.wp.ipurgenight.Main;
import voxel.wp.ipurgenight.tasks.ActionBarLoop;
import voxel.wp.ipurgenight.tasks.EternalNight;
import voxel.wp.ipurgenight.tasks.PurgeSpawnerTask;
import voxel.wp.ipurgenight.utils.Messages;
import voxel.wp.ipurgenight.utils.Metadatas;
import voxel.wp.ipurgenight.utils.Permissions;
import voxel.wp.ipurgenight.utils.PotionEffectsUtils;

public class Purge {

    private final GameManager gameManager;
    private final Main plugin;
    private EternalNight eternalNightTask;
    private PurgeSpawnerTask spawnerTask;
    /**
     * Read by the start and finish guards, the reload guard and onDisable; it starts false each
     * time a Purge is built.
     */
    private boolean isPurgeActive = false;

    public void setPurgeStatus(boolean status){
        this.isPurgeActive = status;
    }

    public boolean isPurgeActive(){
        return isPurgeActive;
    }

    /**
     * UUIDs of staff who opted in through toggleeffects; being a HashSet, repeated adds are
     * harmless. Membership lasts until the admin toggles it off or runs finish.
     */
    private final Set<UUID> admsInPurgeEffects = new HashSet<>();

    public void addAdmToPurgeEffects(UUID uuid){
        admsInPurgeEffects.add(uuid);
    }

    public void removeAdmFromPurgeEffects(UUID uuid){
        admsInPurgeEffects.remove(uuid);
    }

    public boolean isAdmInPurgeEffects(UUID uuid){
        return admsInPurgeEffects.contains(uuid);
    }


    public Purge(GameManager gameManager) {
        this.gameManager = gameManager;
        this.plugin = gameManager.getPlugin();
    }


    public void startPurge(Player admin){

        // A second start while the event is active is rejected, so tasks and region flags are not
        // set up twice.
        if (isPurgeActive()) {
            admin.sendMessage(Messages.PREFIX
                    .append(Component.text("Turn off the event first!.", NamedTextColor.RED)));
            return;
        }

        // Clears any leftover spawner handle before a new one is created below.
        disableSpawningTask();
        setPurgeStatus(true);
        eternalNight(true);

        ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
        for (Map<?, ?> entry : plugin.getConfig().getMapList("purge-regions")) {
            String world = (String) entry.get("world");
            String region = (String) entry.get("region");

            // Entries missing world or region are skipped; a value that is not a String throws
            // ClassCastException from the cast above.
            if (world != null && region != null) {
                // Each region gets two console commands: world "world" with region "spawn" yields
                // "rg flag -w world spawn pvp allow" and "rg flag -w world spawn invincible deny".
                Bukkit.getServer().dispatchCommand(console, "rg flag -w " + world + " " + region + " pvp allow");
                Bukkit.getServer().dispatchCommand(console, "rg flag -w " + world + " " + region + " invincible deny");
            }
        }

        gameManager.sendTitleToAllPlayers(
                Messages.TITLE_START,
                Messages.SUBTITLE_START,
                20, 70, 20
        );

        for (Player player : Bukkit.getOnlinePlayers()) {
            // Ignored players (the ignore permission, unless previewing effects) are spared
            // blindness but still receive the announcement.
            if (!shouldIgnorePurge(player)) {
                applyBlindness(player);
            }
            purgeStartMessage(player);
        }

        long intervalSeconds = plugin.getConfig().getLong("mob-spawning.spawn-interval-seconds", 30);
        // Converts seconds to ticks at 20 per second, so the default 30 gives 600 ticks; with a
        // delay of 0 the first spawn runs at once.
        long intervalTicks = intervalSeconds * 20L;

        spawnerTask = new PurgeSpawnerTask(gameManager);
        spawnerTask.runTaskTimer(plugin, 0, intervalTicks);


        // Handing the loop to GameManager stops any earlier loop and starts this one.
        gameManager.setActionBarLoop(new ActionBarLoop(this, Messages.PURGE_START, Messages.PURGE_WARNING));
    }

    public void finishPurge(Player admin){

        // Finishing an inactive event only warns the caller; nothing else changes.
        if(!isPurgeActive()){
            admin.sendMessage(Messages.PREFIX
                    .append(Component.text("Turn on the event first!", NamedTextColor.RED)));
            return;
        }

        setPurgeStatus(false);
        disableSpawningTask();

        // Only the admin running finish leaves preview mode; other admins in the set stay in it.
        if (isAdmInPurgeEffects(admin.getUniqueId())) {
            removeAdmFromPurgeEffects(admin.getUniqueId());
            clearPurgeEffects(admin);
        }

        ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
        for (Map<?, ?> entry : plugin.getConfig().getMapList("purge-regions")) {
            String world = (String) entry.get("world");
            String region = (String) entry.get("region");

            if (world != null && region != null) {
                // Mirrors the start loop, setting pvp back to deny and invincible to allow for the
                // regions read from the config at this moment.
                Bukkit.getServer().dispatchCommand(console, "rg flag -w " + world + " " + region + " pvp deny");
                Bukkit.getServer().dispatchCommand(console, "rg flag -w " + world + " " + region + " invincible allow");
            }
        }

        gameManager.sendTitleToAllPlayers(
                Messages.TITLE_FINISH,
                Messages.SUBTITLE_FINISH,
                20, 70, 20
        );

        for (Player player : Bukkit.getOnlinePlayers()) {
            // Effects are cleared for every online player, not only for those blinded at start.
            clearPurgeEffects(player);
            purgeFinishMessage(player);
        }

        ActionBarLoop actionBarLoop = gameManager.getActionBarLoop();
        if (actionBarLoop != null) {
            actionBarLoop.stopLoop();
        }

        // Stops and drops the night task so that the next start can create a fresh one.
        eternalNight(false);

    }

    public void clearPurgeEffects(Player target) {
        // Covers blindness and several other effects by name; names that PotionEffectsUtils cannot
        // resolve are skipped by the null check.
        String[] effectsToClear = {
                "blindness",
                "regeneration",
                "resistance",
                "absorption",
                "strength",
                "speed",
                "night_vision",
                "slowness",
                "weakness"
        };

        for (String effectName : effectsToClear) {
            PotionEffectType type = PotionEffectsUtils.get(effectName);
            if (type != null && target.hasPotionEffect(type)) {
                target.removePotionEffect(type);
            }
        }
    }

    public void applyBlindness(Player target) {

        // Controlled by settings.global-blindness; a missing key reads as false, so no blindness
        // is applied.
        if (!plugin.getConfig().getBoolean("settings.global-blindness")) {
            return;
        }

        PotionEffectType blindnessType = PotionEffectsUtils.get("blindness");
        if (blindnessType != null) {
            // A duration of Integer.MAX_VALUE ticks lasts until clearPurgeEffects removes it.
            // Amplifier 0 is level one, and the two false flags make the effect non-ambient with
            // no particles.
            target.addPotionEffect(new PotionEffect(blindnessType, Integer.MAX_VALUE, 0, false, false));
        }
    }

    public void eternalNight(boolean enable){
        if (enable){
            // The null check keeps repeated enables from scheduling a second night task; the task
            // repeats every 100 ticks, about five seconds.
            if (eternalNightTask == null){
                eternalNightTask = new EternalNight(gameManager);
                eternalNightTask.runTaskTimer(gameManager.getPlugin(), 0, 100);
            }
        }else {
            if (eternalNightTask != null){
                // Reset to null so that a later enable builds a new task.
                eternalNightTask.stop();
                eternalNightTask = null;
            }
        }
    }

    public void purgeStartMessage(Player player) {

        player.playSound(player.getLocation(), Sound.ENTITY_WITHER_DEATH, 1.0f, 1.0f);

        player.sendMessage(Component.empty());
        player.sendMessage(Component.text("       PURGE NIGHT EVENT HAS STARTED", NamedTextColor.DARK_RED, TextDecoration.BOLD, TextDecoration.UNDERLINED));

        player.sendMessage(Component.empty());
        player.sendMessage(Component.text(" As soon as Purge Night begins, the server enters permanent night mode.", NamedTextColor.YELLOW));

        player.sendMessage(Component.empty());
        player.sendMessage(Component.text(" WARNING: ", NamedTextColor.DARK_RED, TextDecoration.BOLD)
                .append(Component.text("PvP is enabled in ", NamedTextColor.YELLOW))
                .append(Component.text("ALL areas, including SPAWN, SHOP and WARPS.", NamedTextColor.DARK_RED, TextDecoration.BOLD))
        );
        player.sendMessage(Component.text(" You are safe nowhere. Be careful.", NamedTextColor.YELLOW));
        player.sendMessage(Component.empty());

    }

    public void purgeFinishMessage(Player player) {

        player.playSound(player.getLocation(), Sound.AMBIENT_CAVE, 1.0f, 1.0f);
        player.sendMessage(Component.empty());
        player.sendMessage(Component.text("       The Dawn After the Darkness", NamedTextColor.DARK_GRAY, TextDecoration.BOLD));
        player.sendMessage(Component.text("            End of Purge Night", NamedTextColor.DARK_GRAY, TextDecoration.BOLD, TextDecoration.UNDERLINED));

        player.sendMessage(Component.empty());
        player.sendMessage(Component.text(" The Purge Night event comes to an end as sunrise clears the darkness.", NamedTextColor.GRAY));

        player.sendMessage(Component.empty());
    }

    /**
     * Preview membership overrides the permission: an admin with ignorePurge who enabled preview
     * gets false and is treated like a normal player.
     */
    public boolean shouldIgnorePurge(Player player) {

        if (isAdmInPurgeEffects(player.getUniqueId())) {
            return false;
        }

        return player.hasPermission(Permissions.ignorePurge);
    }

    public void toggleAdmPurgeEffects(Player player){
        // Only holders of the ignore permission or ops can toggle; anyone else gets no reply.
        if (!player.hasPermission(Permissions.ignorePurge) && !player.isOp()) {
            return;
        }

        if (isAdmInPurgeEffects(player.getUniqueId())){
            removeAdmFromPurgeEffects(player.getUniqueId());
            // Turning preview off removes the listed effects at once, even in the middle of an
            // event.
            clearPurgeEffects(player);
            player.sendMessage(Messages.PREFIX
                    .append(Component.text("Purge effect preview disabled.", NamedTextColor.RED)));

        }else {
            addAdmToPurgeEffects(player.getUniqueId());

            // Blindness is applied only while an event runs; when it is inactive the UUID is still
            // recorded, so shouldIgnorePurge already returns false for this admin.
            if (isPurgeActive()) {
                applyBlindness(player);
                player.sendMessage(Messages.PREFIX
                        .append(Component.text("Purge effect preview enabled!", NamedTextColor.GREEN)));
            } else {
                player.sendMessage(Messages.PREFIX
                        .append(Component.text("Preview mode enabled, but Purge is currently inactive.", NamedTextColor.YELLOW)));
            }
        }
    }

    /**
     * cancel stops the scheduled runnable and the handle is dropped, so calling this twice is
     * harmless.
     */
    private void disableSpawningTask(){
        if (spawnerTask != null){
            spawnerTask.cancel();
            spawnerTask = null;
        }
    }

    public void removeAllPurgeMobs() {

        // Only worlds listed under mob-spawning.allowed-worlds are scanned; unknown or unloaded
        // names are skipped.
        List<String> allowedWorlds = plugin.getConfig().getStringList("mob-spawning.allowed-worlds");

        for (String worldName : allowedWorlds) {
            World world = Bukkit.getWorld(worldName);
            if (world == null) continue;

            for (LivingEntity entity : world.getEntitiesByClass(LivingEntity.class)) {
                // Only living entities carrying the iPurgeNightMob metadata are removed, so other
                // mobs stay.
                if (entity.hasMetadata(Metadatas.PurgeMob)) {
                    entity.remove();
                }
            }
        }
    }

}
