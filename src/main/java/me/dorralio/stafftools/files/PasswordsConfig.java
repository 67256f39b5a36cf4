/*
 * Holds passwords.yml from the plugin data folder together with its parsed YAML. Construction
 * writes the bundled default file if none exists yet. getConfig loads the file on first access,
 * reloadConfig replaces the in-memory copy with what is on disk, and saveConfig persists changes
 * made through getConfig back to that file.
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

public class PasswordsConfig {

    private StaffTools plugin;
    private FileConfiguration passwordsConfig;
    private File passwordsConfigFile;

    public PasswordsConfig(StaffTools plugin) {
        this.plugin = plugin;
        saveDefaultConfig();
    }

    public void reloadConfig() {
        if (this.passwordsConfigFile == null) this.passwordsConfigFile = new File(this.plugin.getDataFolder(), "passwords.yml");

        this.passwordsConfig = YamlConfiguration.loadConfiguration(this.passwordsConfigFile);

        // When the jar bundles passwords.yml, its values serve as defaults for any key absent from
        // the disk copy.
        final InputStream defaultStream = this.plugin.getResource("passwords.yml");
        if (defaultStream != null) {
            final YamlConfiguration defaultConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defaultStream));
            this.passwordsConfig.setDefaults(defaultConfig);
        }
    }

    public FileConfiguration getConfig() {
        if (this.passwordsConfig == null) reloadConfig();
        return this.passwordsConfig;
    }

    public void saveConfig() {
        // Returns silently until a load has happened, so saving before any getConfig or
        // reloadConfig call writes nothing.
        if ((this.passwordsConfig == null) || (this.passwordsConfigFile == null)) return;
        try {
            getConfig().save(this.passwordsConfigFile);
        } catch (IOException e) {
            this.plugin.getLogger().log(Level.SEVERE, "Could not save config to " + this.passwordsConfigFile, e);
        }
    }

    public void saveDefaultConfig() {
        if (this.passwordsConfigFile == null) this.passwordsConfigFile = new File(this.plugin.getDataFolder(), "passwords.yml");

        // The false flag keeps an existing passwords.yml intact rather than replacing it with the
        // bundled copy.
        if (!this.passwordsConfigFile.exists()) this.plugin.saveResource("passwords.yml", false);
    }
}
