/*
 * Enforces Purge Night rules through Bukkit event handlers, all reading state from the
 * GameManager's purge object. While a purge is active, it blocks rain and thunder from starting,
 * re-applies blindness on join and respawn, and stops milk and potion drinking. Every player
 * handler skips players for whom shouldIgnorePurge is true. Mobs carrying the iPurgeNightMob
 * metadata, which PurgeSpawnerTask sets, can get configurable drops rolled on death.
 */
package voxel.wp.ipurgenight.listeners;

import java.util.Random;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.weather.ThunderChangeEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;

import voxel.wp.ipurgenight.Main;
import voxel.wp.ipurgenight.gamemanager.GameManager;
import voxel.wp.ipurgenight.utils.Messages;
import voxel.wp.ipurgenight.utils.Metadatas;
import voxel.wp.ipurgenight.utils.ParticleUtils;

public class PurgeEvents implements Listener {

    private final GameManager gameManager;
    /**
     * Plugin instance, used as the owner of scheduled tasks and as the source of config values.
     */
    private final Main plugin;
    /**
     * One generator shared by all drop rolls of this listener.
     */
    private final Random random = new Random();

    public PurgeEvents(GameManager gameManager) {
        this.gameManager = gameManager;
        this.plugin = gameManager.getPlugin();
    }

    @EventHandler
    public void onWeatherChange(WeatherChangeEvent event) {
        // Only transitions into rain are cancelled; a change to clear weather still goes through,
        // so a world that is already rainy can clear during the purge.
        if (event.toWeatherState() && gameManager.getPurge().isPurgeActive()) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onThunderChange(ThunderChangeEvent event) {
        // Same rule as for rain: thunder may stop but not start while the purge runs.
        if (event.toThunderState() && gameManager.getPurge().isPurgeActive()) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Ignored players get neither blindness nor cleanup, whatever the purge state.
        if (gameManager.getPurge().shouldIgnorePurge(player)) {
            return;
        }

        if (gameManager.getPurge().isPurgeActive()) {
            // Both branches wait 20 ticks, one second at the normal tick rate, before acting on
            // the player.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                gameManager.getPurge().applyBlindness(player);
                gameManager.sendTitle(player, Messages.TITLE_START, Messages.SUBTITLE_START, 20, 70, 20);
            }, 20L);
        } else {
            // Outside a purge, a joining player has any purge effects cleared.
            Bukkit.getScheduler().runTaskLater(plugin, () -> gameManager.getPurge().clearPurgeEffects(player), 20L);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();

        // Nothing is done on quit outside a purge.
        if (!gameManager.getPurge().isPurgeActive()) {
            return;
        }

        if (gameManager.getPurge().shouldIgnorePurge(player)) {
            return;
        }

        // Removes the player's UUID through removeAdmFromPurgeEffects, then clears their effects
        // before they leave.
        gameManager.getPurge().removeAdmFromPurgeEffects(player.getUniqueId());
        gameManager.getPurge().clearPurgeEffects(player);
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();

        if (!gameManager.getPurge().isPurgeActive()) {
            return;
        }

        if (gameManager.getPurge().shouldIgnorePurge(player)) {
            return;
        }
        // Death removes potion effects, so blindness is re-applied one second after the respawn.
        Bukkit.getScheduler().runTaskLater(plugin, () -> gameManager.getPurge().applyBlindness(player), 20L);
    }

    @EventHandler
    public void onItemConsume(PlayerItemConsumeEvent event) {
        Player player = event.getPlayer();

        if (!gameManager.getPurge().isPurgeActive()) {
            return;
        }

        if (gameManager.getPurge().shouldIgnorePurge(player)) {
            return;
        }

        Material material = event.getItem().getType();

        // Milk would strip blindness, so drinking it is cancelled; the message and early return
        // keep the potion check from running.
        if (material == Material.MILK_BUCKET) {
            event.setCancelled(true);

            Component message = Messages.PREFIX
                    .append(Component.text("You cannot remove blindness during the ", NamedTextColor.RED))
                    .append(Component.text("Purge Night", NamedTextColor.DARK_RED, TextDecoration.BOLD))
                    .append(Component.text(" event!", NamedTextColor.RED));

            player.sendMessage(message);
            return;
        }

        // Only Material.POTION is matched; every other consumable passes through untouched.
        if (material == Material.POTION) {
            event.setCancelled(true);

            Component message = Messages.PREFIX
                    .append(Component.text("You cannot drink potions during the ", NamedTextColor.RED))
                    .append(Component.text("Purge Night", NamedTextColor.DARK_RED, TextDecoration.BOLD))
                    .append(Component.text(" event!", NamedTextColor.RED));

            player.sendMessage(message);
            return;
        }
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();

        // Only mobs tagged by PurgeSpawnerTask reach the drop logic; all other deaths keep vanilla
        // behaviour.
        if (!entity.hasMetadata(Metadatas.PurgeMob)) {
            return;
        }

        // With custom drops disabled (the default), vanilla drops are left alone. When enabled,
        // they are cleared first, so a missing items section leaves the mob with no drops at all.
        if (plugin.getConfig().getBoolean("custom-drops.enabled", false)) {
            event.getDrops().clear();

            ConfigurationSection itemsSection = plugin.getConfig().getConfigurationSection("custom-drops.items");
            if (itemsSection == null) {
                return;
            }

            boolean droppedSomething = false;

            // Each key under custom-drops.items is an independent entry with a material, an amount
            // (default 1) and a chance in percent (default 0). Entries with no material or an
            // unknown name are skipped.
            for (String key : itemsSection.getKeys(false)) {
                String materialName = itemsSection.getString(key + ".material");
                int amount = itemsSection.getInt(key + ".amount", 1);
                double chance = itemsSection.getDouble(key + ".chance", 0.0);

                if (materialName == null) {
                    continue;
                }

                Material material = Material.matchMaterial(materialName);
                if (material == null) {
                    continue;
                }

                // The roll lies in [0, 100), so chance 25 drops when the roll is at most 25, about
                // a quarter of kills; chance 100 or more always drops.
                double rolledChance = random.nextDouble() * 100;

                if (rolledChance <= chance) {
                    event.getDrops().add(new ItemStack(material, amount));
                    droppedSomething = true;
                }
            }

            // Sound and totem particles play only when at least one entry dropped.
            if (droppedSomething) {
                entity.getWorld().playSound(
                    entity.getLocation(),
                    Sound.BLOCK_AMETHYST_BLOCK_PLACE,
                    1.0f,
                    1.0f
                );

                // ParticleUtils.get can give null here, in which case the particles are skipped
                // but the sound still played.
                Particle particle = ParticleUtils.get("TOTEM_OF_UNDYING");
                if (particle != null) {
                    entity.getWorld().spawnParticle(
                        particle,
                        entity.getLocation().add(0, 1, 0),
                        40,
                        0.5, 0.5, 0.5,
                        0.1
                    );
                }
            }
        }
    }
}
