/*
 * Handles /clearchat by broadcasting 100 lines that each hold a single space, which pushes earlier
 * messages out of players' visible chat, then confirms to the sender. It requires
 * enable-single-commands and commands.clearchat to be true and the sender to have staff.clearchat.
 */
package me.dorralio.stafftools.commands;

import me.dorralio.stafftools.StaffTools;
import me.dorralio.stafftools.files.Lang;
import me.dorralio.stafftools.files.LangConfig;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.libs.org.apache.commons.lang3.StringUtils;

public class ClearchatCmd implements CommandExecutor {

    private final StaffTools plugin;
    private LangConfig langConfig;

    public ClearchatCmd(StaffTools plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        final FileConfiguration config = plugin.getConfig();
        langConfig = new LangConfig(plugin);
        if (cmd.getName().equalsIgnoreCase("clearchat")) {
            // If either switch is off, the command returns true without any message or usage text.
            if (!config.getBoolean("enable-single-commands")) return true;
            if (!config.getBoolean("commands.clearchat")) return true;
            if (sender.hasPermission("staff.clearchat")) {
                // repeat joins 100 copies of " \n" into one string, which is sent as a single
                // broadcast.
                Bukkit.broadcastMessage(StringUtils.repeat(" \n", 100));
                sender.sendMessage(ChatColor.GREEN + "Chat has been cleared");
            } else {
                sender.sendMessage(Lang.NO_PERM.message(langConfig.getConfig()));
                return true;
            }
        } else return false;
        return true;
    }
}
