/*
 * Click handler for views on HomeFragment; the variant given at construction picks the action.
 * Variant 1 only navigates to the notification list. The other variants walk the fragment's
 * milestones, then each milestone's modules, then each module's units, keeping units whose type
 * equals "video" in that order. They store that list in the shared HomeViewModel's courseUnits and
 * only then navigate to search, so the list is in place when the search screen opens.
 */
package app.home;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import app.home2.HomeViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.data.responses.course.Milestone;
import learn.programming.courses.data.responses.course.Module;
import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.home.home.HomeFragment;

public final class HomeClickListener implements View.OnClickListener {
    /**
     * Chooses the switch branch in onClick; any value other than 0 or 1 takes the default branch.
     */
    public final int variant;
    public final HomeFragment fragment;

    @Override
    public final void onClick(View view) {
        // 1 opens the notification list; the other variants open search with all video units
        switch (variant) {
            // Variant 0 needs milestones to be set: a null value throws
            // UninitializedPropertyAccessException instead of returning quietly.
            case 0: {
                HomeFragment fragment = this.fragment;
                int i = HomeFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ArrayList unitList = new ArrayList();
                Collection collection = fragment.milestones;
                if (collection == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("milestones");
                    throw null;
                }
                // With an empty milestone list nothing is published and no navigation happens, so
                // the click does nothing.
                if (!collection.isEmpty()) {
                    Iterable milestones = fragment.milestones;
                    if (milestones == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("milestones");
                        throw null;
                    }
                    for (Object element : milestones) {
                        Milestone milestone = (Milestone) element;
                        for (Module module : milestone.getModule()) {
                            for (Unit unit : module.getUnit()) {
                                // areEqual is null-safe, so a unit with a null type is skipped
                                // rather than failing. Example: one module holding units of type
                                // video, quiz and video yields a list of two units.
                                if (Intrinsics.areEqual(unit.getUnitType(), "video")) {
                                    unitList.add(unit);
                                }
                            }
                        }
                    }
                    HomeViewModel sharedViewModel = fragment.getSharedViewModel();
                    // A null shared view model throws NullPointerException here, before anything
                    // is published or any navigation happens.
                    Objects.requireNonNull(sharedViewModel);
                    // Published before the navigate call so the search destination can read it
                    // from the shared view model.
                    sharedViewModel.courseUnits.setValue(unitList);
                    NavHostFragment.findNavController(fragment).navigate(R.id.action_homeFragment_to_searchFragment, null, null);
                }
                break;
            }
            case 1: {
                HomeFragment fragment = this.fragment;
                int i = HomeFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                NavHostFragment.findNavController(fragment).navigate(R.id.action_homeFragment_to_notificationListFragment, null, null);
                break;
            }
            // Same collection as variant 0, except that unset milestones are treated like an empty
            // list.
            default: {
                HomeFragment fragment = this.fragment;
                int i = HomeFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ArrayList unitList = new ArrayList();
                Collection collection = fragment.milestones;
                // Null or empty milestones skip the whole block, so the click neither publishes a
                // list nor navigates.
                if (collection != null && !collection.isEmpty()) {
                    Iterable milestones = fragment.milestones;
                    if (milestones == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("milestones");
                        throw null;
                    }
                    for (Object element : milestones) {
                        Milestone milestone = (Milestone) element;
                        for (Module module : milestone.getModule()) {
                            for (Unit unit : module.getUnit()) {
                                if (Intrinsics.areEqual(unit.getUnitType(), "video")) {
                                    unitList.add(unit);
                                }
                            }
                        }
                    }
                    HomeViewModel sharedViewModel = fragment.getSharedViewModel();
                    Objects.requireNonNull(sharedViewModel);
                    sharedViewModel.courseUnits.setValue(unitList);
                    NavHostFragment.findNavController(fragment).navigate(R.id.action_homeFragment_to_searchFragment, null, null);
                }
                break;
            }
        }
    }

    /**
     * The int argument becomes the variant.
     */
    public HomeClickListener(HomeFragment fragment, int i) {
        variant = i;
        this.fragment = fragment;
    }


}
