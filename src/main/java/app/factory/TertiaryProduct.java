package app.factory;

/**
 * The kind ObjectFactory.createTertiary returns. It holds no state.
 */
public final class TertiaryProduct implements Product {
}
