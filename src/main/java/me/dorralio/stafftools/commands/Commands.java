/*
 * Handles every /staff subcommand in one executor, choosing a branch first by argument count (one,
 * two or three) and then by the first argument. Most branches check a commands.* switch in the
 * plugin config, then the sender type and a staff.* permission, then act and return true. Toggle
 * state for staff chat, freeze and vanish lives in three static UUID lists exposed through static
 * getters, so FreezeCmd changes the same freeze list. Login state goes into
 * LoginListener.loggedPlayers, while password records and the muted list are read and saved
 * through their config wrappers.
 */
package me.dorralio.stafftools.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.dorralio.stafftools.PasswordUtils;
import me.dorralio.stafftools.StaffTools;
import me.dorralio.stafftools.events.LoginListener;
import me.dorralio.stafftools.files.Lang;
import me.dorralio.stafftools.files.LangConfig;
import me.dorralio.stafftools.files.MutedConfig;
import me.dorralio.stafftools.files.PasswordsConfig;
import me.dorralio.stafftools.files.SwearConfig;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.libs.org.apache.commons.lang3.StringUtils;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {
	
	private final StaffTools plugin;
	
	public Commands(final StaffTools plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * These wrappers are assigned inside onCommand, not in the constructor; mutedConfig and
	 * swearConfig are set only by the reload and mute branches.
	 */
	private MutedConfig mutedConfig;
	private SwearConfig swearConfig;
	private LangConfig langConfig;
	private PasswordsConfig passwordsConfig;
	
	/**
	 * Static, so the lists are shared by every instance and by other classes, and last beyond any
	 * single command call; /staff chat adds or removes the sender's UUID here.
	 */
	private static ArrayList<UUID> chatPlayers = new ArrayList<UUID>();
	/**
	 * UUIDs of frozen players, toggled both here and by FreezeCmd through getFreezePlayers().
	 */
	private static ArrayList<UUID> freezePlayers = new ArrayList<UUID>();
	/**
	 * UUIDs of players who turned vanish on; each add or remove is paired with setInvisible on
	 * that player.
	 */
	private static ArrayList<UUID> vanishedPlayers = new ArrayList<UUID>();

	/**
	 * Returns false only when the command name isn't staff; every other path returns true,
	 * including unknown subcommands and disabled features, so Bukkit never prints its usage text
	 * for /staff.
	 */
	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
		
		final FileConfiguration config = this.plugin.getConfig();
		
		// A new LangConfig and PasswordsConfig wrapper is built on every call before any branch
		// runs.
		langConfig = new LangConfig(plugin);
		final FileConfiguration langconfig = langConfig.getConfig();
		
		passwordsConfig = new PasswordsConfig(plugin);
		
		if (cmd.getName().equalsIgnoreCase("staff")) {
			
			// One-argument subcommands; a first argument that matches none of them falls through
			// to the help hint at the end.
			if(args.length == 1) {
				
				// HELP MESSAGE
				
				if(args[0].equalsIgnoreCase("help")) {
					// Help is gated only by permission, with no commands.* switch.
					if(sender.hasPermission("staff.help")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6-------> &cStaff Tools Help &6<-------\n"
								+ "&e/staff chat &f- Toggle staff chat\n" + "&e/staff clearchat &f- Clear the chat\n" + "&e/staff changepw [old pw] [new pw]&f- Change your password for logging in\n"
								+ "&e/staff ec [player] &f- Show a player's enderchest\n" + "&e/staff freeze [player] &f- Disable a player's movement\n" + "&e/staff help &f- Show this message\n" 
								+ "&e/staff inventory [player] &f- Show a player's inventory\n" + "&e/staff login [password] &f- Log into your account\n" 
								+ "&e/staff mute [player] &f- Disable a player's talking\n" + "&e/staff register [password] &f- Register your account\n"
								+ "&e/staff reload &f- Reload configuration files\n" + "&e/staff unregister [password] &f- Unregister your account\n" + "&e/staff vanish &f- Go completely invisible"));
						return true;
					}
					else {
						sender.sendMessage(Lang.NO_PERM.message(langconfig));
						return true;
					}
				}
				
				// STAFF CHAT
				
				else if(args[0].equalsIgnoreCase("chat")) {
					// A disabled feature returns true with no message, so the sender gets no
					// feedback.
					if(!config.getBoolean("commands.chat")) return true;
					if(sender instanceof Player) {
						Player player = (Player) sender;
						if(player.hasPermission("staff.chat")) {
							// Toggle by membership: present means on, so remove it; absent means
							// off, so add it. Example: the first /staff chat adds the UUID and
							// shows Enabled, a second removes it and shows Disabled.
							if(getChatPlayers().contains(player.getUniqueId())) {
								getChatPlayers().remove(player.getUniqueId());
								player.sendMessage(ChatColor.RED + "Staff Chat Disabled");
								return true;
							}
							else {
								getChatPlayers().add(player.getUniqueId());
								player.sendMessage(ChatColor.GREEN + "Staff Chat Enabled");
								return true;
							}
						}
						else {
							player.sendMessage(Lang.NO_PERM.message(langconfig));
							return true;
						}
					}
					else {
						sender.sendMessage(Lang.PLAYER.message(langconfig));
						return true;
					}
				}
				
				// VANISH
				
				else if(args[0].equalsIgnoreCase("vanish")) {
					if(!config.getBoolean("commands.vanish")) return true;
					if(sender instanceof Player) {
						Player player = (Player) sender;
						if(!player.hasPermission("staff.vanish")) {
							player.sendMessage(Lang.NO_PERM.message(langconfig));
							return true;
						}
						// List membership and setInvisible are changed together, so the list stays
						// in step with the player's invisible flag.
						if(getVanishedPlayers().contains(player.getUniqueId())) {
							getVanishedPlayers().remove(player.getUniqueId());
							player.setInvisible(false);
							player.sendMessage(ChatColor.RED + "Vanish Disabled");
							return true;
						}
						else {
							getVanishedPlayers().add(player.getUniqueId());
							player.setInvisible(true);
							player.sendMessage(ChatColor.GREEN + "Vanish Enabled");
							return true;
						}
					}
					else {
						sender.sendMessage(Lang.PLAYER.message(langconfig));
						return true;
					}
				}
				
				// RELOAD
				else if(args[0].equalsIgnoreCase("reload")) {
					// Reload has no commands.* switch; it builds new MutedConfig and SwearConfig
					// wrappers, reloads both and then reloads the main plugin config.
					if(sender.hasPermission("staff.reload")) {
						mutedConfig = new MutedConfig(plugin);
						swearConfig = new SwearConfig(plugin);
						mutedConfig.reloadConfig();
						swearConfig.reloadConfig();
						plugin.reloadConfig();
						sender.sendMessage(ChatColor.GREEN + "Staff Tools has reloaded");
						return true;
					}
					else {
						sender.sendMessage(Lang.NO_PERM.message(langconfig));
						return true;
					}
				}
				
				// CLEARCHAT
				
				else if(args[0].equalsIgnoreCase("clearchat")) {
					if(!config.getBoolean("commands.clearchat")) return true;
					if(sender.hasPermission("staff.clearchat")) {
						// Broadcasts one message of 100 lines each holding a single space, which
						// scrolls earlier chat out of view for every online player.
						Bukkit.broadcastMessage(StringUtils.repeat(" \n", 100));
						sender.sendMessage(ChatColor.GREEN + "Chat has been cleared");
						return true;
					}
					else
					{
						sender.sendMessage(Lang.NO_PERM.message(langconfig));
						return true;
					}
				}
				
			}
			
			else if(args.length == 2) {
				
				// FREEZE
				
				if(args[0].equalsIgnoreCase("freeze")) {
					if(!config.getBoolean("commands.freeze")) return true;
					if(sender.hasPermission("staff.freeze")) {
						// Bukkit.getPlayer looks up an online player by name, so a target who is
						// not online gets the OFFLINE message.
						if(Bukkit.getPlayer(args[1]) != null) {
							Player player = Bukkit.getPlayer(args[1]);
							// Same toggle as FreezeCmd on the shared list: a listed UUID is
							// removed (unfrozen), an unlisted one is added; both the sender and
							// the target are told.
							if(getFreezePlayers().contains(player.getUniqueId())) {
								getFreezePlayers().remove(player.getUniqueId());
								sender.sendMessage(ChatColor.RED + player.getDisplayName() + " has been unfrozen");
								player.sendMessage(ChatColor.GREEN + "You have been unfrozen");
								return true;
							}
							else {
								getFreezePlayers().add(player.getUniqueId());
								sender.sendMessage(ChatColor.GREEN + player.getDisplayName() + " has been frozen");
								player.sendMessage(ChatColor.RED + "You have been frozen");
								return true;
							}
						}
						else {
							sender.sendMessage(Lang.OFFLINE.message(langconfig));
							return true;
						}
					}
					else {
						sender.sendMessage(Lang.NO_PERM.message(langconfig));
						return true;
					}
				}
				
				// ENDERCHEST COMMAND
				
				else if(args[0].equalsIgnoreCase("ec")) {
					if(!config.getBoolean("commands.ec")) return true;
					// Only a player can have an inventory view opened, so console senders get the
					// PLAYER message; the sender is shown the target's ender chest.
					if(sender instanceof Player) {
						if(sender.hasPermission("staff.ec")) {
							if(Bukkit.getPlayer(args[1]) != null) {
								Player player = Bukkit.getPlayer(args[1]);
								((Player) sender).openInventory(player.getEnderChest());
								return true;
							}
							else
							{
								sender.sendMessage(Lang.OFFLINE.message(langconfig));
								return true;
							}
						}
						else {
							sender.sendMessage(Lang.NO_PERM.message(langconfig));
							return true;
						}
					}
					else {
						sender.sendMessage(Lang.PLAYER.message(langconfig));
						return true;
					}
				}
				
				// INVENTORY
				
				else if(args[0].equalsIgnoreCase("inventory")) {
					if(!config.getBoolean("commands.inventory")) return true;
					if(sender instanceof Player) {
						if(sender.hasPermission("staff.inventory")) {
							if(Bukkit.getPlayer(args[1]) != null) {
								Player player = Bukkit.getPlayer(args[1]);
								((Player) sender).openInventory(player.getInventory());
								return true;
							}
							else
							{
								sender.sendMessage(Lang.OFFLINE.message(langconfig));
								return true;
							}
						}
						else {
							sender.sendMessage(Lang.NO_PERM.message(langconfig));
							return true;
						}
					}
					else {
						sender.sendMessage(Lang.PLAYER.message(langconfig));
						return true;
					}
				}
				
				// MUTE
				
				else if(args[0].equalsIgnoreCase("mute")) {
					// CHECK IF ENABLED
					if(!config.getBoolean("commands.mute")) return true;
					// CHECK PERM
					if(sender.hasPermission("staff.mute")) {
						// The mute state is a list of names under muted-players, read through a
						// new MutedConfig wrapper and toggled in three cases, each saved at once.
						mutedConfig = new MutedConfig(plugin);
						// Case one: the key doesn't exist yet, so a one-element list is created.
						// Example: the first /staff mute Steve writes muted-players: [Steve].
						if(!mutedConfig.getConfig().contains("muted-players")) {
							List<String> players = new ArrayList<String>();
							players.add(args[1]);
							mutedConfig.getConfig().set("muted-players", players);
							sender.sendMessage(ChatColor.GREEN + args[1] + " has been muted");
							mutedConfig.saveConfig();
							return true;
						}
						else if(!mutedConfig.getConfig().getStringList("muted-players").contains(args[1])) {
							List<String> players = mutedConfig.getConfig().getStringList("muted-players");
							players.add(args[1]);
							mutedConfig.getConfig().set("muted-players", players);
							sender.sendMessage(ChatColor.GREEN + args[1] + " has been muted");
							mutedConfig.saveConfig();
							return true;
						}
						else
						{
							// Case three: the name is already listed, so it is removed, which
							// unmutes; the name is stored and compared exactly as typed, and the
							// target need not be online.
							List<String> players = mutedConfig.getConfig().getStringList("muted-players");
							players.remove(args[1]);
							mutedConfig.getConfig().set("muted-players", players);
							sender.sendMessage(ChatColor.RED + args[1] + " has been unmuted");
							mutedConfig.saveConfig();
							return true;
						}
					}
					else {
						sender.sendMessage(Lang.NO_PERM.message(langconfig));
						return true;
					}
				}
				
				// REGISTER
				
				else if(args[0].equalsIgnoreCase("register")) {
					// Register, unregister, login and changepw all share the commands.login
					// switch.
					if(!config.getBoolean("commands.login")) return true;
					if(sender instanceof Player) {
						Player player = (Player) sender;
						if(player.hasPermission("staff.login")) {
							// A top-level section keyed by the player's UUID string marks a
							// registered player; if it exists, registration is refused.
							if(!passwordsConfig.getConfig().contains(player.getUniqueId().toString())) {
									// Bounds come from min-pw-length and max-pw-length and are
									// inclusive: with min 6 and max 16, a 5-character password is
									// refused, 6 and 16 are accepted, and 17 is refused.
									if(args[1].length() < config.getInt("min-pw-length")) {
										player.sendMessage(ChatColor.RED + "Password length is too short");
										return true;
									}
									if(args[1].length() > config.getInt("max-pw-length")) {
										player.sendMessage(ChatColor.RED + "Password length is too long");
										return true;
									}
									else {
										// Stores a fresh salt under <uuid>.key and the value from
										// generateSecurePassword(password, salt) under
										// <uuid>.password, then saves; the login, unregister and
										// changepw branches read both back for verification.
										passwordsConfig.getConfig().createSection(player.getUniqueId().toString());
										String salt = PasswordUtils.getSalt(30);
										passwordsConfig.getConfig().set(player.getUniqueId().toString() + ".key", salt);
										passwordsConfig.getConfig().set(player.getUniqueId().toString() + ".password", PasswordUtils.generateSecurePassword(args[1], salt));
										passwordsConfig.saveConfig();
										player.sendMessage(ChatColor.GREEN + "Password successfully registered");
										return true;
									}
							}
							else
							{
								player.sendMessage(ChatColor.RED + "You are already registered");
								return true;
							}
						}
						else {
							player.sendMessage(Lang.NO_PERM.message(langconfig));
							return true;
						}
					}
					else {
						sender.sendMessage(Lang.PLAYER.message(langconfig));
						return true;
					}
				}
				
				// UNREGISTER
				else if(args[0].equalsIgnoreCase("unregister")) {
					if(!config.getBoolean("commands.login")) return true;
					if(sender instanceof Player) {
						Player player = (Player) sender;
						// Unregister checks staff.unregister, while the other login branches check
						// staff.login.
						if(player.hasPermission("staff.unregister")) {
							if(!passwordsConfig.getConfig().contains(player.getUniqueId().toString())) {
								player.sendMessage(ChatColor.RED + "You are not registered");
								return true;
							}
							else {
								String providedPassword = args[1];
								String securePassword = passwordsConfig.getConfig().getString(player.getUniqueId().toString() + ".password");
								String key = passwordsConfig.getConfig().getString(player.getUniqueId().toString() + ".key");
								// The typed password, stored password value and stored key go to
								// verifyUserPassword; only on a match is the whole UUID section
								// removed by setting it to null, and then the file is saved.
								if(PasswordUtils.verifyUserPassword(providedPassword, securePassword, key)) {
									passwordsConfig.getConfig().set(player.getUniqueId().toString(), null);
									player.sendMessage(ChatColor.GREEN + "Password successfully unregistered");
									passwordsConfig.saveConfig();
									return true;
								}
								else {
									player.sendMessage(ChatColor.RED + "Wrong password");
									return true;
								}
							}
						}
						else {
							player.sendMessage(Lang.NO_PERM.message(langconfig));
							return true;
						}
					}
					else {
						sender.sendMessage(Lang.PLAYER.message(langconfig));
						return true;
					}
				}
				
				// LOGIN
				
				else if(args[0].equalsIgnoreCase("login")) {
					if(!config.getBoolean("commands.login")) return true;
					if(sender instanceof Player) {
						Player player = (Player) sender;
						if(player.hasPermission("staff.login")) {
							if(!passwordsConfig.getConfig().contains(player.getUniqueId().toString())) {
								player.sendMessage(ChatColor.RED + "You are not registered");
								return true;
							}
							else {
								// An already logged-in player is refused before any password
								// check.
								if(LoginListener.loggedPlayers.contains(player.getUniqueId())) {
									player.sendMessage(ChatColor.RED + "You are already logged in");
									return true;
								}
								else {
									String providedPassword = args[1];
									String securePassword = passwordsConfig.getConfig().getString(player.getUniqueId().toString() + ".password");
									String key = passwordsConfig.getConfig().getString(player.getUniqueId().toString() + ".key");
									// On success the UUID is added to LoginListener.loggedPlayers;
									// nothing is written to the passwords file here.
									if(PasswordUtils.verifyUserPassword(providedPassword, securePassword, key)) {
										player.sendMessage(ChatColor.GREEN + "Successfully logged in");
										LoginListener.loggedPlayers.add(player.getUniqueId());
										return true;
									}
									else {
										player.sendMessage(ChatColor.RED + "Wrong password");
										return true;
									}
								}
							}
						}
						else {
							player.sendMessage(Lang.NO_PERM.message(langconfig));
							return true;
						}
					}
					else {
						sender.sendMessage(Lang.PLAYER.message(langconfig));
						return true;
					}
				}
			}
			else if(args.length == 3) {
				// The old password in args[1] must verify first; the new one in args[2] must then
				// pass the same length bounds as register.
				if(args[0].equalsIgnoreCase("changepw")) {
					if(!config.getBoolean("commands.login")) return true;
					if(sender instanceof Player) {
						Player player = (Player) sender;
						if(player.hasPermission("staff.login")) {
							if(!passwordsConfig.getConfig().contains(player.getUniqueId().toString())) {
								player.sendMessage(ChatColor.RED + "You are not registered");
								return true;
							}
							else {
									String providedPassword = args[1];
									String securePassword = passwordsConfig.getConfig().getString(player.getUniqueId().toString() + ".password");
									String key = passwordsConfig.getConfig().getString(player.getUniqueId().toString() + ".key");
									if(PasswordUtils.verifyUserPassword(providedPassword, securePassword, key)) {
										if(args[2].length() < config.getInt("min-pw-length")) {
											player.sendMessage(ChatColor.RED + "Password length is too short");
											return true;
										}
										if(args[2].length() > config.getInt("max-pw-length")) {
											player.sendMessage(ChatColor.RED + "Password length is too long");
											return true;
										}
										else {
											// Clears the whole UUID section before recreating it,
											// so the entry holds only the new key and password; a
											// fresh salt is drawn rather than reusing the old one.
											passwordsConfig.getConfig().set(player.getUniqueId().toString(), null);
											passwordsConfig.getConfig().createSection(player.getUniqueId().toString());
											String salt = PasswordUtils.getSalt(30);
											passwordsConfig.getConfig().set(player.getUniqueId().toString() + ".key", salt);
											passwordsConfig.getConfig().set(player.getUniqueId().toString() + ".password", PasswordUtils.generateSecurePassword(args[2], salt));
											passwordsConfig.saveConfig();
											player.sendMessage(ChatColor.GREEN + "Password successfully registered");
											return true;
										}
									}
									else {
										player.sendMessage(ChatColor.RED + "Wrong password");
										return true;
									}
								}
							}
						else {
							player.sendMessage(Lang.NO_PERM.message(langconfig));
							return true;
						}
					}
					else {
						sender.sendMessage(Lang.PLAYER.message(langconfig));
						return true;
					}
				}
			}
			// Reached for zero or more than three arguments, and for any unmatched subcommand with
			// one to three arguments.
			sender.sendMessage("Do /staff help for a list of commands");
			return true;
		}
		else return false;
	}
	
	/**
	 * Returns the list field itself, so a caller's add and remove calls change the state this
	 * class reads.
	 */
	public static ArrayList<UUID> getChatPlayers() {
		return chatPlayers;
	}
	
	public static ArrayList<UUID> getFreezePlayers() {
		return freezePlayers;
	}
	
	public static ArrayList<UUID> getVanishedPlayers() {
		return vanishedPlayers;
	}

}
