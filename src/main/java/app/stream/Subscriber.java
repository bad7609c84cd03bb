/*
 * Callbacks a stream receiver gets: its subscription, items, an error or completion.
 */
package app.stream;

public interface Subscriber<T> {
  void onComplete();

  void onError(Throwable t);

  void onNext(T item);

  void onSubscribe(Subscription subscription);
}
