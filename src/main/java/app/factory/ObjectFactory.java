package app.factory;

import productimpl.PrimaryProduct;
import productimpl.FallbackProduct;
import productimpl.GsonUtils;
import productimpl.NextEpisodeEvent;
import productimpl.PlayVideoDataConsumer;
import product.Product;

/**
 * Each create method builds a new instance on every call; nothing is cached or shared between
 * callers.
 */
public final class ObjectFactory {
    public static Product createPrimary() { return new PrimaryProduct(); }
    public static Product createSecondary() { return new GsonUtils(); }
    public static Product createTertiary() { return new NextEpisodeEvent(); }
    public static Product createQuaternary() { return new PlayVideoDataConsumer(); }
    public static Product createQuinary() { return new FallbackProduct(); }

}
