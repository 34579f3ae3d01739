/*
 * Stand-in of the Paper server API: a config file's values over the bundled defaults, which a
 * missing path falls back to and copyDefaults(true) copies in before a save.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

    private final Map<String, Object> defaults;

    public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
        super(values);
        this.defaults = defaults;
    }

    public static Map<String, Object> load(InputStream in) {
        Map<String, Object> values = new Yaml().load(in);
        return values == null ? new LinkedHashMap<>() : values;
    }

    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value != null ? value : new ConfigurationSection(defaults).get(path);
    }

    public Options options() {
        return new Options();
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(values));
    }

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<String, Object> from, Map<String, Object> into) {
        from.forEach((key, value) -> {
            if (value instanceof Map<?, ?> section && into.get(key) instanceof Map<?, ?> target) {
                copyMissing((Map<String, Object>) section, (Map<String, Object>) target);
            } else {
                into.putIfAbsent(key, value);
            }
        });
    }

    public class Options {

        /**
         * Copies missing defaults in at once and stores no option, so copyDefaults(false) does
         * nothing; Bukkit keeps the option, and later key and value reads, saves among them, then
         * include the defaults.
         */
        public Options copyDefaults(boolean copy) {
            if (copy) {
                copyMissing(defaults, values);
            }
            return this;
        }
    }
}
