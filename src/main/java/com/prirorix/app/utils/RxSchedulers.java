package com.prirorix.app.utils;

import rx.Scheduler;

import thread.SpeedOption;

public class RxSchedulers {

    public static Scheduler getScheduler() {
        return SpeedOption.io();
    }

    /**
     * Each call creates a new worker; the caller owns it and must unsubscribe it.
     */
    public static Scheduler.Worker getDefaultScheduler() {
        return SpeedOption.io().createWorker();
    }

}
