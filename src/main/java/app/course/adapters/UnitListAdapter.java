/*
 * Shows units as list rows with a name that is dimmed when the unit is locked. ListAdapter diffs
 * submitted lists with UnitDiffCallback, and onCreateViewHolder builds a UnitItemBinding over
 * search_unit_item. Each holder wraps itself and the shared onItemClick callback in a
 * ClickActionListener on the row root and keeps the last bound unit in a field.
 */
package app.course.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.UnitItemBinding;


import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.phitron.R;

import app.util2.AppUtilsKt;

import playerui.ClickActionListener;


public final class UnitListAdapter extends ListAdapter<Unit, UnitListAdapter.UnitViewHolder> {

    /**
     * Shared by every row; it is handed to each new holder and never called by the adapter itself.
     */
    public final kotlin.jvm.functions.Function1<Unit, kotlin.Unit> onItemClick;

    public UnitListAdapter(kotlin.jvm.functions.Function1<? super Unit, kotlin.Unit> onItemClick) {
        super(UnitDiffCallback.INSTANCE);
        this.onItemClick = (kotlin.jvm.functions.Function1<Unit, kotlin.Unit>) onItemClick;
    }

    @Override
    public void onBindViewHolder(UnitViewHolder holder, int position) {
        // Position indexes the list last committed by the differ.
        Unit unit = getCurrentList().get(position);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(unit, "unit");
        getItemCount();
        holder.bind(unit);
    }

    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater.from(parent.getContext()).inflate(R.layout.module_item, parent, false);
        // The row layout must hold imageViewUnitType and textViewUnitName under a ConstraintLayout
        // root, or creation throws an exception naming the first missing id.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_unit_item, parent, false);
        int i = R.id.imageViewUnitType;
        ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.imageViewUnitType);
        if (imageView != null) {
            i = R.id.textViewUnitName;
            TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.textViewUnitName);
            if (textView != null) {
                UnitItemBinding binding = new UnitItemBinding((ConstraintLayout) itemView, imageView, textView);
                return new UnitViewHolder(binding, onItemClick);
            }
        }
        String resourceName = itemView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static final class UnitViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;

        public final UnitItemBinding binding;

        /**
         * Null until the first bind; each rebind replaces it with the row's current unit.
         */
        public Unit unit;

        public UnitViewHolder(UnitItemBinding binding, kotlin.jvm.functions.Function1<? super Unit, kotlin.Unit> onClick) {
            super(binding.getRoot());
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onClick, "onClick");
            this.binding = binding;
            // Attached once per holder and given the holder rather than a unit, because bind swaps
            // the unit when the row is recycled.
            binding.getRoot().setOnClickListener(new ClickActionListener(this, onClick));
        }

        public void bind(Unit unit) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(unit, "unit");
            this.unit = unit;
            ((TextView) this.binding.textViewUnitName).setText(unit.getName());
            TextView textViewUnitName = (TextView) this.binding.textViewUnitName;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textViewUnitName, "itemBinding.textViewUnitName");
            // Only an exact TRUE from isLocked dims the name. bind never touches
            // imageViewUnitType, so that image shows whatever the inflated layout gives it.
            AppUtilsKt.setUndimmed(textViewUnitName, !kotlin.jvm.internal.Intrinsics.areEqual(unit.isLocked(), Boolean.TRUE));
        }
    }
}
