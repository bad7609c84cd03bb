package app.model2;

/**
 * Empty class with no fields; instances hold no settings values.
 */
public class Settings {
}
