/*
 * Forwards every FragmentTransaction operation to a wrapped transaction held in one field. Each
 * builder method calls the same-named method on the wrapped object and then returns this wrapper
 * rather than the delegate's own return value. A chain such as
 * add(...).addToBackStack(...).commit() therefore stays on the wrapper from start to finish. The
 * commit and query methods instead hand back whatever the wrapped transaction returns. A subclass
 * can override a single operation and rely on all the others passing straight through.
 */
package com.prirorix.app.utils.transition;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

class FragmentTransactionDelegate extends FragmentTransaction {

    /**
     * Every method reads this field with no null check; the constructor sets it.
     */
    private FragmentTransaction delegate;

    /**
     * All recorded operations and the later commit land in the transaction passed here; the
     * wrapper keeps no list of operations of its own.
     */
    FragmentTransactionDelegate(FragmentTransaction delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns this, not the delegate's result, so the next chained call also goes through this
     * class and any override of it; every builder method below follows the same pattern.
     */
    @Override
    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        delegate.add(containerViewId, fragment);
        return this;
    }

    /**
     * The tag may be null and is forwarded exactly as given.
     */
    @Override
    public FragmentTransaction add(int containerViewId, Fragment fragment,
                                   @Nullable String tag) {
        delegate.add(containerViewId, fragment, tag);
        return this;
    }

    @Override
    public FragmentTransaction add(Fragment fragment, String tag) {
        delegate.add(fragment, tag);
        return this;
    }

    /**
     * The shared-element pair is recorded on the delegate, so it takes effect only when that same
     * transaction is committed.
     */
    @Override
    public FragmentTransaction addSharedElement(View sharedElement, String name) {
        delegate.addSharedElement(sharedElement, name);
        return this;
    }

    @Override
    public FragmentTransaction addToBackStack(@Nullable String name) {
        delegate.addToBackStack(name);
        return this;
    }

    @Override
    public FragmentTransaction attach(Fragment fragment) {
        delegate.attach(fragment);
        return this;
    }

    /**
     * Returns the wrapped commit's identifier unchanged, which the framework gives as a back-stack
     * entry id or a negative value when the transaction was not added to the back stack;
     * commitAllowingStateLoss below does the same.
     */
    @Override
    public int commit() {
        return delegate.commit();
    }

    @Override
    public int commitAllowingStateLoss() {
        return delegate.commitAllowingStateLoss();
    }

    /**
     * The synchronous commit methods return nothing, so they only forward; there is no wrapper to
     * hand back for chaining.
     */
    @Override
    public void commitNow() {
        delegate.commitNow();
    }

    @Override
    public void commitNowAllowingStateLoss() {
        delegate.commitNowAllowingStateLoss();
    }

    @Override
    public FragmentTransaction detach(Fragment fragment) {
        delegate.detach(fragment);
        return this;
    }

    @Override
    public FragmentTransaction disallowAddToBackStack() {
        delegate.disallowAddToBackStack();
        return this;
    }

    @Override
    public FragmentTransaction hide(Fragment fragment) {
        delegate.hide(fragment);
        return this;
    }

    /**
     * Query methods report the delegate's state, because the wrapper itself records nothing.
     */
    @Override
    public boolean isAddToBackStackAllowed() {
        return delegate.isAddToBackStackAllowed();
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public FragmentTransaction remove(Fragment fragment) {
        delegate.remove(fragment);
        return this;
    }

    @Override
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        delegate.replace(containerViewId, fragment);
        return this;
    }

    @Override
    public FragmentTransaction replace(int containerViewId, Fragment fragment,
                                       @Nullable String tag) {
        delegate.replace(containerViewId, fragment, tag);
        return this;
    }

    /**
     * The runnable is registered on the delegate, so it runs when that transaction commits, not
     * during this call.
     */
    @Override
    public FragmentTransaction runOnCommit(Runnable runnable) {
        delegate.runOnCommit(runnable);
        return this;
    }

    /**
     * Although deprecated in the framework API, it is still overridden so that callers holding the
     * wrapper reach the delegate.
     */
    @Override
    @Deprecated
    public FragmentTransaction setAllowOptimization(boolean allowOptimization) {
        delegate.setAllowOptimization(allowOptimization);
        return this;
    }

    @Override
    public FragmentTransaction setBreadCrumbShortTitle(int res) {
        delegate.setBreadCrumbShortTitle(res);
        return this;
    }

    @Override
    public FragmentTransaction setBreadCrumbShortTitle(CharSequence text) {
        delegate.setBreadCrumbShortTitle(text);
        return this;
    }

    @Override
    public FragmentTransaction setBreadCrumbTitle(int res) {
        delegate.setBreadCrumbTitle(res);
        return this;
    }

    @Override
    public FragmentTransaction setBreadCrumbTitle(CharSequence text) {
        delegate.setBreadCrumbTitle(text);
        return this;
    }

    @Override
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        delegate.setCustomAnimations(enter, exit);
        return this;
    }

    @Override
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        delegate.setCustomAnimations(enter, exit, popEnter, popExit);
        return this;
    }

    @Override
    public FragmentTransaction setPrimaryNavigationFragment(Fragment fragment) {
        delegate.setPrimaryNavigationFragment(fragment);
        return this;
    }

    @Override
    public FragmentTransaction setReorderingAllowed(boolean reorderingAllowed) {
        delegate.setReorderingAllowed(reorderingAllowed);
        return this;
    }

    @Override
    public FragmentTransaction setTransition(int transition) {
        delegate.setTransition(transition);
        return this;
    }

    @Override
    public FragmentTransaction setTransitionStyle(int styleRes) {
        delegate.setTransitionStyle(styleRes);
        return this;
    }

    @Override
    public FragmentTransaction show(Fragment fragment) {
        delegate.show(fragment);
        return this;
    }
}
