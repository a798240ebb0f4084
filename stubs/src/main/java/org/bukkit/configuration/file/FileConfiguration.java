// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A YAML file's settings, read by dotted paths such as "options.rows" */
public class FileConfiguration {
    private final Object values;
    private final Object defaults;

    /** Reads the file (none gives no values) and the defaults (may be null) */
    public FileConfiguration(File file, InputStream defaults) throws IOException {
        try (InputStream in = file.exists() ? new FileInputStream(file) : null) {
            this.values = in == null ? null : new Yaml().load(in);
        }
        this.defaults = defaults == null ? null : new Yaml().load(defaults);
    }

    /** @return the number at the path, else the default's, else 0 */
    public int getInt(String path) {
        Object value = get(values, path);
        if (!(value instanceof Number)) value = get(defaults, path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private static Object get(Object section, String path) {
        for (String key : path.split("\\."))
            section = section instanceof Map ? ((Map<?, ?>) section).get(key) : null;
        return section;
    }
}
