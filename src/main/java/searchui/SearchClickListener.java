/*
 * Handles clicks on the search screen. The action code picks the branch, so one class serves two
 * buttons. One branch navigates up. The other filters the fragment's loaded units by name against
 * the typed query, then either submits the matches to the adapter or shows a toast when nothing
 * matches.
 */
package searchui;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.ui.search.SearchFragment;

import kotlin.text.StringsKt;

import androidx.navigation.fragment.NavHostFragment;

public final class SearchClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick: 0 navigates up, and every other value runs the search.
     */
    public final int action;
    public final SearchFragment fragment;

    // Action 0 navigates back; any other action filters the units by the typed query
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SearchFragment owner = this.fragment;
                int ownerIndex = SearchFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Pops the current destination off the fragment's navigation back stack.
                NavHostFragment.findNavController(owner).navigateUp();
                return;
            default:
                SearchFragment searchFragment = this.fragment;
                int searchIndex = SearchFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(searchFragment, "this$0");
                Editable queryText = ((EditText) searchFragment.getBinding().searchInput).getText();
                // If the units have not been loaded yet, the click does nothing.
                if (searchFragment.units != null) {
                    List unitsToSearch = new ArrayList<Unit>();
                    Iterable<Unit> units = (Iterable<Unit>) searchFragment.units;
                    Intrinsics.checkNotNull(units);
                    Iterator<Unit> iterator = units.iterator();

                    while (iterator.hasNext()) {
                        Unit unit = iterator.next();
                        String name = unit.getName();
                        Locale locale = Locale.ROOT;
                        // The title and the query are both lower-cased with Locale.ROOT, so
                        // matching ignores case without locale-specific rules.
                        String unitTitle = name.toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(unitTitle, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                        String query = queryText.toString().toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(query, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                        // The query is trimmed before the substring test, so " Java " matches a
                        // unit named "Intro to JAVA". A blank query matches every unit, because
                        // every string contains the empty string.
                        if (StringsKt.contains(unitTitle, StringsKt.trim((CharSequence) query).toString(), false)) {
                            unitsToSearch.add(unit);
                        }
                    }

                    // When there are no matches, the adapter keeps its current list and only a
                    // short toast appears.
                    if (unitsToSearch.isEmpty()) {
                        Toast.makeText(searchFragment.requireContext(), "No video is found", Toast.LENGTH_SHORT).show();
                    } else {
                        ListAdapter adapter = searchFragment.searchUnitAdapter;
                        // The adapter is a late-initialized property, so reaching this point
                        // before it is assigned throws an uninitialized property exception.
                        if (adapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("searchUnitAdapter");
                            throw null;
                        }

                        // ListAdapter diffs the new list against the one it already shows and
                        // updates the view from the differences.
                        adapter.submitList(unitsToSearch);
                    }
                }
                return;
        }
    }

    public SearchClickListener(SearchFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
