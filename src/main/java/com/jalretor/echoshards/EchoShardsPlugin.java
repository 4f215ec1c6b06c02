/*
 * Adds one shaped crafting recipe per non-legacy Material whose name starts with MUSIC_DISC_:
 * eight echo shards around a disc make one copy of that disc. The config lists allow-only and deny
 * choose which discs get a recipe. When one of these recipes is crafted, the craft handler gives
 * the player outputAmount minus one further discs on the next tick. The registered keys are kept
 * in two collections, so reload and disable remove only these recipes and the handler can tell
 * them apart from every other recipe.
 */
package com.jalretor.echoshards;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;

public final class EchoShardsPlugin extends JavaPlugin implements Listener {

    private static final String DISC_PREFIX = "MUSIC_DISC_";

    /** Recipes we registered, so reload / disable can remove exactly them. */
    private final List<NamespacedKey> registeredKeys = new ArrayList<>();
    /** Same keys as strings, for identifying our recipes in the craft event. */
    private final Set<String> ourRecipeKeys = new HashSet<>();
    /**
     * Total number of discs one craft should give. It stays 2 until loadAndRegister reads the
     * config.
     */
    private int outputAmount = 2;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        loadAndRegister();
        // The extra copies are handed out from the CraftItemEvent handler.
        Bukkit.getPluginManager().registerEvents(this, this);
        getLogger().info("EchoShards enabled - " + registeredKeys.size()
                + " disc-duplication recipes active (output " + outputAmount + ").");
    }

    @Override
    public void onDisable() {
        unregisterAll();
    }

    private void loadAndRegister() {
        reloadConfig();
        // The value is held between 2 and 64, so a configured 0 becomes 2 and 100 becomes 64.
        outputAmount = clamp(getConfig().getInt("output-amount", 2), 2, 64);
        Set<String> allowOnly = shortNames(getConfig().getStringList("allow-only"));
        Set<String> deny = shortNames(getConfig().getStringList("deny"));

        // Clearing first means a reload that narrows the filters also removes recipes it no longer
        // wants, not just adds new ones.
        unregisterAll();
        for (Material mat : Material.values()) {
            if (mat.isLegacy()) {
                continue;
            }
            String name = mat.name();
            if (!name.startsWith(DISC_PREFIX)) {
                continue;
            }
            // For example, MUSIC_DISC_CAT gives "cat", which is the form the config lists are
            // normalised to.
            String shortName = name.substring(DISC_PREFIX.length()).toLowerCase(Locale.ROOT);
            // An empty allow-only list admits every disc. Deny is checked afterwards, so a name in
            // both lists is left out.
            if (!allowOnly.isEmpty() && !allowOnly.contains(shortName)) {
                continue;
            }
            if (deny.contains(shortName)) {
                continue;
            }
            registerDisc(mat, shortName);
        }
    }

    private void registerDisc(Material disc, String shortName) {
        NamespacedKey key = new NamespacedKey(this, "dup_" + shortName);
        ShapedRecipe recipe = new ShapedRecipe(key, new ItemStack(disc, 1));
        recipe.shape("SSS", "SDS", "SSS");
        recipe.setIngredient('S', Material.ECHO_SHARD);
        recipe.setIngredient('D', disc);
        Bukkit.removeRecipe(key); // in case it is still registered from a prior load
        // Only recipes that were actually added get tracked, so a failed addition is never removed
        // later or matched in onCraft.
        if (Bukkit.addRecipe(recipe)) {
            registeredKeys.add(key);
            ourRecipeKeys.add(key.toString());
        }
    }

    private void unregisterAll() {
        for (NamespacedKey key : registeredKeys) {
            Bukkit.removeRecipe(key);
        }
        registeredKeys.clear();
        ourRecipeKeys.clear();
    }

    @EventHandler(ignoreCancelled = true)
    public void onCraft(CraftItemEvent event) {
        Recipe recipe = event.getRecipe();
        if (!(recipe instanceof Keyed)) {
            return;
        }
        // Keys are compared in their "namespace:key" string form. Recipes from vanilla or other
        // plugins fall through here.
        if (!ourRecipeKeys.contains(((Keyed) recipe).getKey().toString())) {
            return;
        }

        // The recipe's result was built from the disc itself, so its type is the disc to hand out.
        Material disc = recipe.getResult().getType();
        // For example, output-amount 5 yields 4 extra discs here.
        int refund = outputAmount - 1; // the crafted disc covers one of them
        if (refund <= 0) {
            return;
        }
        HumanEntity who = event.getWhoClicked();
        // Run on the next tick; items that don't fit are dropped at the player.
        Bukkit.getScheduler().runTask(this, () -> {
            // addItem returns the stacks that did not fit, keyed by argument index.
            HashMap<Integer, ItemStack> overflow =
                    who.getInventory().addItem(new ItemStack(disc, refund));
            overflow.values().forEach(extra -> who.getWorld().dropItemNaturally(who.getLocation(), extra));
        });
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only a first argument of "reload" (any case) reloads. Every other input prints the help,
        // and true is always returned.
        if (args.length >= 1 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("echoshards.admin")) {
                sender.sendMessage("You do not have permission to reload EchoShards.");
                return true;
            }
            loadAndRegister();
            sender.sendMessage("EchoShards reloaded - " + registeredKeys.size()
                    + " disc recipes active (output " + outputAmount + ").");
            return true;
        }
        sender.sendMessage("EchoShards: place a music disc in the center of a crafting table and");
        sender.sendMessage("surround it with 8 echo shards to copy it. /echoshards reload");
        return true;
    }

    private static int clamp(int v, int lo, int hi) {
        // Applies the upper bound first, then the lower one.
        return Math.max(lo, Math.min(hi, v));
    }

    private static Set<String> shortNames(List<String> in) {
        Set<String> out = new HashSet<>();
        for (String s : in) {
            // Lowercases, strips "music_disc_", then trims, so "MUSIC_DISC_13 " and "13" both
            // become "13".
            out.add(s.toLowerCase(Locale.ROOT).replace(DISC_PREFIX.toLowerCase(Locale.ROOT), "").trim());
        }
        return out;
    }
}
