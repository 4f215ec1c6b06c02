// Bukkit API stand-in; shape and ingredients are not kept, as no crafting grid is matched.
package org.bukkit.inventory;

import org.bukkit.*;

public record ShapedRecipe(NamespacedKey getKey, ItemStack getResult) implements Recipe, Keyed {
    public void shape(String... rows) {
    }

    public void setIngredient(char symbol, Material material) {
    }
}
