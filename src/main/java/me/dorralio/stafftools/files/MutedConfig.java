/*
 * Keeps muted-players.yml in the plugin data folder, along with its parsed YAML in memory. The
 * constructor copies the bundled file out when it is absent. getConfig loads lazily on first use,
 * reloadConfig rereads the disk copy, and saveConfig writes the in-memory copy back to the same
 * file.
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

public class MutedConfig {


    //Muted Configuration

    private StaffTools plugin;
    private FileConfiguration mutedConfig;
    private File mutedConfigFile;

    public MutedConfig(StaffTools plugin) {
        this.plugin = plugin;
        saveDefaultConfig();
    }

    public void reloadConfig() {
        if (this.mutedConfigFile == null) this.mutedConfigFile = new File(this.plugin.getDataFolder(), "muted-players.yml");

        this.mutedConfig = YamlConfiguration.loadConfiguration(this.mutedConfigFile);

        // Keys missing from the disk copy fall back to the bundled file of the same name, if the
        // jar contains one.
        final InputStream defaultStream = this.plugin.getResource("muted-players.yml");
        if (defaultStream != null) {
            final YamlConfiguration defaultConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defaultStream));
            this.mutedConfig.setDefaults(defaultConfig);
        }
    }

    public FileConfiguration getConfig() {
        if (this.mutedConfig == null) reloadConfig();
        return this.mutedConfig;
    }

    public void saveConfig() {
        // Nothing is written until the config has been loaded at least once, so a save before the
        // first getConfig or reloadConfig leaves the file untouched.
        if ((this.mutedConfig == null) || (this.mutedConfigFile == null)) return;
        try {
            getConfig().save(this.mutedConfigFile);
        } catch (IOException e) {
            this.plugin.getLogger().log(Level.SEVERE, "Could not save config to " + this.mutedConfigFile, e);
        }
    }

    public void saveDefaultConfig() {
        if (this.mutedConfigFile == null) this.mutedConfigFile = new File(this.plugin.getDataFolder(), "muted-players.yml");

        // Passing false never overwrites an existing file, so edits made on disk survive a
        // restart.
        if (!this.mutedConfigFile.exists()) this.plugin.saveResource("muted-players.yml", false);
    }
}
