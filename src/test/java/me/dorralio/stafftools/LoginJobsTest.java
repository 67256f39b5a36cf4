/*
 * Runs the password commands as command lines through Host and checks what is printed and what
 * ends up in passwords.yml. Each test gets its own temporary folder, so the password file starts
 * empty. The helper registered starts one host to register a player, then starts a second host in
 * the same folder. Quitting first takes the player out of the in-memory login list, so the second
 * host sees a registered player who has not logged in.
 */
package me.dorralio.stafftools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Register, login and its gate, unregister and change of password. Logins stay in memory across
 * hosts in one test run, so each test has players of its own.
 */
class LoginJobsTest {
	@TempDir
	Path folder;

	/**
	 * This is a name-based UUID of "OfflinePlayer:" plus the name. The host must give each player
	 * this UUID for the file checks to find the entries.
	 */
	private static String uuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()).toString();
	}

	/** Registers the op player with that password, then restarts the server with the player away. */
	private Host registered(String name, String password) throws Exception {
		// Registering also logs the player in, so the quit is needed before the gate can hold them
		// back.
		new Host(folder, "").run("join " + name + " op", name + ": /register " + password, "quit " + name);
		return new Host(folder, "");
	}

	@Test
	void registerStoresASaltedHashUnderTheUuid() throws Exception {
		Host host = new Host(folder, "");
		String out = host.run("join Reg op", "Reg: /register secret1", "join Reg2 op", "Reg2: /staff register secret1");
		// Splitting with -1 keeps the pieces at both ends, so n matches give n+1 pieces. Here two
		// success lines give three pieces, and the count is 2.
		assertEquals(2, out.split("Password successfully registered", -1).length - 1, out);
		String file = host.read("passwords.yml");
		// Each UUID becomes a section whose first field is key.
		assertTrue(file.contains(uuid("Reg") + ":\n  key: ") && file.contains(uuid("Reg2") + ":\n  key: "), file);
		assertFalse(file.contains("secret1"), file);
		// There is one password field per registered player, and the plain text checked just
		// before appears nowhere.
		assertEquals(2, file.split("password: ", -1).length - 1, file);
	}

	@Test
	void registeredPlayerIsHeldBackUntilLoggedInAndAgainAfterQuitting() throws Exception {
		Host host = registered("Gate", "secret1");
		assertTrue(host.run("join Gate op").contains("[to Gate] Please log in with /login"));
		// Moves are cancelled before login, and the command check that follows refuses even a
		// /staff subcommand.
		assertTrue(host.run("move Gate").contains("Gate's move was cancelled"));
		String out = host.run("Gate: /staff vanish");
		assertTrue(out.contains("You must log in first") && !out.contains("Vanish"), out);
		assertEquals("[to Gate] Wrong password\n", host.run("Gate: /login secret2"));
		assertEquals("[to Gate] Successfully logged in\n", host.run("Gate: /login secret1"));
		assertTrue(host.run("move Gate").contains("[host] Gate moved"));
		assertTrue(host.run("Gate: /staff vanish").contains("Vanish Enabled"));
		// Quitting removes the login, so a rejoin is held back again. The /staff login form then
		// gets through the gate.
		assertTrue(host.run("quit Gate", "join Gate op").contains("Please log in"));
		assertEquals("[to Gate] Successfully logged in\n", host.run("Gate: /staff login secret1"));
	}

	@Test
	void loginSwitchedOffHoldsNobodyBack() throws Exception {
		registered("Free", "secret1");
		// With the login switch off, joining gives no prompt, the move goes through, and /login
		// prints nothing at all.
		Host host = new Host(folder, "commands:\n  login: false\n");
		assertEquals("[host] Free moved\n", host.run("join Free op", "move Free", "Free: /login secret1"));
	}

	@Test
	void unregisterNeedsTheRightPassword() throws Exception {
		Host host = registered("Unreg", "secret1");
		host.run("join Unreg op", "Unreg: /login secret1");
		assertEquals("[to Unreg] Wrong password\n", host.run("Unreg: /unregister secret2"));
		assertEquals("[to Unreg] Password successfully unregistered\n", host.run("Unreg: /unregister secret1"));
		// Unregistering removes the player's whole section from the file.
		assertFalse(host.read("passwords.yml").contains(uuid("Unreg")));
		assertEquals("[to Unreg] You are not registered\n", host.run("Unreg: /staff unregister secret1"));
	}

	@Test
	void changedPasswordReplacesTheOldOne() throws Exception {
		Host host = registered("Change", "secret1");
		host.run("join Change op", "Change: /login secret1");
		assertEquals("[to Change] Wrong password\n", host.run("Change: /changepw secret9 secret2"));
		// changepw first checks the old password and then stores the new one, with the same
		// message as register.
		assertEquals("[to Change] Password successfully registered\n", host.run("Change: /changepw secret1 secret2"));
		assertEquals("[to Change] Password successfully registered\n", host.run("Change: /staff changepw secret2 secret3"));
		host.run("quit Change", "join Change op");
		// After a rejoin, only the latest password works.
		assertEquals("[to Change] Wrong password\n", host.run("Change: /login secret2"));
		assertEquals("[to Change] Successfully logged in\n", host.run("Change: /login secret3"));
	}

	@Test
	void passwordLengthIsBoundedByConfig() throws Exception {
		// Only the upper bound is set here. The lower bound comes from the bundled config.yml,
		// under which 5 characters are refused and 6 are accepted.
		Host host = new Host(folder, "max-pw-length: 8\n");
		host.run("join Len op");
		assertEquals("[to Len] Password length is too short\n", host.run("Len: /register 12345"));
		assertEquals("[to Len] Password length is too long\n", host.run("Len: /staff register 123456789"));
		host.run("Len: /register 123456");
		// changepw checks the new password against both bounds.
		assertEquals("[to Len] Password length is too short\n", host.run("Len: /changepw 123456 12345"));
		assertEquals("[to Len] Password length is too long\n", host.run("Len: /staff changepw 123456 123456789"));
	}

	@Test
	void registrationStateIsChecked() throws Exception {
		Host host = new Host(folder, "");
		host.run("join State op");
		// Each command that needs an existing registration refuses a player who has none.
		for (String command : new String[] {"/login secret1", "/staff login secret1", "/changepw secret1 secret2", "/unregister secret1"}) {
			assertEquals("[to State] You are not registered\n", host.run("State: " + command), command);
		}
		host.run("State: /register secret1");
		assertEquals("[to State] You are already registered\n", host.run("State: /register secret1"));
		assertEquals("[to State] You are already registered\n", host.run("State: /staff register secret1"));
		// register logs the player in, so both forms of login then say they are already logged in.
		assertEquals("[to State] You are already logged in\n", host.run("State: /login secret1"));
		assertEquals("[to State] You are already logged in\n", host.run("State: /staff login secret1"));
	}
}
