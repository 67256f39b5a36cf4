/*
 * Handles /changepw for a player with staff.login who already has an entry in the password store.
 * The player must give the current password and a new one. After the old one verifies through
 * PasswordUtils and the new one fits the configured length limits, the entry is replaced with a
 * fresh salt and the new hash and saved. Nothing happens when commands.login is false, and console
 * senders get the player-only language message.
 */
package me.dorralio.stafftools.commands;

import me.dorralio.stafftools.PasswordUtils;
import me.dorralio.stafftools.StaffTools;
import me.dorralio.stafftools.files.Lang;
import me.dorralio.stafftools.files.LangConfig;
import me.dorralio.stafftools.files.PasswordsConfig;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ChangepwCmd implements CommandExecutor {

    private final StaffTools plugin;
    /**
     * Both wrappers are created anew on each command call rather than once in the constructor.
     */
    private LangConfig langConfig;
    private PasswordsConfig passwordsConfig;

    public ChangepwCmd(StaffTools plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        final FileConfiguration config = plugin.getConfig();
        langConfig = new LangConfig(plugin);
        final FileConfiguration langconfig = langConfig.getConfig();
        passwordsConfig = new PasswordsConfig(plugin);
        if (cmd.getName().equalsIgnoreCase("changepw")) {
            // When commands.login is false the command returns true, so Bukkit shows no usage text
            // and nothing is sent.
            if (!config.getBoolean("commands.login"))
                return true;
            if (sender instanceof Player) {
                Player player = (Player) sender;
                if (player.hasPermission("staff.login")) {
                    // A player counts as registered when their UUID string exists as a key in the
                    // password file.
                    if (passwordsConfig.getConfig().contains(player.getUniqueId().toString())) {
                        // Needs both the old and the new password
                        if (args.length < 2)
                            return false;
                        String providedPassword = args[0];
                        // The stored hash sits under <uuid>.password and its salt under
                        // <uuid>.key. Both are passed with the typed password so PasswordUtils can
                        // check the typed password against them.
                        String securePassword = passwordsConfig.getConfig().getString(player.getUniqueId().toString() + ".password");
                        String key = passwordsConfig.getConfig().getString(player.getUniqueId().toString() + ".key");
                        if (PasswordUtils.verifyUserPassword(providedPassword, securePassword, key)) {
                            // Only the new password is length-checked, and both limits are
                            // inclusive. With min-pw-length 6 and max-pw-length 20, passwords of 6
                            // or 20 characters pass, while 5 or 21 are refused.
                            if (args[1].length() < config.getInt("min-pw-length")) {
                                player.sendMessage(ChatColor.RED + "Password length is too short");
                                return true;
                            } else if (args[1].length() > config.getInt("max-pw-length")) {
                                player.sendMessage(ChatColor.RED + "Password length is too long");
                                return true;
                            }
                            // Clearing the UUID key and recreating the section drops any other
                            // values stored for the player, leaving only the new key and password.
                            passwordsConfig.getConfig().set(player.getUniqueId().toString(), null);
                            passwordsConfig.getConfig().createSection(player.getUniqueId().toString());
                            // A new salt is generated on each change and stored beside the hash
                            // made from it.
                            String salt = PasswordUtils.getSalt(30);
                            passwordsConfig.getConfig().set(player.getUniqueId().toString() + ".key", salt);
                            passwordsConfig.getConfig().set(player.getUniqueId().toString() + ".password", PasswordUtils.generateSecurePassword(args[1], salt));
                            // A single save after both values are set writes the salt and its
                            // matching hash together.
                            passwordsConfig.saveConfig();
                            player.sendMessage(ChatColor.GREEN + "Password successfully registered");
                        } else {
                            player.sendMessage(ChatColor.RED + "Wrong password");
                            return true;
                        }
                    } else {
                        player.sendMessage(ChatColor.RED + "You are not registered");
                        return true;
                    }
                } else {
                    player.sendMessage(Lang.NO_PERM.message(langconfig));
                    return true;
                }
            } else {
                sender.sendMessage(Lang.PLAYER.message(langconfig));
                return true;
            }
        } else return false;
        // Reached only after the password was changed and saved.
        return true;
    }
}
