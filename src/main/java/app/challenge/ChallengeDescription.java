/*
 * Plain holder pairing a language id with one description string.
 */
package app.challenge;

/**
 * A challenge's description text in one language.
 */
public class ChallengeDescription {
	public Integer languageId;
	public String description;
}
