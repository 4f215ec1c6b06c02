// Bukkit API stand-in; the stand-in server matches no crafting grid, so the shape is not kept.
package org.bukkit.inventory;

import org.bukkit.*;

public record ShapedRecipe(NamespacedKey getKey, ItemStack getResult) implements Recipe, Keyed {
    public void shape(String... rows) {
    }

    public void setIngredient(char symbol, Material material) {
    }
}
