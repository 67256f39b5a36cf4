// Stand-in for the server's Bukkit API (stubs/): only what StaffTools calls; not shipped in the jar.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {
    UUID getUniqueId();

    String getDisplayName();

    void setInvisible(boolean invisible);

    Inventory getEnderChest();

    PlayerInventory getInventory();

    InventoryView openInventory(Inventory inventory);
}
