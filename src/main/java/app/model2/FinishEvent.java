package app.model2;

/**
 * Empty class with no fields; instances hold no values.
 */
public class FinishEvent {
}
