/*
 * Maps each message key to a path in the given config and returns the string found there, with &
 * colour codes turned into chat colours.
 */
package me.dorralio.stafftools.files;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public enum Lang {

    NO_PERM("no-permission"),
    PLAYER("player-only"),
    OFFLINE("player-offline");



    private String path;

    Lang(String path) {
        this.path = path;
    }

    public String message(FileConfiguration config) {
        return ChatColor.translateAlternateColorCodes('&', config.getString(path));
    }

}
