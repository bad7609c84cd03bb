/*
 * Base fragment that inflates a layout, binds it with ButterKnife and hands it to onViewReady,
 * then reports visibility changes to subclasses. onResume, setUserVisibleHint and onHiddenChanged
 * all call updateVisibility. It fires onFirstVisible on the first change to visible for each view,
 * and onVisibleChanged on every change. Rx requests registered through addDisposable are cleared
 * when the view is destroyed and disposed for good in onDestroy. onDestroyView resets the
 * visibility flags so a rebuilt view starts over.
 */
package com.prirorix.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prirorix.app.ui.activity.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds the views through the fragment's
 * _ViewBinding class and hands the view to onViewReady. onFirstVisible runs once per view, the
 * first time the fragment is resumed, user-visible (ViewPager hint) and not hidden.
 */
public abstract class BaseNormalFragment extends Fragment {

    /**
     * The host activity; every host of these fragments is a BaseActivity.
     */
    protected BaseActivity activity;
    /**
     * Set in onCreateView and released in onDestroyView; null while there is no view.
     */
    private Unbinder unbinder;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean firstVisibleDone;
    /**
     * Last visibility reported through onVisibleChanged; updateVisibility acts only when the
     * recomputed value differs, so repeated calls with no change do nothing.
     */
    private boolean visible;

    protected abstract int getLayoutId();

    /**
     * Called from onCreate when arguments were set.
     */
    protected void parseArguments(Bundle arguments) {
    }

    protected abstract void onViewReady(View view);

    /**
     * Runs once per created view, the first time the fragment becomes visible to the user.
     */
    protected void onFirstVisible() {
    }

    /**
     * Runs whenever the visibility worked out by this class changes (after onFirstVisible when it
     * first turns visible).
     */
    protected void onVisibleChanged(boolean visible) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            parseArguments(getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding here, before onViewCreated, means bound fields are already set when onViewReady
        // runs.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    private void updateVisibility() {
        // All four must hold: a view exists, the fragment is resumed, the pager hint says visible
        // and it is not hidden. Example: a pager page resumed with hint false stays invisible; a
        // later setUserVisibleHint(true) makes it visible, runs onFirstVisible, then
        // onVisibleChanged(true).
        boolean nowVisible = getView() != null && isResumed() && getUserVisibleHint() && !isHidden();
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        if (nowVisible && !firstVisibleDone) {
            firstVisibleDone = true;
            onFirstVisible();
        }
        onVisibleChanged(nowVisible);
    }

    /**
     * Tracks a request; tracked requests are disposed when the view goes away.
     */
    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Disposes the tracked requests; later ones can still be added.
     */
    protected void clearDisposables() {
        disposables.clear();
    }

    @Override
    public void onDestroyView() {
        clearDisposables();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // A rebuilt view gets its own onFirstVisible.
        firstVisibleDone = false;
        visible = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unlike clear, dispose also makes the composite dispose anything added afterwards at
        // once, which matches the end of the fragment's life.
        disposables.dispose();
        super.onDestroy();
    }
}
