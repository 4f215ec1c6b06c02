// Bukkit API stand-in: a plugin named in plugin.yml.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.command.*;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    public static final Map<String, Object> description = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
    private final Path configFile = Path.of("plugins", getName(), "config.yml");
    private Map<String, Object> config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public String getName() {
        return (String) description.get("name");
    }

    public Logger getLogger() {
        return Logger.getLogger(getName());
    }

    public void saveDefaultConfig() {
        try {
            if (Files.notExists(configFile)) {
                Files.createDirectories(configFile.getParent());
                Files.copy(getClass().getResourceAsStream("/config.yml"), configFile);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void reloadConfig() {
        try {
            config = new Yaml().load(Files.readString(configFile));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public JavaPlugin getConfig() {
        return this;
    }

    /**
     * Reads only top-level keys, whereas Bukkit also follows dotted paths.
     */
    public int getInt(String path, int def) {
        return config.get(path) instanceof Number n ? n.intValue() : def;
    }

    /**
     * A value that is not a list throws, and every element becomes text, whereas Bukkit returns an
     * empty list and keeps only strings and primitives.
     */
    public List<String> getStringList(String path) {
        return ((List<?>) config.getOrDefault(path, List.of())).stream().map(String::valueOf).toList();
    }
}
