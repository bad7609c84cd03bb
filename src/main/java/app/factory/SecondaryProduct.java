package app.factory;

/**
 * The kind ObjectFactory.createSecondary returns. It holds no state.
 */
public final class SecondaryProduct implements Product {
}
