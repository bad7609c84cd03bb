/*
 * Source of a stream that delivers items of type T to subscribers.
 */
package app.stream;

public interface Publisher<T> {
  void subscribe(Subscriber<? super T> subscriber);
}
