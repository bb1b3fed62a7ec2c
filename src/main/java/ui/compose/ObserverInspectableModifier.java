/*
 * Bridges a plain callback into the Compose modifier chain: the constructor stores the callback
 * and hands inspector info to InspectorValueInfo, and observe forwards every scope to that
 * callback. The fold, then and all methods defer to Modifier.Element's default implementations.
 * Equality and hashing read only the callback, so two instances with the same callback but
 * different inspector info compare equal.
 */
package ui.compose;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.modifier.ModifierLocalReadScope;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.InspectorValueInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * A modifier that passes each observed ModifierLocalReadScope to one callback and carries inspector
 * info.
 */
public final class ObserverInspectableModifier
        extends InspectorValueInfo implements ObserverModifier{
    public final Function1<ModifierLocalReadScope, Unit> observer;

    /**
     * Deferring to DefaultImpls makes this one element fold, chain and test like any other
     * Modifier.Element.
     */
    @Override
    public <R> R foldIn(R initial, Function2<? super R, ? super Modifier.Element, ? extends R> operation) {
        return Modifier.Element.DefaultImpls.foldIn(this, initial, operation);
    }

    @Override
    public Modifier then(Modifier other) {
        return Modifier.Element.DefaultImpls.then(this, other);
    }

    @Override
    public boolean all(Function1<? super Modifier.Element, Boolean> predicate) {
        return Modifier.Element.DefaultImpls.all(this, predicate);
    }

    @Override
    public <R> R foldOut(R initial, Function2<? super Modifier.Element, ? super R, ? extends R> operation) {
        return Modifier.Element.DefaultImpls.foldOut(this, initial, operation);
    }

    public ObserverInspectableModifier(@NotNull Function1<? super ModifierLocalReadScope, Unit> observer, @NotNull Function1<? super InspectorInfo, Unit> inspectorInfo) {
        super(inspectorInfo);
        // The cast holds because the callback is only ever invoked with a ModifierLocalReadScope.
        this.observer = (Function1<ModifierLocalReadScope, Unit>) observer;
    }

    @Override
    public void observe(ModifierLocalReadScope mds) {
        this.observer.invoke(mds);
    }

    /**
     * Compares only the stored callbacks through Intrinsics.areEqual; inspector info plays no
     * part.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ObserverInspectableModifier)) {
            return false;
        }
        return Intrinsics.areEqual(this.observer, ((ObserverInspectableModifier)other).observer);
    }

    /**
     * Matches equals, since both read only observer.
     */
    @Override
    public int hashCode() {
        return this.observer.hashCode();
    }
}
