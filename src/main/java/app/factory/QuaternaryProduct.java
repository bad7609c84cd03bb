package app.factory;

/**
 * The kind ObjectFactory.createQuaternary returns. It holds no state.
 */
public final class QuaternaryProduct implements Product {
}
