/*
 * Static methods that each return a newly constructed Product of one fixed concrete type;
 * createQuinary yields a FallbackProduct.
 */
package app.factory;

public final class ObjectFactory {
    public static Product createPrimary() { return new PrimaryProduct(); }
    public static Product createSecondary() { return new SecondaryProduct(); }
    public static Product createTertiary() { return new TertiaryProduct(); }
    public static Product createQuaternary() { return new QuaternaryProduct(); }
    public static Product createQuinary() { return new FallbackProduct(); }

}
