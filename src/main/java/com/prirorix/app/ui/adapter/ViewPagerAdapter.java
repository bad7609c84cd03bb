/*
 * Supplies pager pages from a SparseArray of fragments, looked up with the page position as the
 * key. getItemPosition always returns POSITION_NONE, so every notifyDataSetChanged makes the pager
 * recreate its pages. saveState drops the fragment state array from the saved bundle.
 */
package com.prirorix.app.ui.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ViewPagerAdapter extends FragmentPagerAdapter {


    private SparseArray<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, SparseArray<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        // getCount is the array's size, so the keys must be 0 to size-1. A position with no key
        // gives null from SparseArray.get.
        return fragments.get(i);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // 不保存 fragment 的状态数组
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // The "states" entry is overwritten with null.
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }
}
