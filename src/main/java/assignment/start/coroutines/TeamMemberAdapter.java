/*
 * Shows team members in a RecyclerView list, each row with a name, an email and a profile picture.
 * The adapter inflates the team_list layout into an OnBoardingItemBinding and hands each holder
 * the click callback given to its constructor. It binds a Member by setting the text and enqueuing
 * a Coil request for the picture. Lists arrive through ListAdapter.submitList and are diffed with
 * MemberDiffCallback.
 */
package assignment.start.coroutines;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;


import app.ui.binding.OnBoardingItemBinding;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.imageview.ShapeableImageView;

import listeners.MilestoneClickListener;

import coil.ImageLoader;


import learn.programming.courses.data.responses.assignment.team_assignment.response.Member;
import learn.programming.courses.phitron.R;

import kotlin.jvm.functions.Function1;

import coil.request.ImageRequest;

import androidx.viewbinding.ViewBindings;

import kotlin.Unit;

public final class TeamMemberAdapter extends ListAdapter<Member, TeamMemberAdapter.MemberViewHolder> {
    /**
     * Kept only to pass to each new holder; the adapter itself never invokes it.
     */
    public final Function1<Member, Unit> onMemberClick;

    public final class MemberViewHolder extends RecyclerView.ViewHolder {
        public static final int ITEM_VIEW_TYPE = 0;
        public final OnBoardingItemBinding binding;
        public final Function1<Member, Unit> onClick;
        /**
         * Set on each bind, so a recycled holder refers to the member it currently shows; it stays
         * null until first bound.
         */
        public Member member;

        public MemberViewHolder(OnBoardingItemBinding binding, Function1<? super Member, Unit> function1) {
            super(binding.root);
            Intrinsics.checkNotNullParameter(function1, "onClick");
            this.binding = binding;
            this.onClick = (Function1<Member, Unit>) function1;
            // The listener is attached once per holder at creation rather than per bind, which is
            // why the current member is kept in a field.
            binding.root.setOnClickListener(new MilestoneClickListener(this));
        }
    }

    public TeamMemberAdapter(Function1<? super Member, Unit> function1) {
        super(MemberDiffCallback.DIFF_CALLBACK);
        this.onMemberClick = (Function1<Member, Unit>) function1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(MemberViewHolder memberViewHolder, int i) {
        MemberViewHolder memberViewHolder2 = memberViewHolder;
        Intrinsics.checkNotNullParameter(memberViewHolder2, "holder");
        Member member = getItem(i);
        Intrinsics.checkNotNullExpressionValue(member, "getItem(position)");
        Member member2 = member;
        Intrinsics.checkNotNullParameter(member2, "member");
        memberViewHolder2.member = member2;
        final OnBoardingItemBinding onBoardingItemBinding = memberViewHolder2.binding;
        TextView textView = onBoardingItemBinding.textViewName;
        textView.setText(member2.getUser().getFullName());
        onBoardingItemBinding.textViewEmail.setText(member2.getUser().getEmail());
        ShapeableImageView shapeableImageView = onBoardingItemBinding.imageViewMemberPic;
        Intrinsics.checkNotNullExpressionValue(shapeableImageView, "itemBinding.imageViewMemberPic");
        // The picture URL is the user's profile image name appended to a fixed base path; a load
        // that fails falls back to the error image set below.
        String joinPath = "https://images.cdn.example/website-prod-images/" + member2.getUser().getProfileImage();
        ImageLoader imageLoaderFor = app.course.adapters.ImageViewLoadKt.imageLoaderFor(shapeableImageView, "fun ImageView.load(\n    …ri, imageLoader, builder)", "context");
        Context context = shapeableImageView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        ImageRequest.Builder builder = new ImageRequest.Builder(context);
        builder.data(joinPath);
        builder.target(shapeableImageView);
        // The same face drawable serves as the placeholder while loading and as the error image.
        builder.placeholder(Integer.valueOf((int) R.drawable.ic_face_placeholder));
        builder.error(Integer.valueOf((int) R.drawable.ic_face_placeholder));
        imageLoaderFor.enqueue(builder.build());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.team_list, viewGroup, false);
        // i2 tracks the id currently being looked up, so when a lookup fails the exception below
        // names the exact missing view.
        int i2 = R.id.imageViewBack;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, i2);
        if (imageView != null) {
            i2 = R.id.imageViewMemberPic;
            ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(inflate, i2);
            if (shapeableImageView != null) {
                i2 = R.id.textViewEmail;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, i2);
                if (textView != null) {
                    i2 = R.id.textViewName;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, i2);
                    if (textView2 != null) {
                        // The root is cast to CardView, so the layout's root view must be a
                        // CardView.
                        return new MemberViewHolder(new OnBoardingItemBinding((CardView) inflate, imageView, shapeableImageView, textView, textView2), this.onMemberClick);
                    }
                }
            }
        }
        // Reached only when one of the four child views is absent from the inflated layout.
        String resourceName = inflate.getResources().getResourceName(i2);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
