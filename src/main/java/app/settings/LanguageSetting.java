/*
 * Holds a language id as a nullable Integer, which the no-argument constructor leaves null.
 */
package app.settings;

/**
 * The chosen language, kept in data/status/mglang.jr: 26 Spanish, 27 English, 28 Catalan,
 * 29 French, 50 Italian, 51 Portuguese, 52 German.
 */
public class LanguageSetting {
	public Integer id;

	public LanguageSetting() {
	}

	public LanguageSetting(Integer id) {
		this.id = id;
	}
}
