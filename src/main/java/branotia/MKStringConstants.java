package branotia;

/**
 * Text shared across the app's data layer.
 */
public final class MKStringConstants {
    public static final String SHARED_TEXT = "";
}
