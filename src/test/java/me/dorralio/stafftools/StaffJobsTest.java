/*
 * Drives each /staff job and its standalone command through Host, then checks the printed lines
 * and the data files. Staff chat, vanish and freeze are kept in memory across hosts, so a test
 * that toggles one of these uses its own players or undoes the toggle.
 */
package me.dorralio.stafftools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import me.dorralio.stafftools.events.StaffChatListener;

import org.bukkit.Bukkit;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The /staff jobs and their standalone commands, as an op (Alice) and a player (Bob) use them. */
class StaffJobsTest {
	@TempDir
	Path folder;

	@Test
	void enablingWritesTheFilesAndRegistersEveryCommand() throws Exception {
		Host host = new Host(folder, "");
		// Enabling writes these four files into the data folder before any command runs.
		for (String file : new String[] {"lang.yml", "muted-players.yml", "banned-words.yml", "passwords.yml"}) {
			assertTrue(Files.exists(host.data.resolve(file)), file);
		}
		for (String command : new String[] {"staff", "changepw", "clearchat", "ec", "freeze", "inventory", "login", "mute", "register", "unregister", "vanish"}) {
			// The argument "x" is only there so each command has one. The check is only that the
			// server knows the command name.
			assertFalse(host.run("/" + command + " x").contains("Unknown command"), command);
		}
	}

	@Test
	void helpListsTheSubcommands() throws Exception {
		String out = Host.staffAndPlayer(folder, "").run("Alice: /staff help");
		assertTrue(out.contains("Staff Tools Help") && out.contains("/staff vanish - Go completely invisible"), out);
	}

	@Test
	void staffChatReachesOnlyMembersUntilToggledOff() throws Exception {
		Host host = Host.staffAndPlayer(folder, "");
		// Carol turns staff chat on and leaves, so she stays a member while she is offline when
		// Alice chats.
		host.run("join Carol op", "Carol: /staff chat", "quit Carol");
		String out = host.run("Alice: /staff chat", "Alice: plans");
		assertTrue(out.contains("[to Alice] Staff Chat Enabled") && out.contains("[to Alice] [SC] <Alice> plans"), out);
		// Bob is not a member, so neither staff line reaches him.
		assertFalse(out.contains("[to Bob]"), out);
		// A new listener that is called directly still sees Alice as a member, so the membership
		// must be shared state. The percent signs check that message text is not read as a format
		// pattern. What this prints shows up in the next run.
		new StaffChatListener().onPlayerChat(new AsyncPlayerChatEvent(Bukkit.getServer().getPlayer("Alice"), "100% sure"));
		out = host.run("Alice: 50% off");
		assertTrue(out.contains("[to Alice] [SC] <Alice> 100% sure") && out.contains("[to Alice] [SC] <Alice> 50% off"), out);
		out = host.run("Alice: /staff chat", "Alice: hello");
		// Once it is toggled off, Alice's chat goes out as normal chat and reaches Bob.
		assertTrue(out.contains("Staff Chat Disabled") && out.contains("[to Bob] <Alice> hello"), out);
	}

	@Test
	void vanishSurvivesARejoinAndTheStandaloneCommandUndoesIt() throws Exception {
		Host host = Host.staffAndPlayer(folder, "");
		assertTrue(host.run("Alice: /staff vanish").contains("[host] Alice is now invisible"));
		// Vanish is kept over a quit and a join, and the player is hidden again on the rejoin.
		assertTrue(host.run("quit Alice", "join Alice op").contains("[host] Alice is now invisible"));
		String out = host.run("Alice: /vanish");
		assertTrue(out.contains("[host] Alice is now visible") && out.contains("Vanish Disabled"), out);
	}

	@Test
	void reloadReadsConfigAgain() throws Exception {
		Host host = Host.staffAndPlayer(folder, "");
		// The new config.yml does nothing until a reload, so the next line is still blocked.
		host.write("config.yml", "enable-banned-words: false\n");
		assertTrue(host.run("Bob: you noob").contains("banned on this server"));
		assertTrue(host.run("/staff reload").contains("Staff Tools has reloaded"));
		// After the reload, Bob's chat passes the filter and reaches Alice.
		assertTrue(host.run("Bob: you noob").contains("[to Alice] <Bob> you noob"));
	}

	@Test
	void clearChatSendsEveryoneBlankLines() throws Exception {
		Host host = Host.staffAndPlayer(folder, "");
		// The test expects 100 lines that hold only a space, after one "[to Bob] " prefix.
		String blank = "[to Bob] " + String.join("", Collections.nCopies(100, " \n"));
		for (String command : new String[] {"Alice: /staff clearchat", "Alice: /clearchat"}) {
			String out = host.run(command);
			assertTrue(out.contains(blank) && out.contains("[to Alice] Chat has been cleared"), out);
		}
	}

	@Test
	void frozenPlayerCannotMove() throws Exception {
		Host host = Host.staffAndPlayer(folder, "");
		assertTrue(host.run("Alice: /staff freeze Bob").contains("[to Bob] You have been frozen"));
		assertTrue(host.run("move Bob").contains("Bob's move was cancelled"));
		// A short, lower-case name still finds Bob, and a second freeze toggles him back.
		assertTrue(host.run("Alice: /freeze bo").contains("[to Alice] Bob has been unfrozen"));
		assertTrue(host.run("move Bob").contains("[host] Bob moved"));
	}

	@Test
	void staffOpenAnotherPlayersEnderChestAndInventory() throws Exception {
		Host host = Host.staffAndPlayer(folder, "");
		assertEquals("[host] Alice opens Bob's ender chest\n", host.run("Alice: /staff ec Bob"));
		assertEquals("[host] Alice opens Bob's ender chest\n", host.run("Alice: /ec Bob"));
		assertEquals("[host] Alice opens Bob's inventory\n", host.run("Alice: /staff inventory Bob"));
		assertEquals("[host] Alice opens Bob's inventory\n", host.run("Alice: /inventory Bob"));
	}

	@Test
	void muteIsKeptInItsFileAndBlocksChat() throws Exception {
		Host host = Host.staffAndPlayer(folder, "");
		assertTrue(host.run("/staff mute Bob").contains("Bob has been muted"));
		// The file stores the player's name, not a UUID.
		assertTrue(host.read("muted-players.yml").contains("- Bob"));
		String out = host.run("Bob: hi");
		assertTrue(out.contains("[to Bob] You are muted") && !out.contains("<Bob> hi"), out);
		// Muting again toggles the mute off.
		assertTrue(host.run("/mute Bob").contains("Bob has been unmuted"));
		assertTrue(host.run("Bob: hi").contains("[to Alice] <Bob> hi"));
	}

	@Test
	void bannedWordBlocksTheMessageOnlyWhenTheFilterIsOn() throws Exception {
		// "noob" is a banned word in the bundled banned-words.yml.
		String out = Host.staffAndPlayer(folder, "").run("Bob: you noob");
		assertTrue(out.contains("[to Bob] Your message has been blocked") && !out.contains("<Bob>"), out);
		// A second host in the same folder starts with nobody online, so Bob must join again.
		assertTrue(new Host(folder, "enable-banned-words: false\n").run("join Bob", "Bob: you noob").contains("[to Bob] <Bob> you noob"));
	}

	@Test
	void unknownSubcommandOrWrongCountGivesTheHint() throws Exception {
		Host host = Host.staffAndPlayer(folder, "");
		assertEquals("[to Alice] Do /staff help for a list of commands\n", host.run("Alice: /staff fly"));
		// A known subcommand with a missing argument gets the same hint as an unknown one.
		assertEquals("[to Alice] Do /staff help for a list of commands\n", host.run("Alice: /staff mute"));
	}

	@Test
	void tabOffersSubcommandsThenPlayerNames() throws Exception {
		Host host = Host.staffAndPlayer(folder, "");
		// These come in the order of StaffTab's list, not in alphabetical order.
		assertEquals("[tab] chat clearchat changepw\n", host.run("tab Alice /staff c"));
		// After the subcommand the completer returns null, and the server offers online names that
		// start with "B".
		assertEquals("[tab] Bob\n", host.run("tab Alice /staff freeze B"));
	}
}
