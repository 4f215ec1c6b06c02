// Bukkit API and server stand-in; craft is a player's craft, main runs the plugin from a console.
package org.bukkit;

import java.util.*;
import org.bukkit.command.Command;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.*;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.java.JavaPlugin;

public final class Bukkit {
    public static final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private static final List<Listener> listeners = new ArrayList<>();
    private static final List<Runnable> tasks = new ArrayList<>();

    public static Bukkit getPluginManager() {
        return new Bukkit();
    }

    public static Bukkit getScheduler() {
        return new Bukkit();
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /**
     * Tasks wait here until the next craft call runs them, unlike Bukkit's scheduler, which runs
     * them on the next server tick.
     */
    public void runTask(JavaPlugin plugin, Runnable task) {
        tasks.add(task);
    }

    public static boolean addRecipe(Recipe recipe) {
        return recipes.putIfAbsent(((Keyed) recipe).getKey(), recipe) == null;
    }

    /**
     * Returns nothing in this stub, unlike Bukkit, whose removeRecipe reports whether a recipe was
     * removed.
     */
    public static void removeRecipe(NamespacedKey key) {
        recipes.remove(key);
    }

    public static void craft(HumanEntity who, Recipe recipe, boolean cancelled) throws ReflectiveOperationException {
        CraftItemEvent event = new CraftItemEvent(recipe, who);
        for (Listener listener : listeners) {
            for (var method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)
                        && !(cancelled && method.getAnnotation(EventHandler.class).ignoreCancelled())) {
                    method.invoke(listener, event);
                }
            }
        }
        tasks.forEach(Runnable::run);
        tasks.clear();
    }

    public static void main(String[] args) throws Exception {
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) JavaPlugin.description.get("main")).getConstructor().newInstance();
        plugin.onEnable();
        Scanner in = new Scanner(System.in);
        for (String[] words; in.hasNextLine() && !(words = in.nextLine().trim().split(" +"))[0].equals("stop");) {
            plugin.onCommand(new HumanEntity(true), new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        plugin.onDisable();
    }
}
