// Stand-in for the Bmob SDK (cn.bmob.android:bmob-sdk), which no registry serves: only the members this app calls.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/**
 * Result of a save (T = the new objectId) or a sign-up (T = the user), on the main thread.
 */
public abstract class SaveListener<T> {

    public abstract void done(T result, BmobException e);
}
