/*
 * Runs the login screen. The sign-in button stays disabled until both the email and password
 * fields hold non-blank text. Trimmed credentials plus a token are sent to AuthViewModel through a
 * LoginRunner coroutine, and results come back through four LiveData streams, each watched by a
 * LoginObserver told apart by an index. The view binding is built by looking up views by id. The
 * repository is created with an auth token fetched synchronously by FetchAuthTokenRunner before
 * the AuthApi is built.
 */
package learn.programming.courses.ui.auth;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelKt;
import androidx.viewbinding.ViewBindings;

import app.auth.AuthViewModel;
import app.auth.FetchAuthTokenRunner;
import auth.LoginObserver;
import app.auth.LoginRunner;

import ui.base.BaseFragment;

import learn.programming.courses.phitron.databinding.FragmentLoginBinding;

import captcha.CaptchaClient;
import captcha.CaptchaClientFactory;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.text.StringsKt;

import learn.programming.courses.data.network.AuthApi;
import learn.programming.courses.data.repository.AuthRepository;
import learn.programming.courses.phitron.R;

import listeners.MilestoneClickListener;

import app.util2.AppUtilsKt;

public final class LoginFragment extends BaseFragment<AuthViewModel, FragmentLoginBinding, AuthRepository> {

    public final CaptchaClient captchaClient;
    public final String siteKey = "YOUR_RECAPTCHA_SITE_KEY";

    public String token = "";

    /**
     * The captcha client is built and its enabled flag set at construction, so it is in place
     * before any lifecycle callback runs.
     */
    public LoginFragment() {
        captchaClient = CaptchaClientFactory.create();
        captchaClient.enabled = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts with the spinner hidden and the sign-in button disabled and dimmed. In this class
        // only the two text watchers below enable the button again.
        AppUtilsKt.setVisible(getLoginBinding().progressBar, false);
        AppUtilsKt.setEnabledWithAlpha(getLoginBinding().signIn, false);

        // The heading is built at runtime from the app_name string resource, so it follows the
        // active resource configuration.
        getLoginBinding().textViewAppName.setText("Login to " + getString(R.string.app_name));

        ((AuthViewModel) getViewModel()).getLoginResult().observe(getViewLifecycleOwner(), new LoginObserver(this, 0));
        ((AuthViewModel) getViewModel()).getAuthSaveResult().observe(getViewLifecycleOwner(), new LoginObserver(this, 1));
        ((AuthViewModel) getViewModel()).getFcmSaveResult().observe(getViewLifecycleOwner(), new LoginObserver(this, 3));
        ((AuthViewModel) getViewModel()).getFcmTokenResult().observe(getViewLifecycleOwner(), new LoginObserver(this, 2));

        //validate email field
        TextView textView1 = getLoginBinding().emailAddressForLogin;

        // The email and password watchers mirror each other. Each reads the other field, trims
        // both and enables sign-in only when both are non-empty. For example, email "a@b" with
        // password "   " leaves the button disabled, because the trimmed password has length 0.
        textView1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void afterTextChanged(Editable editable) {
                String obj1 = StringsKt.trim(String.valueOf(getLoginBinding().passwordForLogin.getText())).toString();


                AppUtilsKt.setEnabledWithAlpha(
                        getLoginBinding().signIn,
                        obj1.length() > 0 && StringsKt.trim(String.valueOf(editable)).toString().length() > 0
                );

                // Any edit clears the error shown on the email layout, so a stale message does not
                // outlive the text it referred to.
                getLoginBinding().emailAddressForLoginLayout.setError("");
            }
        });

        //validate password field
        TextView textView2 = getLoginBinding().passwordForLogin;

        textView2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void afterTextChanged(Editable editable) {
                String obj1 = StringsKt.trim(String.valueOf(getLoginBinding().emailAddressForLogin.getText())).toString();
                // Same rule as the email watcher, with the roles swapped, so the button state is
                // correct whichever field is typed in last.
                AppUtilsKt.setEnabledWithAlpha(
                        getLoginBinding().signIn,
                        obj1.length() > 0 && StringsKt.trim(String.valueOf(editable)).toString().length() > 0
                );

                // Clears the password layout's error on every edit, matching the email field.
                getLoginBinding().passwordInputLayout.setError("");
            }
        });

        // Clicks on sign-in go to a MilestoneClickListener holding this fragment; the same
        // listener class handles the toolbar in TeamMemberDetailsDialog.
        getLoginBinding().signIn.setOnClickListener(new MilestoneClickListener(this));
    }

    // -----------------------------------------------------
    // LOGIN SUBMISSION LOGIC
    // -----------------------------------------------------
    public final void submitLogin(String token) {
        // The fields are read again here rather than trusting the button state. Both values are
        // trimmed, so surrounding whitespace is removed before the credentials reach LoginRunner.
        CharSequence text = getLoginBinding().emailAddressForLogin.getText();
        String obj = StringsKt.trim(String.valueOf(text)).toString();

        CharSequence text2 = getLoginBinding().passwordForLogin.getText();
        String obj2 = StringsKt.trim(String.valueOf(text2)).toString();

        SpinKitView spinKitView = getLoginBinding().progressBar;
        // The spinner is shown before the launch so it is visible while the request runs; this
        // method never hides it again.
        AppUtilsKt.setVisible(spinKitView, true);

        AuthViewModel viewModel = (AuthViewModel) getViewModel();
        // Launching in the view model's scope rather than the fragment's lets the login outlive
        // view recreation, and it is cancelled only when the view model is cleared. The call
        // returns at once; the outcome arrives through the observed LiveData.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new LoginRunner(viewModel, obj, obj2, token).run(continuation));
    }

    @Override
    public Class<AuthViewModel> getViewModelClass() {
        return AuthViewModel.class;
    }

    @Override
    public FragmentLoginBinding createBinding(LayoutInflater inflater,
                                     ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // binds each view by id; the id of the first missing one is reported below
        int missingId = R.id.emailAddressForLogin;
        // missingId is advanced before each lookup. A layout lacking signIn therefore makes the
        // exception name R.id.signIn, even though the five views before it were found.
        lookup:
        {
            TextInputEditText emailAddressForLogin = (TextInputEditText) ViewBindings.findChildViewById(view, missingId);
            if (emailAddressForLogin == null) {
                break lookup;
            }
            missingId = R.id.emailAddressForLoginLayout;
            TextInputLayout emailAddressForLoginLayout = (TextInputLayout) ViewBindings.findChildViewById(view, missingId);
            if (emailAddressForLoginLayout == null) {
                break lookup;
            }
            missingId = R.id.imageViewAppLogo;
            ImageView imageViewAppLogo = (ImageView) ViewBindings.findChildViewById(view, missingId);
            if (imageViewAppLogo == null) {
                break lookup;
            }
            missingId = R.id.passwordForLogin;
            TextInputEditText passwordForLogin = (TextInputEditText) ViewBindings.findChildViewById(view, missingId);
            if (passwordForLogin == null) {
                break lookup;
            }
            missingId = R.id.passwordInputLayout;
            TextInputLayout passwordInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, missingId);
            if (passwordInputLayout == null) {
                break lookup;
            }
            missingId = R.id.progressBar;
            SpinKitView progressBar = (SpinKitView) ViewBindings.findChildViewById(view, missingId);
            if (progressBar == null) {
                break lookup;
            }
            missingId = R.id.signIn;
            Button signIn = (Button) ViewBindings.findChildViewById(view, missingId);
            if (signIn == null) {
                break lookup;
            }
            missingId = R.id.textViewAppName;
            TextView textViewAppName = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (textViewAppName == null) {
                break lookup;
            }
            // The arguments must follow the FragmentLoginBinding constructor order. The root must
            // be a ConstraintLayout, or the cast throws.
            return new FragmentLoginBinding((ConstraintLayout) view, emailAddressForLogin, emailAddressForLoginLayout,
                    imageViewAppLogo, passwordForLogin, passwordInputLayout, progressBar, signIn, textViewAppName);
        }
        // Reached only by a break, when missingId names the absent view. Throwing here makes a
        // layout mismatch fail at inflation rather than later on a null view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public AuthRepository createRepository() {
        String authToken;
        try {
            // runBlocking holds the calling thread until FetchAuthTokenRunner yields the token, so
            // the token exists before buildApi is called below.
            authToken = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new FetchAuthTokenRunner(this).run(continuation));
        } catch (InterruptedException e) {
            // runBlocking declares InterruptedException; wrapping it in an unchecked exception
            // lets createRepository keep its overridden signature.
            throw new IllegalStateException(e);
        }
        // remoteDataSource is inherited; the AuthApi is built with the fetched token, and the
        // repository also receives the user preferences.
        return new AuthRepository(this.remoteDataSource.buildApi(AuthApi.class, authToken), getUserPreferences());
    }

    /**
     * Casts the generic binding from BaseFragment to FragmentLoginBinding, so callers reach its
     * named views without casting at each use.
     */
    public final FragmentLoginBinding getLoginBinding() {
        return (FragmentLoginBinding) getBinding();
    }
}
