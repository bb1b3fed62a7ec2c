/*
 * Serves the settings screen as its swipe-to-refresh listener and as a lifecycle Observer whose
 * kind decides how each emitted value is read. A refresh asks the view model for the user. Kind 1
 * shows the total gem count or passes failures to handleFailure. Kind 2 fills the profile views
 * from a list of users. Any other kind takes a fetched user response, sets its id from a token
 * payload, inserts the user and then stops the refresh spinner, so the refresh and the default
 * observer together make up one refresh cycle.
 */
package app.settings;

import android.content.Context;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util2.AppUtilsKt;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.data.network.Resource;
import learn.programming.courses.data.responses.User;
import learn.programming.courses.data.responses.UserResponse;
import learn.programming.courses.data.responses.totalgem.TotalGemResponse;
import learn.programming.courses.phitron.R;
import learn.programming.courses.phitron.databinding.SettingsBinding;
import learn.programming.courses.ui.home.settings.SettingsFragment;

import ui.base.BaseFragment;

public final class SettingsRefreshCallback implements SwipeRefreshLayout.OnRefreshListener, Observer {
    public final int kind;
    public final SettingsFragment fragment;

    @Override
    public void onRefresh() {
        BaseFragment baseFragment = this.fragment;
        int i = SettingsFragment.ZERO_INDEX;

        // onRefresh ignores kind, so every instance triggers the same user fetch; the spinner is
        // only stopped later by the default observer branch.
        Intrinsics.checkNotNullParameter(baseFragment, "this$0");
        ((SettingsViewModel) baseFragment.getViewModel()).getUser();
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 1: {
                SettingsFragment settingsFragment = this.fragment;
                Resource resource = (Resource) value;
                int i = SettingsFragment.ZERO_INDEX;

                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                // Loading is ignored here. A Failure goes to handleFailure along with an action that
                // reloads the total gems.
                if (resource instanceof Resource.Success) {
                    ((SettingsBinding) settingsFragment.getBinding()).totalGem
                            .setText(String.valueOf(((TotalGemResponse) ((Resource.Success) resource).getValue())
                            .getData().getTotalGem()));
                } else if (resource instanceof Resource.Failure) {
                    Intrinsics.checkNotNullExpressionValue(resource, "it");
                    AppUtilsKt.handleFailure(settingsFragment, (Resource.Failure) resource, new SettingsRefreshAction(settingsFragment));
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
                // taken by CollectionsKt.first is shown.
                if (!list.isEmpty()) {
                    User user = (User) CollectionsKt.first(list);
                    ShapeableImageView imageView = ((SettingsBinding) baseFragment.getBinding()).imageViewUserProfile;
                    Intrinsics.checkNotNullExpressionValue(imageView, "binding.imageViewUserProfile");
                    // The user's profile image name is appended to a fixed base path to form the
                    // request data.
                    String imageUrl = "https://media.example/website-prod-images/" + user.getProfileImage();
                    ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
                    Context context = imageView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    ImageRequest.Builder requestBuilder = new ImageRequest.Builder(context);
                    requestBuilder.data(imageUrl);
                    requestBuilder.target(imageView);
                    // The same placeholder is shown while loading and on error, so a failed load
                    // looks the same as a user without a picture.
                    requestBuilder.placeholder(R.drawable.ic_face_placeholder);
                    requestBuilder.error(R.drawable.ic_face_placeholder);
                    // enqueue loads in the background, so the name, email and phone below are set
                    // without waiting for the image.
                    imageLoader.enqueue(requestBuilder.build());
                    ((SettingsBinding) baseFragment.getBinding()).textViewUserName.setText(user.getFullName());
                    ((SettingsBinding) baseFragment.getBinding()).textViewUserEmail.setText(user.getEmail());
                    TextView phoneView = ((SettingsBinding) baseFragment.getBinding()).textViewUserPhone;
                    String phone = user.getPhone();
                    // A null phone shows the literal label Phone Number instead.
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
                    // The fragment's baseUrl field is used as the token here: its payload is
                    // decoded and parsed as JSON to read the _id string.
                    String token = settingsFragment.baseUrl;
                    String userId;
                    if (token != null) {
                        String payload = AppUtilsKt.decodeTokenPayload(token);
                        if (payload != null) {
                            // A missing _id makes get return null, so getAsString throws. That
                            // case, a bad payload or a non-string value all end in the catch,
                            // which leaves userId null instead of stopping the insert.
                            try {
                                userId = new Gson().fromJson(payload, JsonObject.class).get("_id").getAsString();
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
                    viewModel.insert(data);
                } else if (!(resource instanceof Resource.Failure)) {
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
