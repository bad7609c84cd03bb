package app.factory;

/**
 * The kind ObjectFactory.createQuinary returns. It holds no state.
 */
public final class FallbackProduct implements Product {
}
