// Stand-in for the Bmob SDK (cn.bmob.android:bmob-sdk), which no registry serves: only the members this app calls.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/**
 * Result of a log-in, on the main thread: the user as T, or the error.
 */
public abstract class LogInListener<T> {

    public abstract void done(T user, BmobException e);
}
