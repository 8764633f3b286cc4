/*
 * Base fragment that builds its view through subclass hooks, binds ButterKnife fields to that
 * view, and tracks whether the fragment is really on screen. The Fragment lifecycle sets the
 * order: onCreate stores the host activity and clears both flags, onCreateView calls createView
 * and then binds, onViewCreated calls initView and then loadData, and onActivityCreated calls
 * initData last. Every callback that can change visibility calls updateVisibility, which tells
 * subclasses only when the combined state flips.
 */
package com.u8.peranyo.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    /**
     * Set from createView in onCreateView; null until then.
     */
    public View rootView;
    public Context context;
    /**
     * True from onResume until onStop rather than onPause, so a paused but not stopped fragment
     * still counts as visible.
     */
    public boolean resumed;
    /**
     * Last visibility value reported to onVisibilityChanged; updateVisibility compares against it
     * to suppress repeat notifications.
     */
    public boolean visible;

    public abstract View createView(LayoutInflater inflater);

    public abstract void initView(View view, Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    public abstract void loadData();

    /**
     * Empty by default; subclasses override it to react to shown or hidden transitions.
     */
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initData(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the host activity as it was at creation.
        context = getActivity();
        resumed = false;
        visible = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = createView(inflater);
        // Binds the subclass's annotated fields to this view, so createView must return the
        // inflated layout they live in.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateVisibility();
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
        updateVisibility();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view, savedInstanceState);
        // loadData runs right after initView, and before initData, because onActivityCreated comes
        // after onViewCreated.
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    public final void updateVisibility() {
        // All four must hold: attached, not hidden, resumed, and user-visible hint true. For
        // example, a resumed page whose hint is false evaluates to false.
        boolean visible = isAdded() && !isHidden() && resumed && getUserVisibleHint();
        if (visible != this.visible) {
            // Stores the new value in the field before passing it on, so this.visible already
            // matches inside the hook.
            onVisibilityChanged(this.visible = visible);
        }
    }
}
