/*
 * Handle a subscriber uses to request item counts or cancel.
 */
package app.stream;

public interface Subscription {
  void cancel();

  void request(long n);
}
