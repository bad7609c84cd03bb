// Stand-in for the Bmob SDK (cn.bmob.android:bmob-sdk), which no registry serves: only the members this app calls.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/**
 * Result of an update, on the main thread: e is null on success.
 */
public abstract class UpdateListener {

    public abstract void done(BmobException e);
}
