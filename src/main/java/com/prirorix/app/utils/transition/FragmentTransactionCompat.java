/*
 * Wraps an existing FragmentTransaction and passes every call through to it, adding nothing to
 * what the inherited delegate does.
 */
package com.prirorix.app.utils.transition;

import androidx.fragment.app.FragmentTransaction;

/**
 * 把所有操作转交给内部FragmentTransaction的事务
 */
public class FragmentTransactionCompat extends FragmentTransactionDelegate{

    public FragmentTransactionCompat(FragmentTransaction delegate) {
        super(delegate);
    }
}
