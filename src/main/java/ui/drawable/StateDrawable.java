/*
 * Picks one child drawable according to the current view state. StateDrawableState keeps one
 * state-set array per child; onStateChange scans them for the first match, falls back to
 * StateSet.WILD_CARD, and passes the index to selectDrawable. setConstantState installs a state
 * and re-resolves the current child, and it must run before any state matching, since that reads
 * the typed state field. mutate copies the state sets once, so later edits don't reach instances
 * sharing the same state.
 */
package ui.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StateDrawable extends DownloadDatabase {
    public boolean mutated;
    public StateDrawableState state;

    @Override
    public void setConstantState(@NonNull DatabaseState state) {
        containerState = state;
        int index = currentIndex;
        if (index >= 0) {
            Drawable drawable = state.getChild(index);
            currentDrawable = drawable;
            if (drawable != null) {
                initializeDrawable(drawable);
            }
        }
        // Clears lastDrawable so no child from the previous state stays referenced after the swap.
        lastDrawable = null;

        if (state instanceof StateDrawableState) {
            this.state = (StateDrawableState) state;
        }
    }

    public StateDrawable(StateDrawableState state) {
    }

    /**
     * Always builds a fresh StateDrawableState from the given one with this as owner, then selects
     * the child matching the current state right away.
     */
    public StateDrawable(@Nullable StateDrawableState state, @Nullable Resources res) {
        final StateDrawableState as = new StateDrawableState(state, this, res);
        setConstantState(as);
        onStateChange(getState());
    }

    @Override
    public void applyTheme(@NonNull Resources.Theme t) {
        super.applyTheme(t);
        onStateChange(getState());
    }


    @NonNull
    @Override
    public DatabaseState newConstantState() {
        return newState();
    }


    @NonNull
    public StateDrawableState newState() {
        return new StateDrawableState(state, this, null);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    /**
     * The mutated flag makes this run once; repeat calls return this without copying again.
     */
    @NonNull
    @Override
    public Drawable mutate() {
        if (!mutated) {
            super.mutate();
            state.mutateConstants();
            mutated = true;
        }
        return this;
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
        // The superclass runs first, and selectDrawable is evaluated before the || so a child is
        // selected even when changed is already true.
        final boolean changed = super.onStateChange(stateSet);
        int idx = state.findStateIndex(stateSet);
        if (idx < 0) {
            // If neither lookup matches, -1 goes to selectDrawable.
            idx = state.findStateIndex(StateSet.WILD_CARD);
        }
        return selectDrawable(idx) || changed;
    }


    public static class StateDrawableState extends DatabaseState {
        public int[][] stateSets;


        public StateDrawableState(
                @Nullable StateDrawableState orig,
                @NonNull StateDrawable owner,
                @Nullable Resources res) {
            super(orig, owner, res);

            // A copy shares orig's outer array until mutateConstants replaces it; a new state gets
            // one null slot per entry of drawables.
            if (orig != null) {
                stateSets = orig.stateSets;
            } else {
                stateSets = new int[drawables.length][];
            }
        }

        /**
         * Checks only the first numChildren entries in order; the first match wins, and -1 means
         * none matched.
         */
        public int findStateIndex(@NonNull int[] stateSet) {
            final int count = numChildren;
            final int[][] stateSets = this.stateSets;
            for (int i = 0; i < count; i++) {
                if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Clones each inner array into a new outer array and keeps nulls as null, so changes here
         * never reach states that shared the old arrays.
         */
        @Override
        public void mutateConstants() {
            final int N = stateSets.length;
            final int[][] stateSets = new int[N][];
            for (int i = N - 1; i >= 0; i--) {
                stateSets[i] = this.stateSets[i] != null ? this.stateSets[i].clone() : null;
            }
            this.stateSets = stateSets;
        }

        @NonNull
        @Override
        public Drawable newDrawable() {
            return new StateDrawable(this, null);
        }

        @NonNull
        @Override
        public Drawable newDrawable(@Nullable Resources res) {
            return new StateDrawable(this, res);
        }

    }
}
