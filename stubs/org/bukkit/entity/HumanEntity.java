// Bukkit API stand-in: a player, also its inventory of 36 one-disc slots, world and location.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public record HumanEntity(boolean op, List<String> messages, List<Material> slots, List<ItemStack> dropped)
        implements CommandSender {
    public HumanEntity(boolean op) {
        this(op, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    }

    @Override
    public boolean hasPermission(String name) {
        // Only the op flag decides here, unlike Bukkit, where permissions granted or denied to the
        // sender also count.
        return op;
    }

    @Override
    public void sendMessage(String text) {
        System.out.println(text);
        messages.add(text);
    }

    public HumanEntity getInventory() {
        return this;
    }

    public HumanEntity getWorld() {
        return this;
    }

    public HumanEntity getLocation() {
        return this;
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack item) {
        int fit = Math.min(item.getAmount(), 36 - slots.size());
        slots.addAll(Collections.nCopies(fit, item.getType()));
        return new HashMap<>(fit < item.getAmount() ? Map.of(0, new ItemStack(item.getType(), item.getAmount() - fit)) : Map.of());
    }

    public void dropItemNaturally(HumanEntity location, ItemStack item) {
        dropped.add(item);
    }
}
