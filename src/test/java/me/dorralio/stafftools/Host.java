package me.dorralio.stafftools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.plugin.java.ConsoleServer;

/**
 * StaffTools loaded and enabled by the console host in a server folder, driven by the host's lines.
 * The config.yml written here holds only the given lines and, unless they name one, an update
 * address on this machine where nothing answers; the bundled config.yml gives the rest.
 */
final class Host {
	final Path data;
	/** What enabling printed, up to the update check's log line. */
	final String enabling;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final ConsoleServer server;
	private int seen;

	Host(Path folder, String config) throws IOException, ReflectiveOperationException, InterruptedException {
		// An existing folder keeps its files, so a second Host on the same folder sees what the
		// first wrote.
		data = Files.createDirectories(folder.resolve("plugins/StaffTools"));
		write("config.yml", (config.contains("update-check-url") ? "" : "update-check-url: http://127.0.0.1:9/\n") + config);
		server = new ConsoleServer(folder.toFile(), new PrintStream(printed, true, "UTF-8"));
		server.start();
		String log = run();
		// The update check runs asynchronously; this waits up to 100 × 100 ms, 10 seconds, for its
		// log line.
		for (int i = 0; i < 100 && !log.contains("update"); i++) {
			Thread.sleep(100);
			log += run();
		}
		enabling = log;
	}

	/** A host on which Alice, an op, and Bob, a player without permissions, are online. */
	static Host staffAndPlayer(Path folder, String config) throws Exception {
		Host host = new Host(folder, config);
		host.run("join Alice op", "join Bob");
		return host;
	}

	/** Hands the lines to the host; gives what has been printed since the last call. */
	String run(String... lines) throws IOException {
		for (String line : lines) {
			server.handle(line);
		}
		String all = printed.toString("UTF-8");
		// seen counts characters of the whole output, so each call returns only what came after
		// the previous one.
		String fresh = all.substring(seen);
		seen = all.length();
		return fresh;
	}

	String read(String file) throws IOException {
		return new String(Files.readAllBytes(data.resolve(file)), StandardCharsets.UTF_8);
	}

	void write(String file, String text) throws IOException {
		Files.write(data.resolve(file), text.getBytes(StandardCharsets.UTF_8));
	}
}
