package me.dorralio.stafftools;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;

/**
 * Asks the update address in config.yml, with the resource id appended, for the newest version,
 * away from the server's thread.
 */
public class UpdateChecker {

	private final StaffTools plugin;
	private final int resourceId;

	public UpdateChecker(StaffTools plugin, int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}

	/** Hands the version that the address answers to the consumer; a failure is only logged. */
	public void getVersion(final Consumer<String> consumer) {
		// The id is appended as text, so the address must end where the id belongs.
		final String address = plugin.getConfig().getString("update-check-url") + resourceId;
		Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
			try (InputStream inputStream = new URL(address).openStream(); Scanner scanner = new Scanner(inputStream)) {
				// Only the first whitespace-separated word is passed on; an empty answer calls
				// nothing.
				if (scanner.hasNext()) {
					consumer.accept(scanner.next());
				}
			} catch (IOException exception) {
				plugin.getLogger().info("Unable to check for updates: " + exception);
			}
		});
	}
}
