// Bukkit API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Recipe;

/**
 * There is no setCancelled, unlike Bukkit's CraftItemEvent, so Bukkit.craft takes the cancelled
 * state as an argument instead.
 */
public record CraftItemEvent(Recipe getRecipe, HumanEntity getWhoClicked) {
}
