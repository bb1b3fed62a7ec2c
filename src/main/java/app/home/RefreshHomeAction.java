/*
 * Zero-argument callback that asks the HomeFragment's view model to fetch the total gem count
 * again and returns Unit.
 */
package app.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import learn.programming.courses.ui.home.home.HomeFragment;

import ui.base.BaseFragment;

/**
 * The 0 given to the Lambda superclass is the arity, which matches Function0.
 */
public final class RefreshHomeAction extends Lambda implements Function0 {
    public final HomeFragment fragment;

    @Override
    public Object invoke() {
        // The view model is read on every call, so the one current when the callback runs is used.
        BaseFragment fragment = this.fragment;
        int i = HomeFragment.INITIAL_INDEX;
        ((HomeViewModel) fragment.getViewModel()).fetchTotalGem();
        return Unit.INSTANCE;
    }

    public RefreshHomeAction(HomeFragment fragment) {
        super(0);

        this.fragment = fragment;
    }


}
