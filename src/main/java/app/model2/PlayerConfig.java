/*
 * Empty class with no fields or methods; instances carry no data.
 */
package app.model2;

public class PlayerConfig {
}
