package app.settings;

import ah.q_2;

import android.content.Context;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;

import app.callbacks.ImageLoaderKt;

import app.ui.binding.SettingsBinding;

import app.util.StringUtils;

import c1.Intrinsics;

import com.google.android.material.imageview.ShapeableImageView;

import h5.e_2;

import java.util.List;

import learn.programming.courses.data.network.Resource;
import learn.programming.courses.data.responses.User;
import learn.programming.courses.data.responses.UserResponse;
import learn.programming.courses.data.responses.totalgem.TotalGemResponse;
import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.home.settings.SettingsFragment;

import q5.i_2;

import se.p_2;

/**
 * Serves as both the pull-to-refresh listener and an observer. Kind 1 reads a total-gem Resource,
 * kind 2 reads a user list, and any other value reads the user-load Resource.
 */
public final class SettingsRefreshCallback implements SwipeRefreshLayout.OnRefreshListener, Observer {
    public final int kind;
    public final SettingsFragment fragment;

    @Override
    public void onRefresh() {
        BaseFragment baseFragment = this.fragment;
        int i = SettingsFragment.ZERO_INDEX;

        // Pull-to-refresh only reloads the user. The spinner is stopped by the default onChanged
        // branch.
        Intrinsics.checkNotNullParameter(baseFragment, "this$0");
        ((SettingsViewModel) baseFragment.getViewModel()).loadUser();
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 1: {
                SettingsFragment settingsFragment = this.fragment;
                Resource resource = (Resource) value;
                int i = SettingsFragment.ZERO_INDEX;

                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                // Loading is ignored here. A Failure goes to wh.x0_2.s along with an action that
                // reloads the total gems.
                if (resource instanceof Resource.Success) {
                    ((SettingsBinding) settingsFragment.getBinding()).textViewTotalGem
                            .setText(String.valueOf(((TotalGemResponse) ((Resource.Success) resource).getValue())
                            .getData().getTotalGem()));
                } else if (resource instanceof Resource.Failure) {
                    Intrinsics.checkNotNullExpressionValue(resource, "it");
                    wh.x0_2.s(settingsFragment, (Resource.Failure) resource, new SettingsRefreshAction(settingsFragment));
                }

                return;
            }
            case 2: {
                BaseFragment baseFragment = this.fragment;
                List list = (List) value;
                int i = SettingsFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(list, "it");
                // An empty list leaves every profile view unchanged. Otherwise only the one User
                // taken by q_2.a0 is shown.
                if (!list.isEmpty()) {
                    User user = (User) q_2.a0(list);
                    ShapeableImageView imageView = ((SettingsBinding) baseFragment.getBinding()).imageViewUserProfile;
                    Intrinsics.checkNotNullExpressionValue(imageView, "binding.imageViewUserProfile");
                    // The stored profile image value is appended to a fixed base address.
                    String imageUrl = StringUtils.concat("https://media.example/website-prod-images/", user.getProfileImage());
                    e_2 imageLoader = ImageLoaderKt.load(imageView, "fun ImageView.load(\n    \u2026ri, imageLoader, builder)");
                    Context context = imageView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    i_2.a_2 requestBuilder = new i_2.a_2(context);
                    requestBuilder.c = imageUrl;
                    requestBuilder.d(imageView);
                    requestBuilder.c(R.drawable.ic_face_placeholder);
                    requestBuilder.b(R.drawable.ic_face_placeholder);
                    imageLoader.a(requestBuilder.a());
                    ((SettingsBinding) baseFragment.getBinding()).textViewFullName.setText(user.getFullName());
                    ((SettingsBinding) baseFragment.getBinding()).textViewEmail.setText(user.getEmail());
                    TextView phoneView = ((SettingsBinding) baseFragment.getBinding()).textViewPhone;
                    String phone = user.getPhone();
                    // A null phone shows the literal text "Phone Number".
                    phoneView.setText(phone == null ? "Phone Number" : phone);
                }

                return;
            }
            default: {
                SettingsFragment settingsFragment = this.fragment;
                Resource resource = (Resource) value;
                int i = SettingsFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                if (resource instanceof Resource.Success) {
                    // The baseUrl field is read as a token here, and its payload is parsed for
                    // "_id".
                    String token = settingsFragment.baseUrl;
                    String userId;
                    if (token != null) {
                        String payload = wh.x0_2.q(token);
                        if (payload != null) {
                            // A null token, a null payload or any parse exception all leave userId
                            // null. That null still overwrites the response's _id below.
                            try {
                                userId = new se.h_2().b(payload, p_2.class).g("_id").toString();
                            } catch (Exception e) {
                                userId = null;
                            }
                        } else {
                            userId = null;
                        }
                    } else {
                        userId = null;
                    }

                    Resource.Success success = (Resource.Success) resource;
                    ((UserResponse) success.getValue()).getData().set_id(userId);
                    SettingsViewModel viewModel = (SettingsViewModel) settingsFragment.getViewModel();
                    User data = ((UserResponse) success.getValue()).getData();
                    Intrinsics.checkNotNullParameter(data, "user");
                    // The user is stored through a view-model coroutine, after its id has been
                    // replaced.
                    ta.a_2.u(w2.c_2.e(viewModel), null, 0, new InsertUserCoroutine(viewModel, data, null), 3, null);
                } else if (!(resource instanceof Resource.Loading) && !(resource instanceof Resource.Failure)) {
                    return;
                }

                ((SettingsBinding) settingsFragment.getBinding()).swipeRefreshLayout.setRefreshing(false);
                return;
            }
        }
    }

    public SettingsRefreshCallback(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
