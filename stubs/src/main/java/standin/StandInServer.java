/*
 * Stand-in of the Paper server, not the server: it loads the plug-in named by plugin.yml with its
 * data folder, takes typed lines in the place of players and the console, runs the scheduler tick
 * by tick, and disables the plug-in at the end. One flat world, "world".
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.weather.ThunderChangeEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

    private final Server server;
    private final World world = new World("world");
    private JavaPlugin plugin;

    public StandInServer(PrintStream out) {
        server = new Server(out);
        server.addWorld(world);
    }

    public Server getServer() {
        return server;
    }

    /** Enables the plug-in with its data folder, named after it, under pluginsFolder. */
    @SuppressWarnings("unchecked")
    public void load(File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = StandInServer.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        ((Map<String, Object>) description.getOrDefault("commands", Map.of()))
                .keySet().forEach(command -> server.registerCommand(new Command(command)));
        // The main class comes from this program's classpath, where Paper loads each plug-in's jar
        // through its own class loader.
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, name, new File(pluginsFolder, name));
        // No onLoad call comes first, as it would on a server.
        plugin.onEnable();
    }

    public void disable() {
        plugin.onDisable();
    }

    /** Carries out one typed line; false once it is "stop". */
    public boolean type(String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "" -> { }
            case "join" -> {
                Player player = new Player(words[1], words.length > 2 && words[2].equals("op"), world.getSpawnLocation());
                server.addPlayer(player);
                server.print(player.getName(), "joined at " + player.getLocation());
                call(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                Player player = player(words[1]);
                call(new PlayerQuitEvent(player));
                server.removePlayer(player);
                server.print(player.getName(), "left");
            }
            case "perm" -> player(words[1]).addPermission(words[2]);
            case "as" -> server.dispatchCommand(player(words[1]), String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
            case "console" -> server.dispatchCommand(server.getConsoleSender(), String.join(" ", Arrays.copyOfRange(words, 1, words.length)));
            case "tab" -> {
                // As when completing, a trailing space starts an empty argument.
                String[] typed = line.stripLeading().split(" ", -1);
                String[] args = Arrays.copyOfRange(typed, 3, Math.max(3, typed.length));
                server.print(words[1], "completions " + server.getCommand(words[2]).tabComplete(player(words[1]), words[2], args));
            }
            case "tick" -> {
                // Time moves only when typed, one scheduler tick per count, where a server ticks
                // twenty times a second on its own.
                for (int i = 0; i < Integer.parseInt(words[1]); i++) {
                    server.getScheduler().tick();
                }
            }
            case "weather" -> {
                World target = server.getWorld(words[1]);
                Event change = words[2].equals("thunder")
                        ? new ThunderChangeEvent(true)
                        : new WeatherChangeEvent(words[2].equals("rain"));
                report(target.getName(), "weather turns " + words[2], change);
            }
            case "eat" -> {
                Player player = player(words[1]);
                Material item = Material.matchMaterial(words[2]);
                if (report(player.getName(), "consumes " + item, new PlayerItemConsumeEvent(player, new ItemStack(item)))
                        && item == Material.MILK_BUCKET) {
                    player.clearPotionEffects();
                }
            }
            case "respawn" -> {
                Player player = player(words[1]);
                // Death and respawn in one step: no PlayerDeathEvent is called, as a server would
                // call before the respawn.
                player.clearPotionEffects();
                server.print(player.getName(), "died and respawned");
                call(new PlayerRespawnEvent(player));
            }
            case "kill" -> {
                for (LivingEntity entity : world.getEntitiesByClass(LivingEntity.class)) {
                    if (!(entity instanceof Player)) {
                        List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack(entity.getType().getDrop())));
                        call(new EntityDeathEvent(entity, drops));
                        entity.remove();
                        // The drops are only printed, not dropped into the world.
                        server.print(entity.getName(), "died, drops " + drops);
                    }
                }
            }
            case "stop" -> {
                return false;
            }
            default -> server.print("server", "unknown line: " + line);
        }
        return true;
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player named " + name);
        }
        return player;
    }

    private void call(Event event) {
        server.getPluginManager().callEvent(event);
    }

    /** Calls a cancellable event, prints what happens, and tells whether it went through. */
    private boolean report(String who, String what, Event event) {
        call(event);
        server.print(who, what + (event.isCancelled() ? ": cancelled" : ""));
        return !event.isCancelled();
    }

    public static void main(String[] args) throws Exception {
        StandInServer host = new StandInServer(System.out);
        host.load(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        boolean running = true;
        while (running && (line = in.readLine()) != null) {
            try {
                running = host.type(line);
            } catch (RuntimeException e) {
                host.server.print("server", "could not run \"" + line + "\": " + e);
            }
        }
        host.disable();
    }
}
