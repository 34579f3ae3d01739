/*
 * Shared set-up: the stand-in server loads the plug-in from plugin.yml with a temporary plugins
 * folder, as the start does, and a test types the lines a user types and reads what they printed.
 */
package voxel.wp.ipurgenight;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

abstract class PluginTest {

    @TempDir
    File plugins;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    StandInServer host;

    /** Enables the plug-in; each pair of edits replaces a text of the bundled config.yml first. */
    String start(String... edits) throws Exception {
        if (edits.length > 0) {
            String config;
            try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
                config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            for (int i = 0; i < edits.length; i += 2) {
                config = config.replace(edits[i], edits[i + 1]);
            }
            writeConfig(config);
        }
        host = new StandInServer(new PrintStream(out, true, StandardCharsets.UTF_8));
        host.load(plugins);
        return output();
    }

    /** Types the lines and returns all they printed. */
    String type(String... lines) {
        for (String line : lines) {
            host.type(line);
        }
        return output();
    }

    String output() {
        String printed = out.toString(StandardCharsets.UTF_8);
        out.reset();
        return printed;
    }

    File configFile() {
        return new File(plugins, "iPurgeNight/config.yml");
    }

    void writeConfig(String config) throws IOException {
        configFile().getParentFile().mkdirs();
        Files.writeString(configFile().toPath(), config);
    }

    World world() {
        return host.getServer().getWorld("world");
    }

    List<LivingEntity> purgeMobs() {
        return world().getEntitiesByClass(LivingEntity.class).stream()
                .filter(mob -> mob.hasMetadata("iPurgeNightMob")).toList();
    }

    /** How many printed lines hold the text. */
    static long count(String output, String text) {
        return output.lines().filter(line -> line.contains(text)).count();
    }
}
