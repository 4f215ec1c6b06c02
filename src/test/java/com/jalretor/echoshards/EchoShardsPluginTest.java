/*
 * Drives EchoShardsPlugin through the Bukkit stubs: each test writes config.yml and enables the
 * plugin, then checks the static recipe map, the log, a sender's messages or the dropped items.
 * Bukkit.recipes and the config file outlive a test, so stop disables the plugin after each one.
 */
package com.jalretor.echoshards;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.*;
import org.bukkit.*;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.*;
import org.junit.jupiter.api.*;

class EchoShardsPluginTest {
    Path config = Path.of("plugins/EchoShards/config.yml");
    EchoShardsPlugin plugin = new EchoShardsPlugin();
    HumanEntity op = new HumanEntity(true);

    void start(String yaml) throws Exception {
        Files.createDirectories(config.getParent());
        Files.writeString(config, yaml);
        plugin.onEnable();
    }

    void command(HumanEntity sender, String... args) {
        plugin.onCommand(sender, null, "", args);
    }

    @AfterEach
    void stop() {
        plugin.onDisable();
    }

    @Test
    void enable() throws Exception {
        // With no file, saveDefaultConfig copies the bundled config.yml, and the expected log line
        // reports its defaults.
        Files.deleteIfExists(config);
        var log = new ArrayList<String>();
        // The filter returns the result of add, which is true, so each record is both captured and
        // still logged.
        plugin.getLogger().setFilter(r -> log.add(r.getMessage()));
        plugin.onEnable();
        assertEquals("[EchoShards enabled - 5 disc-duplication recipes active (output 2).]", log + "");
    }

    @Test
    void craft() throws Exception {
        start("output-amount: 40");
        ItemStack cat = new ItemStack(Material.MUSIC_DISC_CAT, 1);
        // Neither a keyless recipe nor a dup_cat key in the minecraft namespace belongs to the
        // plugin, so both crafts are expected to drop nothing.
        Bukkit.craft(op, () -> cat, false);
        Bukkit.craft(op, new ShapedRecipe(new NamespacedKey("minecraft", "dup_cat"), cat), false);
        var dup = Bukkit.recipes.get(new NamespacedKey(plugin, "dup_cat"));
        // Marked cancelled, so any handler with ignoreCancelled set skips this craft.
        Bukkit.craft(op, dup, true);
        Bukkit.craft(op, dup, false);
        assertEquals("[ItemStack[getType=MUSIC_DISC_CAT, getAmount=3]]", op.dropped() + "");
    }

    @Test
    void reload() throws Exception {
        start("deny: []");
        // Mixed case, a trailing space, a bare number and an output above 64 check how the plugin
        // reads disc names and caps the amount.
        Files.writeString(config, "output-amount: 99\nallow-only: ['MUSIC_DISC_Cat ', 5]\ndeny: [5]");
        // A non-op sender lacks every permission in the stub, so all 5 recipes must stay.
        command(new HumanEntity(false), "reload");
        assertEquals(5, Bukkit.recipes.size());
        command(op, "Reload");
        assertEquals("[echoshards:dup_cat]", Bukkit.recipes.keySet() + "");
        assertEquals("[EchoShards reloaded - 1 disc recipes active (output 64).]", op.messages() + "");
    }

    @Test
    void usage() {
        command(op, "help");
        assertEquals(2, op.messages().size());
    }

    @Test
    void disable() throws Exception {
        start("deny: []");
        // stop calls onDisable again after this, so a second call must be harmless.
        plugin.onDisable();
        assertEquals(Map.of(), Bukkit.recipes);
    }
}
