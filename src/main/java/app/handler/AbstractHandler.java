package app.handler;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.internal.operators.observable.ObservableHide;
import io.reactivex.plugins.RxJavaPlugins;

public abstract class AbstractHandler<T> extends Observable<T> {
  /**
   * Wraps this in a fresh ObservableHide on every call, passed through RxJava's assembly hook.
   */
  public Observable<T> wrapSelf() {
    return RxJavaPlugins.onAssembly(new ObservableHide<>(this));
  }

  public abstract void subscribeActual(Observer<? super T> observer);
}
