/*
 * Shows a season's units in a RecyclerView list, one row per unit. Each row shows a name,
 * subtitle, type icon, download icon and progress bar, set from the unit's type and integer
 * download status. ListAdapter diffs each submitted list with UnitDiffCallback. onCreateViewHolder
 * builds a row binding and a UnitViewHolder, which wires UnitClickListener to the row and to its
 * download icon. onBindViewHolder passes the unit and the shared selectedUnit to bind. Taps reach
 * the caller through onUnitClick as the unit plus two flags. bind, the click listener and the diff
 * callback all branch on the same status codes.
 */
package app.conceptual.units;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.course.adapters.ImageViewLoadKt;
import app.course.adapters.ImageViewLoader;
import app.course.adapters.PlaceholderRequestKt;
import app.ui.binding.ItemConceptualUnitBinding;

import coil.ImageLoader;
import coil.request.ImageRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import learn.programming.courses.data.responses.conceptual.SeasonUnit;
import learn.programming.courses.phitron.R;

public final class SeasonUnitAdapter extends ListAdapter<SeasonUnit, SeasonUnitAdapter.UnitViewHolder> {
    /**
     * Marks the unit whose row is shown activated, and bind reads it on every bind. Assigning it
     * rebinds nothing by itself, so rows change only when they are next bound.
     */
    public SeasonUnit selectedUnit;
    /**
     * Called with the unit and two flags. Both flags are false for a row tap. The second is true
     * for a download-icon tap on a unit without status 5, and the third is true for a tap on a
     * status-5 unit.
     */
    public final Function3<SeasonUnit, Boolean, Boolean, Unit> onUnitClick;

    public SeasonUnitAdapter(SeasonUnit seasonUnit, Function3<? super SeasonUnit, ? super Boolean, ? super Boolean, Unit> onUnitClick) {
        super(UnitDiffCallback.INSTANCE);
        this.selectedUnit = seasonUnit;
        this.onUnitClick = (Function3<SeasonUnit, Boolean, Boolean, Unit>) onUnitClick;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        // Returning the position makes every row its own view type, so the recycled pool gives a
        // holder back only to the same position. onCreateViewHolder ignores the type.
        return i;
    }

    @Override // androidx.recyclerview.widget.ListAdapter
    public void submitList(List<SeasonUnit> list) {
        // ListAdapter ignores a submit of the same list instance it already holds. Copying means a
        // caller that changes and resubmits its own list still gets a diff; null clears the list.
        super.submitList(list == null ? null : new ArrayList<>(list));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(UnitViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Reads the list ListAdapter last committed, so position must be within getCurrentList().
        SeasonUnit unit = getCurrentList().get(position);
        holder.bind(unit, this.selectedUnit);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conceptual_unit, parent, false);
        // missingId always holds the id about to be looked up, so when a lookup fails the
        // exception names the first missing child. Each lookup runs only if the previous one
        // succeeded.
        int missingId = R.id.imageViewConceptualDownload;
        ImageView downloadIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.imageViewConceptualDownload);
        if (downloadIcon != null) {
            missingId = R.id.imageViewConceptualUnitType;
            ImageView typeIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.imageViewConceptualUnitType);
            if (typeIcon != null) {
                missingId = R.id.linearPostView;
                LinearLayout postView = (LinearLayout) ViewBindings.findChildViewById(view, R.id.linearPostView);
                if (postView != null) {
                    missingId = R.id.progressBarConceptualStatus;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBarConceptualStatus);
                    if (progressBar != null) {
                        ConstraintLayout rootLayout = (ConstraintLayout) view;
                        missingId = R.id.textViewConceptualSubTitle;
                        TextView subTitle = (TextView) ViewBindings.findChildViewById(view, R.id.textViewConceptualSubTitle);
                        if (subTitle != null) {
                            missingId = R.id.textViewConceptualUnitName;
                            TextView unitName = (TextView) ViewBindings.findChildViewById(view, R.id.textViewConceptualUnitName);
                            if (unitName != null) {
                                missingId = R.id.textViewPostBody;
                                TextView postBody = (TextView) ViewBindings.findChildViewById(view, R.id.textViewPostBody);
                                if (postBody != null) {
                                    ItemConceptualUnitBinding itemConceptualUnitBinding = new ItemConceptualUnitBinding(rootLayout, downloadIcon, typeIcon, postView, progressBar, rootLayout, subTitle, unitName, postBody);
                                    Function3<SeasonUnit, Boolean, Boolean, Unit> onClick = this.onUnitClick;
                                    return new UnitViewHolder(itemConceptualUnitBinding, onClick);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when item_conceptual_unit lacks one of the required children.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Holds one row's binding and the unit last bound to it. The click listeners read unit at tap
     * time, so a tap acts on the unit from the latest bind.
     */
    public final class UnitViewHolder extends RecyclerView.ViewHolder {
        public final ItemConceptualUnitBinding binding;
        public final Function3<SeasonUnit, Boolean, Boolean, Unit> onClick;
        public SeasonUnit unit;

        public UnitViewHolder(ItemConceptualUnitBinding binding, Function3<? super SeasonUnit, ? super Boolean, ? super Boolean, Unit> onClick) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(onClick, "onClick");
            this.binding = binding;
            this.onClick = (Function3<SeasonUnit, Boolean, Boolean, Unit>) onClick;
            // The listeners are attached once per holder, action 0 on the whole row and 1 on the
            // download icon, rather than on every bind.
            binding.getRoot().setOnClickListener(new UnitClickListener(this, 0));
            binding.imageViewConceptualDownload.setOnClickListener(new UnitClickListener(this, 1));
        }

        public void bind(SeasonUnit sessionUnit, SeasonUnit selectedUnit) {
            Intrinsics.checkNotNullParameter(sessionUnit, "sessionUnit");
            // Stored for UnitClickListener, which reads it when the row or icon is tapped.
            this.unit = sessionUnit;
            binding.textViewConceptualUnitName.setText(sessionUnit.getName());
            // Resets shared row state first, showing the download icon and hiding the bar, so
            // branches that return early change only what differs.
            binding.imageViewConceptualDownload.setVisibility(View.VISIBLE);
            // Matches by _id rather than equality, so a selected unit whose other fields changed
            // stays highlighted. A null selectedUnit highlights no row.
            binding.getRoot().setActivated(selectedUnit != null && Intrinsics.areEqual(selectedUnit.get_id(), sessionUnit.get_id()));
            binding.progressBarConceptualStatus.setVisibility(View.GONE);
            String type = sessionUnit.getType();
            // branches that do not return fill these and the request is enqueued at the end
            ImageView target;
            ImageLoader imageLoader;
            ImageRequest.Builder request;
            // Video rows load the play icon and set the subtitle from the duration; for example,
            // duration 12 gives "12 minutes". The download status then picks the download icon and
            // may overwrite the subtitle.
            if (Intrinsics.areEqual(type, "video")) {
                binding.imageViewConceptualDownload.setVisibility(View.VISIBLE);
                ImageView typeIcon = binding.imageViewConceptualUnitType;
                ImageLoader typeLoader = ImageViewLoadKt.imageLoaderFor(typeIcon, "itemBinding.imageViewConceptualUnitType",
                        "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
                ImageRequest.Builder typeRequest = new ImageRequest.Builder(typeIcon.getContext()).data(R.drawable.ic_play_button_gray);
                ImageViewLoader.bind(typeRequest, typeIcon, typeLoader);
                binding.textViewConceptualSubTitle.setText(sessionUnit.getDuration() + " minutes");
                binding.linearPostView.setVisibility(View.GONE);
                ImageView downloadIcon = binding.imageViewConceptualDownload;
                ImageLoader downloadLoader = ImageViewLoadKt.imageLoaderFor(downloadIcon, "itemBinding.imageViewConceptualDownload",
                        "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
                ImageRequest.Builder downloadRequest = new ImageRequest.Builder(downloadIcon.getContext()).data(R.drawable.ic_download_unit);
                // Every video row first gets the default download icon. Each status branch below
                // then loads its own icon into the same view.
                PlaceholderRequestKt.enqueueWithPlaceholders(downloadRequest, downloadIcon, R.drawable.ic_download_unit, R.drawable.ic_download_unit, downloadLoader);
                Integer downloadStatus = sessionUnit.getDownloadStatus();
                // For status 3, the subtitle and bar follow the progress percent. Progress 42
                // shows "42% downloaded" and a determinate bar at 42 of 100.
                if (downloadStatus != null && downloadStatus.intValue() == 3) {
                    binding.textViewConceptualSubTitle.setText(sessionUnit.getDownloadProgress() + "% downloaded");
                    ImageView statusIcon = binding.imageViewConceptualDownload;
                    ImageLoader statusLoader = ImageViewLoadKt.imageLoaderFor(statusIcon, "itemBinding.imageViewConceptualDownload",
                            "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
                    ImageRequest.Builder statusRequest = new ImageRequest.Builder(statusIcon.getContext()).data(R.drawable.ic_download_gray);
                    ImageViewLoader.bind(statusRequest, statusIcon, statusLoader);
                    binding.progressBarConceptualStatus.setVisibility(View.VISIBLE);
                    binding.progressBarConceptualStatus.setMax(100);
                    binding.progressBarConceptualStatus.setIndeterminate(false);
                    binding.progressBarConceptualStatus.setProgress(sessionUnit.getDownloadProgress());
                    return;
                }
                // For status 5, duration 12 shows "12min (Offline Saved)" and the icon becomes
                // ic_trash, with the bar hidden.
                if (downloadStatus != null && downloadStatus.intValue() == 5) {
                    binding.textViewConceptualSubTitle.setText(sessionUnit.getDuration() + "min (Offline Saved)");
                    ImageView statusIcon = binding.imageViewConceptualDownload;
                    ImageLoader statusLoader = ImageViewLoadKt.imageLoaderFor(statusIcon, "itemBinding.imageViewConceptualDownload",
                            "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
                    ImageRequest.Builder statusRequest = new ImageRequest.Builder(statusIcon.getContext()).data(R.drawable.ic_trash);
                    ImageViewLoader.bind(statusRequest, statusIcon, statusLoader);
                    binding.progressBarConceptualStatus.setVisibility(View.GONE);
                    return;
                }
                // Statuses 2 and 4 keep the "12 minutes" style subtitle and only switch the
                // download icon to the grey drawable.
                if (downloadStatus != null && (downloadStatus.intValue() == 2 || downloadStatus.intValue() == 4)) {
                    target = binding.imageViewConceptualDownload;
                    imageLoader = ImageViewLoadKt.imageLoaderFor(target, "itemBinding.imageViewConceptualDownload",
                            "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
                    request = new ImageRequest.Builder(target.getContext()).data(R.drawable.ic_download_gray);
                    request.target(target);
                } else if (downloadStatus != null && downloadStatus.intValue() == 6) {
                    binding.textViewConceptualSubTitle.setText(sessionUnit.getDuration() + "min (failed to download)");
                    target = binding.imageViewConceptualDownload;
                    imageLoader = ImageViewLoadKt.imageLoaderFor(target, "itemBinding.imageViewConceptualDownload",
                            "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
                    request = new ImageRequest.Builder(target.getContext()).data(R.drawable.ic_download_unit);
                    request.target(target);
                } else {
                    binding.progressBarConceptualStatus.setVisibility(View.GONE);
                    target = binding.imageViewConceptualDownload;
                    imageLoader = ImageViewLoadKt.imageLoaderFor(target, "itemBinding.imageViewConceptualDownload",
                            "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
                    request = new ImageRequest.Builder(target.getContext()).data(R.drawable.ic_download_unit);
                    request.target(target);
                    request.placeholder(R.drawable.ic_download_unit);
                    request.error(R.drawable.ic_download_unit);
                }
            } else {
                // Post rows hide the download icon, use the resource icon and render the HTML
                // body. LinkMovementMethod lets links inside the TextView respond to taps.
                if (Intrinsics.areEqual(type, "post")) {
                    binding.textViewConceptualSubTitle.setText("post");
                    binding.linearPostView.setVisibility(View.GONE);
                    binding.imageViewConceptualDownload.setVisibility(View.GONE);
                    ImageView typeIcon = binding.imageViewConceptualUnitType;
                    ImageLoader typeLoader = ImageViewLoadKt.imageLoaderFor(typeIcon, "itemBinding.imageViewConceptualUnitType",
                            "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
                    ImageRequest.Builder typeRequest = new ImageRequest.Builder(typeIcon.getContext()).data(R.drawable.ic_resource);
                    ImageViewLoader.bind(typeRequest, typeIcon, typeLoader);
                    binding.textViewPostBody.setMovementMethod(LinkMovementMethod.getInstance());
                    binding.textViewPostBody.setText(Html.fromHtml(sessionUnit.getBody()));
                    return;
                }
                // Any other type, including null, gets only the play icon. The subtitle and post
                // view keep whatever an earlier bind of this holder left.
                target = binding.imageViewConceptualUnitType;
                imageLoader = ImageViewLoadKt.imageLoaderFor(target, "itemBinding.imageViewConceptualUnitType",
                        "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
                request = new ImageRequest.Builder(target.getContext()).data(R.drawable.ic_play_button_gray);
                request.target(target);
            }
            // Reached only from status 2, 4, 6 or other statuses on video rows, and from rows that
            // are neither video nor post.
            imageLoader.enqueue(request.build());
        }
    }
}
