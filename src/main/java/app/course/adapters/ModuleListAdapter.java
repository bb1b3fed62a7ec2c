/*
 * Shows course modules as list rows, each with a name, a summary of its units counted by type, and
 * two icons that reflect its locked or completed state. ListAdapter diffs each submitted list with
 * ModuleDiffCallback. onCreateViewHolder inflates module_item and builds its binding by hand, and
 * onBindViewHolder passes the module at a position to the holder's bind. Every holder gets the
 * same onItemClick callback, wrapped together with the holder in a ClickActionListener on the row
 * root, and keeps the last bound module in a field.
 */
package app.course.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.MilestoneItemBinding;


import learn.programming.courses.data.responses.course.Module;
import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.phitron.R;

import app.util2.AppUtilsKt;

import playerui.ClickActionListener;


import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ModuleListAdapter extends ListAdapter<Module, ModuleListAdapter.ModuleViewHolder> {

    /**
     * One callback is shared by all rows; the adapter only hands it to each new holder.
     */
    public final kotlin.jvm.functions.Function1<Module, kotlin.Unit> onItemClick;

    public ModuleListAdapter(kotlin.jvm.functions.Function1<? super Module, kotlin.Unit> onItemClick) {
        super(ModuleDiffCallback.INSTANCE);
        // Generic casts are erased, so this narrowing from the wildcard type is not checked at
        // runtime.
        this.onItemClick = (kotlin.jvm.functions.Function1<Module, kotlin.Unit>) onItemClick;
    }

    @Override
    public void onBindViewHolder(ModuleViewHolder holder, int position) {
        // Reads the list last committed by the differ, so position must be within getItemCount.
        Module unit = getCurrentList().get(position);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(unit, "unit");
        getItemCount();
        holder.bind(unit);
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater.from(parent.getContext()).inflate(R.layout.module_item, parent, false);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_item, parent, false);
        // i always holds the id being looked up, so the exception below names the first child that
        // was not found.
        int i = R.id.ImageViewModuleState;
        // All four children are required; each nested check stops at the first null and falls
        // through to the throw.
        ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.ImageViewModuleState);
        if (imageView != null) {
            i = R.id.imageViewModuleStatus;
            ImageView imageView2 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.imageViewModuleStatus);
            if (imageView2 != null) {
                i = R.id.textViewModuleName;
                TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.textViewModuleName);
                if (textView != null) {
                    i = R.id.textViewSubTitle;
                    TextView textView2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.textViewSubTitle);
                    if (textView2 != null) {
                        // The row root must be a ConstraintLayout, or this cast throws
                        // ClassCastException.
                        MilestoneItemBinding binding = new MilestoneItemBinding((ConstraintLayout) itemView, imageView, imageView2, textView, textView2, 2);
                        return new ModuleViewHolder(binding, onItemClick);
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName turns the numeric id into its
        // resource name for the message.
        String resourceName = itemView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Holds one row's binding and the module last bound to it; the click listener is attached
     * once, at construction, and outlives every rebind.
     */
    public static final class ModuleViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;

        public final MilestoneItemBinding binding;

        /**
         * Null until the first bind, then replaced on every rebind, so it tracks what the row
         * currently shows.
         */
        public Module module;

        public ModuleViewHolder(MilestoneItemBinding binding, kotlin.jvm.functions.Function1<? super Module, kotlin.Unit> onClick) {
            super(binding.getRoot());
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onClick, "onClick");
            this.binding = binding;
            // The listener is built once per holder and is given the holder itself rather than a
            // module, because bind later swaps the module.
            binding.getRoot().setOnClickListener(new ClickActionListener(this, onClick));
        }

        public void bind(Module module) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
            binding.textViewModuleName.setText(module.getName());
            // Accumulates the subtitle text; it stays empty when the module has no units.
            String types = "";

            TextView text = binding.textViewSubTitle;
            // Group the units by type, keeping the order in which each type first appears
            Map<String, List<Unit>> types1 = new LinkedHashMap<>();
            // Iterates getUnit() directly, so the module's unit list must not be null.
            for (Unit item : module.getUnit()) {
                String unitType = item.getUnitType();
                List<Unit> group = types1.get(unitType);
                if (group == null) {
                    group = new ArrayList<>();
                    types1.put(unitType, group);
                }
                group.add(item);
            }

            // count starts at the number of distinct types and drops before each append, so it is
            // 0 only on the last type, which gets no bullet separator.
            int count = types1.keySet().size();

            for (String p : types1.keySet()) {
                count--;
                Locale locale = Locale.getDefault();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                // Upper-cases only the first character, using the default locale, and leaves an
                // empty type unchanged; for example, video becomes Video.
                String dd = p.isEmpty() ? p : p.substring(0, 1).toUpperCase(locale) + p.substring(1);
                List<Unit> units = types1.get(p);
                // Every key was added with its own list, so units is never null here and the count
                // is the group size.
                Integer unitCount = units == null ? null : Integer.valueOf(units.size());
                String mm = count != 0 ? " \u2022 " : "";
                // Example: units typed video, video, quiz give the subtitle Video: 2 • Quiz: 1, in
                // first-seen order.
                types += dd + ": " + unitCount + mm;
            }

            text.setText(types);
            TextView textViewModuleName = binding.textViewModuleName;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textViewModuleName, "itemBinding.textViewModuleName");
            // setUndimmed gets false only when isLocked is exactly TRUE; a null or false flag
            // counts as unlocked.
            AppUtilsKt.setUndimmed(textViewModuleName, !kotlin.jvm.internal.Intrinsics.areEqual(module.isLocked(), Boolean.TRUE));

            TextView textViewSubTitle = binding.textViewSubTitle;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textViewSubTitle, "itemBinding.textViewSubTitle");

            AppUtilsKt.setUndimmed(textViewSubTitle, !kotlin.jvm.internal.Intrinsics.areEqual(module.isLocked(), Boolean.TRUE));
            // Locked is checked before completed, so a module that is both shows the locked icons.
            // Each branch sets both icons, so a recycled row gets fresh images in both views.
            if (kotlin.jvm.internal.Intrinsics.areEqual(module.isLocked(), Boolean.TRUE)) {
                ImageView imageViewModuleStatus = binding.imageViewModuleStatus;
                coil.ImageLoader statusLoader = ImageViewLoadKt.imageLoaderFor(imageViewModuleStatus, "itemBinding.imageViewModuleStatus",
                        "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
                Integer valueOf = Integer.valueOf(R.drawable.ic_locked);
                Context context = imageViewModuleStatus.getContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
                coil.request.ImageRequest.Builder builder = new coil.request.ImageRequest.Builder(context);
                builder.data(valueOf);
                PlaceholderRequestKt.enqueueWithPlaceholders(builder, imageViewModuleStatus, R.drawable.ic_locked, R.drawable.ic_locked, statusLoader);

                ImageView imageViewModuleState = binding.ImageViewModuleState;
                coil.ImageLoader stateLoader = ImageViewLoadKt.imageLoaderFor(imageViewModuleState, "itemBinding.ImageViewModuleState",
                        "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
                // The state icon is ic_modules in every branch; only its placeholder and error
                // drawable change, faded gray here and plain gray otherwise.
                Integer valueOf2 = Integer.valueOf(R.drawable.ic_modules);
                Context context2 = imageViewModuleState.getContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context2, "context");
                coil.request.ImageRequest.Builder builder2 = new coil.request.ImageRequest.Builder(context2);
                builder2.data(valueOf2);
                builder2.target(imageViewModuleState);
                // The placeholder shows while the load runs, and the error drawable shows if the
                // load fails.
                builder2.placeholder(R.drawable.ic_play_button_gray_fade);
                builder2.error(R.drawable.ic_play_button_gray_fade);
                stateLoader.enqueue(builder2.build());
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(module.isCompleted(), Boolean.TRUE)) {
                ImageView imageViewModuleStatus3 = binding.imageViewModuleStatus;
                coil.ImageLoader statusLoader3 = ImageViewLoadKt.imageLoaderFor(imageViewModuleStatus3, "itemBinding.imageViewModuleStatus",
                        "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
                Integer valueOf3 = Integer.valueOf(R.drawable.ic_unit_completed);
                Context context3 = imageViewModuleStatus3.getContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context3, "context");
                coil.request.ImageRequest.Builder builder3 = new coil.request.ImageRequest.Builder(context3);
                builder3.data(valueOf3);
                PlaceholderRequestKt.enqueueWithPlaceholders(builder3, imageViewModuleStatus3, R.drawable.ic_unit_completed, R.drawable.ic_unit_completed, statusLoader3);

                ImageView imageViewModuleState3 = binding.ImageViewModuleState;
                coil.ImageLoader stateLoader3 = ImageViewLoadKt.imageLoaderFor(imageViewModuleState3, "itemBinding.ImageViewModuleState",
                        "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
                Integer valueOf4 = Integer.valueOf(R.drawable.ic_modules);
                Context context4 = imageViewModuleState3.getContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context4, "context");
                coil.request.ImageRequest.Builder builder4 = new coil.request.ImageRequest.Builder(context4);
                builder4.data(valueOf4);
                builder4.target(imageViewModuleState3);
                // This is the same plain gray fallback as the arrow branch; only the status icon
                // tells a completed module apart from one not yet completed.
                builder4.placeholder(R.drawable.ic_play_button_gray);
                builder4.error(R.drawable.ic_play_button_gray);
                stateLoader3.enqueue(builder4.build());
            } else {
                // Covers unlocked modules that are not completed, including null flags; the status
                // icon is an arrow.
                ImageView imageViewModuleStatus5 = binding.imageViewModuleStatus;
                coil.ImageLoader statusLoader5 = ImageViewLoadKt.imageLoaderFor(imageViewModuleStatus5, "itemBinding.imageViewModuleStatus",
                        "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
                Integer valueOf5 = Integer.valueOf(R.drawable.ic_arrow_right);
                Context context5 = imageViewModuleStatus5.getContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context5, "context");
                coil.request.ImageRequest.Builder builder5 = new coil.request.ImageRequest.Builder(context5);
                builder5.data(valueOf5);
                PlaceholderRequestKt.enqueueWithPlaceholders(builder5, imageViewModuleStatus5, R.drawable.ic_arrow_right, R.drawable.ic_arrow_right, statusLoader5);

                ImageView imageViewModuleState5 = binding.ImageViewModuleState;
                coil.ImageLoader stateLoader5 = ImageViewLoadKt.imageLoaderFor(imageViewModuleState5, "itemBinding.ImageViewModuleState",
                        "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
                Integer valueOf6 = Integer.valueOf(R.drawable.ic_modules);
                Context context6 = imageViewModuleState5.getContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context6, "context");
                coil.request.ImageRequest.Builder builder6 = new coil.request.ImageRequest.Builder(context6);
                builder6.data(valueOf6);
                builder6.target(imageViewModuleState5);
                builder6.placeholder(R.drawable.ic_play_button_gray);
                builder6.error(R.drawable.ic_play_button_gray);
                stateLoader5.enqueue(builder6.build());
            }
        }
    }
}
