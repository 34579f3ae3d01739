/*
 * The rules, branches and error paths that the jobs rest on.
 */
package voxel.wp.ipurgenight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Particle;
import org.bukkit.entity.EntityType;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import voxel.wp.ipurgenight.utils.ParticleUtils;
import voxel.wp.ipurgenight.utils.PotionEffectsUtils;

class RulesTest extends PluginTest {

    @Test
    void reloadIsRefusedDuringAPurge() throws Exception {
        start();
        type("join Alice op", "as Alice purge start");
        // The new config names only market, so finish flagging spawn shows that the refused reload
        // read nothing.
        writeConfig("purge-regions:\n- world: world\n  region: market\n");
        assertEquals("[Alice] chat: [iPurgeNight] You must finish the Purge event first before reloading!\n",
                type("as Alice purge reload"));
        assertTrue(type("as Alice purge finish").contains("[console] ran: rg flag -w world spawn pvp deny"));
    }

    @Test
    void globalBlindnessOffBlindsNobody() throws Exception {
        start("global-blindness: true", "global-blindness: false");
        type("join Bob", "join Alice op", "tick 20", "as Alice purge start", "join Carol", "respawn Bob");
        // With global-blindness false, nobody is blinded: not at start, after a late join, after a
        // respawn, after 40 ticks for the delayed checks, or by the preview toggle.
        assertFalse(type("tick 40", "as Alice purge toggleeffects").contains("effect added"));
    }

    @Test
    void permanentNightOffLeavesTheTime() throws Exception {
        start("permanent-night: true", "permanent-night: false");
        type("join Alice op", "as Alice purge start");
        // With permanent-night off, 200 ticks, past two 100-tick periods, set no time.
        assertFalse(type("tick 200").contains("time set"));
    }

    @Test
    void tabCompletionNeedsAdminAndIsForTheFirstArgumentOnly() throws Exception {
        start();
        type("join Alice op", "join Bob");
        // A player without ipurge.admin gets no suggestions, and no one gets any past the first
        // argument. The permission alone, without operator, is enough for suggestions.
        assertEquals("[Bob] completions []\n", type("tab Bob purge s"));
        assertEquals("[Alice] completions []\n", type("tab Alice purge start "));
        type("perm Bob ipurge.admin");
        assertEquals("[Bob] completions [start]\n", type("tab Bob purge s"));
    }

    @Test
    void spawnerSkipsUnknownMobTypesAndHonoursEnabled() throws Exception {
        // The mob list becomes one unknown name, so nothing spawns. The second start builds a new
        // server and sets to false the enabled flag that sits just above the spawn keys.
        start("- ZOMBIE\n    - SKELETON\n    - SPIDER", "- NOT_A_MOB");
        type("join Alice op", "as Alice purge start");
        assertFalse(type("tick 1").contains("spawned"));

        start("  enabled: true\n  spawn", "  enabled: false\n  spawn");
        type("join Alice op", "as Alice purge start");
        assertFalse(type("tick 1").contains("spawned"));
    }

    @Test
    void ignoredPlayersAreSparedByJoinRespawnAndDrinking() throws Exception {
        start();
        type("join Alice op", "join Bob", "tick 20");
        assertEquals("[Bob] consumes MILK_BUCKET\n", type("eat Bob MILK_BUCKET"));
        // The operator Alice rejoins and respawns after the start and still gets no blindness, and
        // her potion is not refused.
        type("as Alice purge start", "quit Alice", "join Alice op", "respawn Alice");
        assertFalse(type("tick 20").contains("[Alice] effect added"));
        assertEquals("[Alice] consumes POTION\n", type("eat Alice POTION"));
    }

    @Test
    void dropsAreKeptWhenDisabledOrUntaggedAndClearedWhenNothingRolls() throws Exception {
        start();
        type("join Alice op", "as Alice purge start", "tick 1");
        // With the default config, each of the 3 tagged mobs keeps one ordinary drop.
        assertEquals(3, count(type("kill"), "died, drops [1 "));

        start("enabled: false", "enabled: true", "chance: 5", "chance: 0", "chance: 15", "chance: 0");
        world().spawnEntity(world().getSpawnLocation(), EntityType.ZOMBIE);
        // An untagged zombie keeps its own drop even with custom drops on. Tagged mobs with every
        // chance at 0 lose all their drops and show no sound or particles.
        assertTrue(type("kill").endsWith("[ZOMBIE] died, drops [1 ROTTEN_FLESH]\n"));
        type("join Alice op", "as Alice purge start", "tick 1");
        String out = type("kill");
        assertEquals(3, count(out, "died, drops []"));
        assertFalse(out.contains("sound") || out.contains("particles"));
    }

    @Test
    void disableKeepsMobsOnceThePurgeIsFinished() throws Exception {
        start();
        type("join Alice op", "as Alice purge start", "tick 1", "as Alice purge finish");
        host.disable();
        // After finish, disable leaves the 3 tagged mobs in place, unlike disable during a purge.
        assertEquals(3, purgeMobs().size());
    }

    @Test
    void effectNamesResolveThroughAliasesAndPrefix() {
        // The lookup ignores case, surrounding spaces and a minecraft: prefix. It also maps the
        // names slow, increase_damage and totem.
        assertEquals(PotionEffectType.SLOWNESS, PotionEffectsUtils.get("slow"));
        assertEquals(PotionEffectType.STRENGTH, PotionEffectsUtils.get("MINECRAFT:Increase_Damage"));
        assertEquals(PotionEffectType.NIGHT_VISION, PotionEffectsUtils.get(" night_vision "));
        assertEquals(Particle.TOTEM_OF_UNDYING, ParticleUtils.get("totem"));
        assertEquals(Particle.SOUL_FIRE_FLAME, ParticleUtils.get("soul_fire_flame"));
    }

    @Test
    void unknownOrBlankNamesGiveNull() {
        // Names the lookups don't know, blank text and null give null rather than an exception.
        assertNull(PotionEffectsUtils.get("levitation"));
        assertNull(PotionEffectsUtils.get(" "));
        assertNull(ParticleUtils.get("flame"));
        assertNull(ParticleUtils.get(null));
    }
}
