/*
 * Manages banned-words.yml in the plugin data folder and the YAML parsed from it. The constructor
 * extracts the bundled file when none is on disk. getConfig parses the file lazily, reloadConfig
 * reparses it on demand, and saveConfig stores the in-memory version back to the same path.
 */
package me.dorralio.stafftools.files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Level;

import me.dorralio.stafftools.StaffTools;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SwearConfig {


    //Swear Configuration

    private StaffTools plugin;
    private FileConfiguration swearConfig;
    private File swearConfigFile;

    public SwearConfig(StaffTools plugin) {
        this.plugin = plugin;
        saveDefaultConfig();
    }

    public void reloadConfig() {
        if (this.swearConfigFile == null) this.swearConfigFile = new File(this.plugin.getDataFolder(), "banned-words.yml");

        this.swearConfig = YamlConfiguration.loadConfiguration(this.swearConfigFile);

        // Any key missing from the disk file is answered from the bundled banned-words.yml, if the
        // jar provides it.
        final InputStream defaultStream = this.plugin.getResource("banned-words.yml");
        if (defaultStream != null) {
            final YamlConfiguration defaultConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defaultStream));
            this.swearConfig.setDefaults(defaultConfig);
        }
    }

    public FileConfiguration getConfig() {
        if (this.swearConfig == null) reloadConfig();
        return this.swearConfig;
    }

    public void saveConfig() {
        // Without a prior getConfig or reloadConfig the in-memory config is null and this save
        // does nothing.
        if ((this.swearConfig == null) || (this.swearConfigFile == null)) return;
        try {
            getConfig().save(this.swearConfigFile);
        } catch (IOException e) {
            this.plugin.getLogger().log(Level.SEVERE, "Could not save config to " + this.swearConfigFile, e);
        }
    }

    public void saveDefaultConfig() {
        if (this.swearConfigFile == null) this.swearConfigFile = new File(this.plugin.getDataFolder(), "banned-words.yml");

        // Because overwrite is false, an existing word list on disk is kept as it is.
        if (!this.swearConfigFile.exists()) this.plugin.saveResource("banned-words.yml", false);
    }
}
