package app.handler;

import model.AppInfo;

import observable.RxObservable;

import repository.RecommendRepository;

import callback.Callback;

import wrapper.WrapperUtils;

public abstract class AbstractHandler<T> extends RxObservable<T> {
  /**
   * Builds a fresh RecommendRepository around this handler on every call, then hands it to
   * WrapperUtils.
   */
  public RxObservable<T> wrapSelf() {
    return WrapperUtils.wrapObservable(new RecommendRepository<>(this));
  }

  public abstract void handle(Callback<? super AppInfo> callback);
}
