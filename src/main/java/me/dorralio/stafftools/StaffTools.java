/*
 * Plugin entry point that wires everything together when the server enables it. It builds the
 * muted, swear, language and password config wrappers and writes the default config. It then runs
 * a version check through UpdateChecker, registers four event listeners and binds eleven command
 * names to their executors. Listeners are created when the plugin object is constructed, before
 * onEnable runs, while the config wrappers are only assigned inside onEnable. Executors receive
 * this plugin so they can read its configuration at the moment a command is run.
 */
package me.dorralio.stafftools;

import java.util.logging.Logger;

import me.dorralio.stafftools.commands.ChangepwCmd;
import me.dorralio.stafftools.commands.ClearchatCmd;
import me.dorralio.stafftools.commands.Commands;
import me.dorralio.stafftools.commands.EcCmd;
import me.dorralio.stafftools.commands.FreezeCmd;
import me.dorralio.stafftools.commands.InventoryCmd;
import me.dorralio.stafftools.commands.LoginCmd;
import me.dorralio.stafftools.commands.MuteCmd;
import me.dorralio.stafftools.commands.RegisterCmd;
import me.dorralio.stafftools.commands.UnregisterCmd;
import me.dorralio.stafftools.commands.VanishCmd;
import me.dorralio.stafftools.events.ChatListener;
import me.dorralio.stafftools.events.FreezeListener;
import me.dorralio.stafftools.events.LoginListener;
import me.dorralio.stafftools.events.VanishedListener;
import me.dorralio.stafftools.files.LangConfig;
import me.dorralio.stafftools.files.MutedConfig;
import me.dorralio.stafftools.files.PasswordsConfig;
import me.dorralio.stafftools.files.SwearConfig;

import org.bukkit.plugin.java.JavaPlugin;

public class StaffTools extends JavaPlugin {

    /**
     * Built during construction; ChatListener and LoginListener get a reference to this plugin,
     * the other two take no arguments.
     */
    ChatListener chatListener = new ChatListener(this);
    FreezeListener freezeListener = new FreezeListener();
    VanishedListener vanishedListener = new VanishedListener();
    LoginListener loginListener = new LoginListener(this);

    /**
     * Assigned in registerConfigs, so these stay null until onEnable has started.
     */
    MutedConfig mutedConfig;
    SwearConfig swearConfig;
    LangConfig langConfig;
    PasswordsConfig passwordsConfig;

    @Override
    public void onEnable() {
        // Configs are created before listeners and commands are registered, so the default config
        // file is in place before any event or command can reach code that reads it.
        registerConfigs();
        checkUpdate();
        registerEvents();
        registerCommands();
    }

    @Override
    public void onDisable() {

    }

    private void checkUpdate(){
        final Logger logger = getLogger();
        // The callback compares the running plugin's declared version with the reported one,
        // ignoring case; any difference, whether older or newer, is logged as an available update.
        new UpdateChecker(this, 87446).getVersion(version -> {
            if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
                logger.info("There is no new update available.");
            } else {
                logger.info("There is a new update available. Download it here: https://www.spigotmc.org/resources/staff-tools.87446/");
            }
        });
    }

    private void registerEvents() {
        getServer().getPluginManager().registerEvents(chatListener, this);
        getServer().getPluginManager().registerEvents(freezeListener, this);
        getServer().getPluginManager().registerEvents(vanishedListener, this);
        getServer().getPluginManager().registerEvents(loginListener, this);
    }

    private void registerCommands() {
        // getCommand returns null for a name not declared in the plugin descriptor, and
        // setExecutor would then throw, so every name here must be declared there.
        getCommand("staff").setExecutor(new Commands(this));
        getCommand("staff").setTabCompleter(new StaffTab());
        getCommand("changepw").setExecutor(new ChangepwCmd(this));
        getCommand("clearchat").setExecutor(new ClearchatCmd(this));
        getCommand("ec").setExecutor(new EcCmd(this));
        getCommand("freeze").setExecutor(new FreezeCmd(this));
        getCommand("inventory").setExecutor(new InventoryCmd(this));
        getCommand("login").setExecutor(new LoginCmd(this));
        getCommand("mute").setExecutor(new MuteCmd(this));
        getCommand("register").setExecutor(new RegisterCmd(this));
        getCommand("unregister").setExecutor(new UnregisterCmd(this));
        getCommand("vanish").setExecutor(new VanishCmd(this));
    }

    private void registerConfigs() {
        mutedConfig = new MutedConfig(this);
        swearConfig = new SwearConfig(this);
        langConfig = new LangConfig(this);
        passwordsConfig = new PasswordsConfig(this);
        // Copies the bundled config.yml into the data folder only when none exists yet, so
        // settings already on the server are kept.
        saveDefaultConfig();
    }
}
