/*
 * One test a job of the plug-in, typed as a user types it into the stand-in server.
 */
package voxel.wp.ipurgenight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.Test;

class JobsTest extends PluginTest {

    private static final String START_BOB = "as Bob purge start";

    @Test
    void enableWritesConfigAndDisableRemovesPurgeMobs() throws Exception {
        // start() returns what enabling printed. No test code writes the config here, so the file
        // read on the next line is the one the plug-in itself placed in the temporary plugins
        // folder.
        assertTrue(start().contains("[iPurgeNight] iPurgeNight is on!"));
        assertTrue(Files.readString(configFile().toPath()).contains("region: spawn"));

        // Bob needs ipurge.admin to start, and one tick lets the spawner place its 3 tagged mobs
        // before the test checks that disable removes all of them.
        type("join Bob", "perm Bob ipurge.admin", START_BOB, "tick 1");
        assertEquals(3, purgeMobs().size());
        host.disable();
        assertEquals(0, purgeMobs().size());
        // Disabling during a purge also sends the two finish region flags through the console, the
        // same lines finish itself prints.
        assertTrue(output().contains("""
                [console] ran: rg flag -w world spawn pvp deny
                [console] ran: rg flag -w world spawn invincible allow
                [iPurgeNight] iPurgeNight was disabled!
                """));
    }

    @Test
    void helpMenuEchoesTheTypedLabel() throws Exception {
        start();
        type("join Alice op");
        // All three lines fall back to the help: the first has no argument, the second adds a word
        // after start, the third has an unknown one. The help repeats the label as typed, here
        // "/PURGE".
        for (String line : new String[] {"as Alice PURGE", "as Alice PURGE start now", "as Alice PURGE nonsense"}) {
            String out = type(line);
            assertTrue(out.contains("[Alice] chat:  /PURGE start - Starts the Purge Night event across configured regions."));
            assertTrue(out.contains("[Alice] chat: Usage: /PURGE <start|finish|toggleeffects|reload>"));
        }
    }

    @Test
    void onlyAdminPlayersMayUseTheCommand() throws Exception {
        start();
        type("join Bob");
        assertEquals("[Bob] chat: [iPurgeNight] You do not have permission to use this command.\n", type(START_BOB));
        assertEquals("[console] chat: [iPurgeNight] Only players can use this command.\n", type("console purge start"));
        type("perm Bob ipurge.admin");
        assertTrue(type(START_BOB).contains("[Bob] chat: [iPurgeNight] The Purge has started!"));
    }

    @Test
    void startOpensRegionsAnnouncesAndBlinds() throws Exception {
        start();
        // The 20 ticks let anything the joins set up print before start's output is read; the join
        // test shows join effects arrive 20 ticks after a join.
        type("join Alice op", "join Bob", "tick 20");
        String out = type("as Alice purge start");
        assertTrue(out.startsWith("""
                [console] ran: rg flag -w world spawn pvp allow
                [console] ran: rg flag -w world spawn invincible deny
                """));
        for (String name : new String[] {"Alice", "Bob"}) {
            assertTrue(out.contains("[" + name + "] title: THE PURGE NIGHT / THE DARKNESS HAS TAKEN OVER"));
            assertTrue(out.contains("[" + name + "] chat:        PURGE NIGHT EVENT HAS STARTED"));
            // 0.5 65.0 0.5 is the world spawn: x and z are 0.5, and y is GROUND_Y 64 plus 1,
            // printed to one decimal.
            assertTrue(out.contains("[" + name + "] sound ENTITY_WITHER_DEATH at 0.5 65.0 0.5"));
        }
        // Only Bob is blinded at start; the operator Alice is not.
        assertTrue(out.contains("[Bob] effect added: BLINDNESS"));
        assertFalse(out.contains("[Alice] effect added"));

        out = type("tick 1");
        assertTrue(out.contains("[world] spawned "));
        assertTrue(out.contains("[Bob] action bar: THE PURGE NIGHT HAS BEGUN"));

        // A second start while one runs is refused, and the refusal is the only line printed.
        assertEquals("[Alice] chat: [iPurgeNight] Turn off the event first!.\n", type("as Alice purge start"));
    }

    @Test
    void finishRestoresRegionsEffectsAndTime() throws Exception {
        start();
        type("join Alice op", "join Bob", "tick 20", "as Alice purge start", "tick 1");
        String out = type("as Alice purge finish");
        assertTrue(out.startsWith("""
                [console] ran: rg flag -w world spawn pvp deny
                [console] ran: rg flag -w world spawn invincible allow
                """));
        assertTrue(out.contains("[Bob] title: THE PURGE NIGHT / THE DARKNESS HAS DISPERSED"));
        assertTrue(out.contains("[Alice] chat:        The Dawn After the Darkness"));
        assertTrue(out.contains("[Bob] sound AMBIENT_CAVE at 0.5 65.0 0.5"));
        assertTrue(out.contains("[Bob] effect removed: BLINDNESS"));
        // Finish resets the time to 0. The 1200 further ticks print nothing, so spawning, the
        // action bar and the night-holding all stop with the purge.
        assertTrue(out.contains("[world] time set to 0"));
        assertEquals(0, world().getTime());
        assertEquals("", type("tick 1200"));

        assertEquals("[Alice] chat: [iPurgeNight] Turn on the event first!\n", type("as Alice purge finish"));
    }

    @Test
    void toggleEffectsPreviewsThePurgeOnAnAdmin() throws Exception {
        start();
        type("join Alice op", "join Bob", "perm Bob ipurge.admin", "tick 20");
        // Bob holds ipurge.admin but is not an operator, and the test expects no output at all
        // from his preview toggle.
        assertEquals("", type("as Bob purge toggleeffects"));
        // The operator can switch preview on before a purge. Once the purge starts she is blinded
        // and refused milk like other players, which the start test shows does not happen to an
        // operator without preview.
        assertEquals("[Alice] chat: [iPurgeNight] Preview mode enabled, but Purge is currently inactive.\n",
                type("as Alice purge toggleeffects"));
        assertTrue(type("as Alice purge start").contains("[Alice] effect added: BLINDNESS"));
        assertTrue(type("eat Alice MILK_BUCKET").contains("[Alice] consumes MILK_BUCKET: cancelled"));

        // While a purge runs, each further toggle flips the preview, first removing and then
        // re-adding blindness.
        assertEquals("[Alice] effect removed: BLINDNESS\n"
                + "[Alice] chat: [iPurgeNight] Purge effect preview disabled.\n", type("as Alice purge toggleeffects"));
        assertEquals("[Alice] effect added: BLINDNESS\n"
                + "[Alice] chat: [iPurgeNight] Purge effect preview enabled!\n", type("as Alice purge toggleeffects"));
    }

    @Test
    void reloadReadsTheEditedConfig() throws Exception {
        start();
        type("join Alice op");
        String config = Files.readString(configFile().toPath());
        // Inserts a second region entry, market in world world, right after spawn. Reload prints
        // nothing, and the next start flags the new region too.
        writeConfig(config.replace("  region: spawn", "  region: spawn\n- world: world\n  region: market"));
        assertEquals("", type("as Alice purge reload"));
        assertTrue(type("as Alice purge start").contains("[console] ran: rg flag -w world market pvp allow"));
    }

    @Test
    void tabCompletesSubcommandsForAdmins() throws Exception {
        start();
        type("join Alice op");
        // The prefix match ignores case, so "T" finds toggleeffects. The trailing space on the
        // next line makes an empty last argument, which lists all four in their fixed order.
        assertEquals("[Alice] completions [toggleeffects]\n", type("tab Alice purge T"));
        assertEquals("[Alice] completions [start, finish, toggleeffects, reload]\n", type("tab Alice purge "));
    }

    @Test
    void eternalNightHoldsMidnightEvery100Ticks() throws Exception {
        start();
        type("join Alice op", "as Alice purge start");
        // setTime prints its own line as well. With the clock at 6000, the first tick after start
        // pulls it back to 18000.
        world().setTime(6000);
        assertTrue(type("tick 1").contains("[world] time set to 18000"));
        world().setTime(6000);
        // Trace: the task ran on tick 1, so ticks 2 to 100 leave 6000, and tick 101 sets 18000
        // again.
        type("tick 99");
        assertEquals(6000, world().getTime());
        type("tick 1");
        assertEquals(18000, world().getTime());
    }

    @Test
    void actionBarAlternatesEvery40TicksUntilFinish() throws Exception {
        start();
        type("join Alice op", "as Alice purge start");
        // Trace: tick 1 shows the begun bar and ticks 2 to 40 show no BE CAREFUL. Tick 41 shows BE
        // CAREFUL, and tick 81 shows the begun bar again.
        assertEquals(1, count(type("tick 1"), "[Alice] action bar: THE PURGE NIGHT HAS BEGUN"));
        assertEquals(0, count(type("tick 39"), "[Alice] action bar: BE CAREFUL"));
        assertEquals(1, count(type("tick 1"), "[Alice] action bar: BE CAREFUL"));
        assertEquals(1, count(type("tick 40"), "[Alice] action bar: THE PURGE NIGHT HAS BEGUN"));
        type("as Alice purge finish");
        // After finish, neither bar text appears for 200 ticks.
        assertFalse(type("tick 200").contains("action bar"));
    }

    @Test
    void spawnerTopsUpTaggedMobsStandingOnTheGround() throws Exception {
        start();
        type("join Bob", "perm Bob ipurge.admin", START_BOB);
        String out = type("tick 1");
        assertEquals(3, purgeMobs().size());
        for (LivingEntity mob : purgeMobs()) {
            // Each mob stands at y 65, one above the ground at GROUND_Y 64, in air over a solid
            // block and within 12 blocks of the spawn at x and z 0.5.
            assertEquals(World.GROUND_Y + 1, mob.getY());
            assertEquals(Material.AIR, mob.getLocation().getBlock().getType());
            assertTrue(mob.getLocation().add(0, -1, 0).getBlock().getType().isSolid());
            assertTrue(Math.abs(mob.getLocation().getX() - 0.5) <= 12 && Math.abs(mob.getLocation().getZ() - 0.5) <= 12);
        }
        assertEquals(3, count(out, "metadata iPurgeNightMob = true"));
        assertEquals(3, count(out, "wears helmet JACK_O_LANTERN"));
        assertEquals(3, count(out, "helmet drop chance 0.0"));
        assertEquals(3, count(out, "[Bob] sound ENTITY_ZOMBIE_VILLAGER_CONVERTED"));
        assertEquals(3, count(out, "[world] 15 SOUL_FIRE_FLAME particles"));

        // With 3 tagged mobs alive, 600 ticks spawn nothing. Once one is removed, the next 600
        // ticks spawn exactly one, so the count is topped back up to 3 and not beyond.
        assertFalse(type("tick 600").contains("spawned"));
        world().getEntities().remove(purgeMobs().get(0));
        assertEquals(1, count(type("tick 600"), "[world] spawned"));
    }

    @Test
    void rainAndThunderCannotStartDuringAPurge() throws Exception {
        start();
        type("join Alice op");
        assertEquals("[world] weather turns rain\n", type("weather world rain"));
        type("as Alice purge start");
        // During a purge only a change to rain or thunder is cancelled; clear still goes through.
        assertEquals("[world] weather turns rain: cancelled\n", type("weather world rain"));
        assertEquals("[world] weather turns thunder: cancelled\n", type("weather world thunder"));
        assertEquals("[world] weather turns clear\n", type("weather world clear"));
    }

    @Test
    void joinQuitAndRespawnFollowThePurge() throws Exception {
        start();
        type("join Alice op", "as Alice purge start");
        // Bob joins after the start, and his blindness and title arrive 20 ticks later.
        type("join Bob");
        String out = type("tick 20");
        assertTrue(out.contains("[Bob] effect added: BLINDNESS"));
        assertTrue(out.contains("[Bob] title: THE PURGE NIGHT / THE DARKNESS HAS TAKEN OVER"));
        // Respawning first removes blindness, which comes back only on the 20th tick after.
        assertEquals("[Bob] effect removed: BLINDNESS\n[Bob] died and respawned\n", type("respawn Bob"));
        assertFalse(type("tick 19").contains("BLINDNESS"));
        assertTrue(type("tick 1").contains("[Bob] effect added: BLINDNESS"));
        assertEquals("[Bob] effect removed: BLINDNESS\n[Bob] left\n", type("quit Bob"));

        // Carol joined while no purge ran. Twenty ticks later the test expects her blindness
        // removed, not added, even though a purge has started since.
        type("as Alice purge finish", "join Carol", "as Alice purge start");
        assertTrue(type("tick 20").contains("[Carol] effect removed: BLINDNESS"));
    }

    @Test
    void drinkingMilkOrPotionsIsRefusedDuringAPurge() throws Exception {
        start();
        type("join Alice op", "join Bob", "tick 20", "as Alice purge start");
        // The refusal message comes before the cancellation, and food other than milk and potions
        // is not touched.
        assertEquals("[Bob] chat: [iPurgeNight] You cannot remove blindness during the Purge Night event!\n"
                + "[Bob] consumes MILK_BUCKET: cancelled\n", type("eat Bob MILK_BUCKET"));
        assertEquals("[Bob] chat: [iPurgeNight] You cannot drink potions during the Purge Night event!\n"
                + "[Bob] consumes POTION: cancelled\n", type("eat Bob POTION"));
        assertEquals("[Bob] consumes BREAD\n", type("eat Bob BREAD"));
    }

    @Test
    void customDropsReplaceATaggedMobsDrops() throws Exception {
        // Each pair replaces every match in the bundled config: every enabled: false turns true,
        // and the chances 5 and 15 become 100 and 0. Each roll is then sure or impossible, so each
        // of the 3 tagged mobs drops exactly one DIAMOND, with a sound and 40 particles.
        start("enabled: false", "enabled: true", "chance: 5", "chance: 100", "chance: 15", "chance: 0");
        type("join Alice op", "as Alice purge start", "tick 1");
        String out = type("kill");
        assertEquals(3, count(out, "[world] sound BLOCK_AMETHYST_BLOCK_PLACE at "));
        assertEquals(3, count(out, "[world] 40 TOTEM_OF_UNDYING particles at "));
        assertEquals(3, count(out, "died, drops [1 DIAMOND]"));
    }
}
