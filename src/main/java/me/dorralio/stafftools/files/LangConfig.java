/*
 * The constructor makes sure lang.yml exists in the data folder by copying the one in the jar.
 * getConfig loads that file on first use and keeps it. reloadConfig reads the file again and sets
 * the jar's copy as its defaults.
 */
package me.dorralio.stafftools.files;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import me.dorralio.stafftools.StaffTools;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Lazily loads lang.yml, the messages that Lang names, from the data folder, with the bundled copy
 * as fallback defaults.
 */
public class LangConfig {


    //Lang Configuration

    private StaffTools plugin;
    private FileConfiguration langConfig;
    private File langConfigFile;

    public LangConfig(StaffTools plugin) {
        this.plugin = plugin;
        saveDefaultConfig();
    }

    public void reloadConfig() {
        // The file is resolved here and in saveDefaultConfig, so either method can run first.
        if (this.langConfigFile == null) this.langConfigFile = new File(this.plugin.getDataFolder(), "lang.yml");

        this.langConfig = YamlConfiguration.loadConfiguration(this.langConfigFile);

        final InputStream defaultStream = this.plugin.getResource("lang.yml");
        if (defaultStream != null) {
            final YamlConfiguration defaultConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defaultStream));
            // Because of these defaults, keys missing from the file still resolve. For example, a
            // lang.yml that holds only no-permission still gives the other messages their bundled
            // text.
            this.langConfig.setDefaults(defaultConfig);
        }
    }

    public FileConfiguration getConfig() {
        // Only the first call loads. Later calls return the same object until reloadConfig is
        // called again.
        if (this.langConfig == null) reloadConfig();
        return this.langConfig;
    }

    public void saveDefaultConfig() {
        if (this.langConfigFile == null) this.langConfigFile = new File(this.plugin.getDataFolder(), "lang.yml");

        // This only writes when the file is missing, so it never replaces edits.
        if (!this.langConfigFile.exists()) this.plugin.saveResource("lang.yml", false);
    }
}
