package app.factory;

/**
 * What ObjectFactory hands out: one of its five kinds, told apart only by class.
 */
public interface Product {
}
