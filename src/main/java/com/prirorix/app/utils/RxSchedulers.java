/*
 * Hands out RxJava's IO scheduler, or a new worker on it; the caller owns that worker and should
 * dispose it when finished.
 */
package com.prirorix.app.utils;

import io.reactivex.Scheduler;

import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    public static Scheduler getScheduler() {
        return Schedulers.io();
    }

    public static Scheduler.Worker getDefaultScheduler() {
        return Schedulers.io().createWorker();
    }

}
