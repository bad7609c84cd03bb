// Stand-in for the Bmob SDK (cn.bmob.android:bmob-sdk), which no registry serves: only the members this app calls.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

import java.util.List;

/**
 * Result of a query, on the main thread. The table is named by T, so T must be given where the
 * listener is created (new FindListener&lt;Row&gt;() { ... }).
 */
public abstract class FindListener<T> {

    public abstract void done(List<T> list, BmobException e);
}
