/*
 * Gives salts and password hashes to other classes. getSalt builds a string of the given length
 * from 62 letters and digits. generateSecurePassword turns a password and that salt's UTF-8 bytes
 * into a Base64 key. verifyUserPassword runs the same hashing again and compares the text. The
 * caller must store the salt and pass the same one back, or no check will match.
 */
package me.dorralio.stafftools;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Salted PBKDF2 password hashes. The salt is stored beside the hash, and a password is checked by
 * hashing it again with that salt.
 */
public class PasswordUtils {

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	/**
	 * Changing either number changes every result, so hashes that are already stored stop
	 * matching.
	 */
	private static final int ITERATIONS = 10000;
	/**
	 * This is in bits: 256 bits are 32 bytes, which Base64 turns into 44 characters.
	 */
	private static final int KEY_LENGTH = 256;

	/**
	 * A length of 0 gives an empty string. A negative length makes the StringBuilder throw.
	 */
	public static String getSalt(int length) {
		StringBuilder salt = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			salt.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
		}
		return salt.toString();
	}

	public static String generateSecurePassword(String password, String salt) {
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), ITERATIONS, KEY_LENGTH);
		try {
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
			return Base64.getEncoder().encodeToString(hash);
		} catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
			// The checked exceptions become an unchecked error, so callers need no throws clause.
			throw new AssertionError("Error while hashing a password: " + e.getMessage(), e);
		} finally {
			// This runs on success and on failure, and clears the spec's copy of the password
			// characters.
			spec.clearPassword();
		}
	}

	public static boolean verifyUserPassword(String providedPassword, String securedPassword, String salt) {
		// A null stored hash gives false here, but a null password or salt throws first.
		return generateSecurePassword(providedPassword, salt).equals(securedPassword);
	}
}
