/*
 * Repeating task that keeps a set number of tagged purge mobs around online players while a purge
 * is active. Each run takes up to five players in round-robin order and counts tagged mobs within
 * the configured radius. It then tries to spawn the shortfall at random nearby spots with air at
 * feet and head over solid ground. Spawned living mobs get the iPurgeNightMob metadata, which
 * PurgeEvents uses for drops and this task uses for counting.
 */
package voxel.wp.ipurgenight.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

import voxel.wp.ipurgenight.Main;
import voxel.wp.ipurgenight.gamemanager.GameManager;
import voxel.wp.ipurgenight.gamemanager.Purge;
import voxel.wp.ipurgenight.utils.Metadatas;
import voxel.wp.ipurgenight.utils.ParticleUtils;

public class PurgeSpawnerTask extends BukkitRunnable {

    private final Main plugin;
    private final Purge purge;
    private final Random random = new Random();
    /**
     * Position in the online-player list where the next run continues; it persists across runs.
     */
    private int playerIndex = 0;

    public PurgeSpawnerTask(GameManager gameManager) {
        this.plugin = gameManager.getPlugin();
        this.purge = gameManager.getPurge();
    }

    @Override
    public void run() {
        // Unlike the other tasks, this one returns instead of cancelling, so it stays scheduled
        // between purges.
        if (!purge.isPurgeActive()) return;

        if (!plugin.getConfig().getBoolean("mob-spawning.enabled", true)) {
            return;
        }

        // The player list is copied fresh on each run; if players left and the index is past the
        // end, it restarts at 0.
        List<Player> players = new ArrayList<>(Bukkit.getOnlinePlayers());
        if (players.isEmpty()) return;

        if (playerIndex >= players.size()) {
            playerIndex = 0;
        }

        // Handle at most 5 players per run, continuing round-robin from the last index
        int batchSize = Math.min(5, players.size());

        // With 7 players and playerIndex 5, this visits players 5, 6, 0, 1, 2 and leaves
        // playerIndex at 3. With fewer than five players, each is visited once.
        for (int i = 0; i < batchSize; i++) {
            Player player = players.get(playerIndex);
            playerIndex = (playerIndex + 1) % players.size();

            if (player == null || !player.isOnline() || player.isDead()) continue;

            // Config values are re-read for every player, so edits apply on the next run.
            List<String> allowedWorlds = plugin.getConfig().getStringList("mob-spawning.allowed-worlds");
            if (!allowedWorlds.contains(player.getWorld().getName())) continue;

            int radius = plugin.getConfig().getInt("mob-spawning.spawn-radius", 12);
            int maxMobs = plugin.getConfig().getInt("mob-spawning.mobs-per-player", 3);
            List<String> mobTypes = plugin.getConfig().getStringList("mob-spawning.mob-types");

            if (mobTypes.isEmpty()) continue;

            // Only entities carrying the purge tag count, within a box reaching radius blocks from
            // the player on each axis.
            long nearbyPurgeMobs = player.getNearbyEntities(radius, radius, radius).stream()
                    .filter(entity -> entity.hasMetadata(Metadatas.PurgeMob))
                    .count();

            // For example, mobs-per-player 3 with 1 tagged mob nearby gives 2 spawns; at or above
            // the cap, nothing spawns.
            int mobsToSpawn = (int) (maxMobs - nearbyPurgeMobs);
            if (mobsToSpawn <= 0) continue;

            for (int j = 0; j < mobsToSpawn; j++) {
                // A type is picked at random for each mob. An unknown name skips that mob without
                // a retry, so fewer than mobsToSpawn may appear.
                String mobTypeString = mobTypes.get(random.nextInt(mobTypes.size()));
                EntityType entityType;

                try {
                    entityType = EntityType.valueOf(mobTypeString.toUpperCase());
                } catch (IllegalArgumentException e) {
                    continue;
                }

                Location spawnLoc = null;
                int attempts = 0;

                while (attempts < 10) {
                    // Offsets lie in [-radius, radius), so radius 12 puts the point up to 12
                    // blocks away on each horizontal axis.
                    double offsetX = (random.nextDouble() - 0.5) * (radius * 2);
                    double offsetZ = (random.nextDouble() - 0.5) * (radius * 2);

                    Location tempLoc = player.getLocation().add(offsetX, 0, offsetZ);
                    int highestY = player.getWorld().getHighestBlockYAt(tempLoc);

                    // If the highest block is more than five blocks above the player, as under a
                    // roof or in a cave, the player's own Y is tried instead.
                    if (highestY > player.getY() + 5) {
                        tempLoc.setY(player.getLocation().getY());
                    } else {
                        tempLoc.setY(highestY + 1);
                    }

                    Block blockAtFeet = tempLoc.getBlock();
                    Block blockAtHead = tempLoc.clone().add(0, 1, 0).getBlock();
                    Block blockBelow = tempLoc.clone().add(0, -1, 0).getBlock();

                    // Feet and head must be AIR or CAVE_AIR and the block below solid; after 10
                    // failed samples, this mob is skipped.
                    boolean feetSafe = blockAtFeet.getType() == Material.AIR ||
                                     blockAtFeet.getType() == Material.CAVE_AIR;
                    boolean headSafe = blockAtHead.getType() == Material.AIR ||
                                     blockAtHead.getType() == Material.CAVE_AIR;
                    boolean groundSafe = blockBelow.getType().isSolid() &&
                                       blockBelow.getType() != Material.LAVA &&
                                       blockBelow.getType() != Material.FIRE;

                    if (feetSafe && headSafe && groundSafe) {
                        spawnLoc = tempLoc;
                        break;
                    }

                    attempts++;
                }

                if (spawnLoc == null) continue;

                Entity spawned = player.getWorld().spawnEntity(spawnLoc, entityType);

                // Non-living entities are spawned but never tagged, so later runs do not count
                // them and they get no custom drops.
                if (spawned instanceof LivingEntity livingEntity) {
                    livingEntity.setMetadata(Metadatas.PurgeMob, new FixedMetadataValue(plugin, true));

                    EntityEquipment equipment = livingEntity.getEquipment();
                    if (equipment != null) {
                        equipment.setHelmet(new ItemStack(Material.JACK_O_LANTERN));
                        // A drop chance of 0 keeps the jack-o'-lantern helmet out of the mob's
                        // death drops.
                        equipment.setHelmetDropChance(0f);
                    }

                    // The sound is played only to this player, at low volume and pitch.
                    player.playSound(spawnLoc, Sound.ENTITY_ZOMBIE_VILLAGER_CONVERTED, 0.3f, 0.3f);

                    Particle particle = ParticleUtils.get("SOUL_FIRE_FLAME");
                    if (particle != null) {
                        spawned.getWorld().spawnParticle(
                            particle,
                            spawnLoc.clone().add(0, 1, 0),
                            15,
                            0.3, 0.5, 0.3,
                            0.05
                        );
                    }
                }
            }
        }
    }
}
