package app.settings;

import learn.programming.courses.ui.home.settings.SettingsFragment;

import lh.Function0;

import mh.Lambda;

import zg.Unit;

/**
 * Zero-argument callback that asks the fragment's view model to reload the total gem count, then
 * returns Unit.
 */
public final class SettingsRefreshAction extends Lambda implements Function0 {
    public final SettingsFragment fragment;

    @Override
    public Object invoke() {
        SettingsViewModel viewModel = SettingsFragment.viewModelOf(this.fragment);
        viewModel.loadTotalGem();
        return Unit.INSTANCE;
    }

    public SettingsRefreshAction(SettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
