/*
 * A no-argument Kotlin function object that asks the settings fragment's view model to fetch the
 * total gem count again, then returns Unit. SettingsRefreshCallback passes it to handleFailure as
 * the retry for a failed gem load.
 */
package app.settings;

import learn.programming.courses.ui.home.settings.SettingsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SettingsRefreshAction extends Lambda implements Function0 {
    public final SettingsFragment fragment;

    @Override
    public Object invoke() {
        SettingsViewModel viewModel = (SettingsViewModel) this.fragment.getViewModel();
        viewModel.getTotalGem();
        return Unit.INSTANCE;
    }

    public SettingsRefreshAction(SettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
