package app.platform;

/**
 * The platform side that opens external links (store, privacy page, mail); implemented by
 * {@link Preferences}, whose activity starts them.
 */
public interface PlatformBridge {
}
