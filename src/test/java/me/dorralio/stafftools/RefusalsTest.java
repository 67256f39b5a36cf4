/*
 * Checks what Alice, an op, and Bob, a player without permissions, get back when a command is
 * refused. Each test compares the exact line printed, so the text of the message counts as well as
 * when it is sent.
 */
package me.dorralio.stafftools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What a command refuses: its lang.yml messages, and the switches in config.yml. */
class RefusalsTest {
	@TempDir
	Path folder;

	@Test
	void playerWithoutPermissionIsRefused() throws Exception {
		Host host = Host.staffAndPlayer(folder, "");
		// Even /staff help and the standalone commands need a permission that Bob lacks.
		for (String command : new String[] {"/staff help", "/staff vanish", "/vanish", "/freeze Alice", "/mute Alice", "/inventory Alice", "/clearchat"}) {
			assertEquals("[to Bob] You do not have permission to do that.\n", host.run("Bob: " + command), command);
		}
	}

	@Test
	void consoleIsRefusedWhereAPlayerIsNeeded() throws Exception {
		Host host = Host.staffAndPlayer(folder, "");
		// These commands run as the console, which gets the player-only message from both the
		// /staff forms and the standalone ones.
		for (String command : new String[] {"/staff chat", "/staff ec Bob", "/vanish", "/ec Bob", "/inventory Bob", "/register secret1"}) {
			assertEquals("[to CONSOLE] Only players can use this command.\n", host.run(command), command);
		}
	}

	@Test
	void offlineTargetIsReported() throws Exception {
		Host host = Host.staffAndPlayer(folder, "");
		// No online name is or starts with Zed, so each lookup finds nobody.
		for (String command : new String[] {"/staff freeze Zed", "/staff inventory Zed", "/ec Zed", "/freeze Zed"}) {
			assertEquals("[to Alice] That player is not online.\n", host.run("Alice: " + command), command);
		}
	}

	@Test
	void messagesComeFromLangYmlWithColourCodes() throws Exception {
		Host host = Host.staffAndPlayer(folder, "");
		// The new file holds only no-permission. Bob's /staff reload is refused with its text,
		// which shows that lang.yml is read at command time with no reload needed.
		host.write("lang.yml", "no-permission: '&4Staff only'\n");
		assertEquals("[to Bob] Staff only\n", host.run("Bob: /staff reload"));
		// The key missing from the new file falls back to the bundled text.
		assertEquals("[to CONSOLE] Only players can use this command.\n", host.run("/staff vanish"));
	}

	@Test
	void switchedOffCommandDoesNothing() throws Exception {
		Host host = Host.staffAndPlayer(folder, "commands:\n  ec: false\n  mute: false\n");
		// A command switched off prints nothing in either form.
		assertEquals("", host.run("Alice: /staff ec Bob", "Alice: /ec Bob", "Alice: /staff mute Bob", "Alice: /mute Bob"));
		// Other commands keep working, which shows the switches are checked one at a time.
		assertEquals("[host] Alice opens Bob's inventory\n", host.run("Alice: /staff inventory Bob"));
	}

	@Test
	void singleCommandsSwitchLeavesOnlyStaffSubcommands() throws Exception {
		Host host = Host.staffAndPlayer(folder, "enable-single-commands: false\n");
		// With single commands off, the standalone commands are silent even for an op.
		assertEquals("", host.run("Alice: /vanish", "Alice: /freeze Bob", "Alice: /ec Bob", "Alice: /clearchat"));
		// vanish is kept in memory for the whole test run, so this player is nobody else's
		host.run("join Vera op");
		assertEquals("[host] Vera is now invisible\n[to Vera] Vanish Enabled\n", host.run("Vera: /staff vanish"));
	}
}
