package app.factory;

/**
 * The kind ObjectFactory.createPrimary returns. It holds no state.
 */
public final class PrimaryProduct implements Product {
}
