/*
 * Binds the login screen under a ConstraintLayout root: email and password inputs with their
 * surrounding input layouts, an app logo and name, a sign-in button and a loading spinner. inflate
 * creates the tree and calls bind, which requires every child to be present before building the
 * binding.
 */
package learn.programming.courses.phitron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import learn.programming.courses.phitron.R;

/**
 * View binding for fragment_login.
 */
public final class FragmentLoginBinding implements ViewBinding {
    /**
     * Private; getRoot exposes it typed as ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    public final TextInputEditText emailAddressForLogin;
    public final TextInputLayout emailAddressForLoginLayout;
    public final ImageView imageViewAppLogo;
    public final TextInputEditText passwordForLogin;
    public final TextInputLayout passwordInputLayout;
    public final SpinKitView progressBar;
    public final Button signIn;
    public final TextView textViewAppName;

    public FragmentLoginBinding(ConstraintLayout rootView, TextInputEditText emailAddressForLogin,
                                TextInputLayout emailAddressForLoginLayout, ImageView imageViewAppLogo,
                                TextInputEditText passwordForLogin, TextInputLayout passwordInputLayout,
                                SpinKitView progressBar, Button signIn, TextView textViewAppName) {
        this.rootView = rootView;
        this.emailAddressForLogin = emailAddressForLogin;
        this.emailAddressForLoginLayout = emailAddressForLoginLayout;
        this.imageViewAppLogo = imageViewAppLogo;
        this.passwordForLogin = passwordForLogin;
        this.passwordInputLayout = passwordInputLayout;
        this.progressBar = progressBar;
        this.signIn = signIn;
        this.textViewAppName = textViewAppName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is called on it. It is
     * passed to the inflater with attach set to false, so the returned view is the layout root and
     * only picks up parent-based layout parameters.
     */
    public static FragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Uses a labeled block instead of one throw per view: id always holds the ID of the lookup
     * just made, so breaking out lands on the throw below with the ID that failed. For instance,
     * if passwordForLogin is absent, the first three lookups succeed and id is set to
     * passwordForLogin's ID. The null check then breaks, the exception names that resource, and
     * the later four views are never searched.
     */
    public static FragmentLoginBinding bind(View rootView) {
        int id = R.id.emailAddressForLogin;
        missingId:
        {
            TextInputEditText emailAddressForLogin = ViewBindings.findChildViewById(rootView, id);
            if (emailAddressForLogin == null) break missingId;
            id = R.id.emailAddressForLoginLayout;
            TextInputLayout emailAddressForLoginLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailAddressForLoginLayout == null) break missingId;
            id = R.id.imageViewAppLogo;
            ImageView imageViewAppLogo = ViewBindings.findChildViewById(rootView, id);
            if (imageViewAppLogo == null) break missingId;
            id = R.id.passwordForLogin;
            TextInputEditText passwordForLogin = ViewBindings.findChildViewById(rootView, id);
            if (passwordForLogin == null) break missingId;
            id = R.id.passwordInputLayout;
            TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordInputLayout == null) break missingId;
            id = R.id.progressBar;
            SpinKitView progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) break missingId;
            id = R.id.signIn;
            Button signIn = ViewBindings.findChildViewById(rootView, id);
            if (signIn == null) break missingId;
            id = R.id.textViewAppName;
            TextView textViewAppName = ViewBindings.findChildViewById(rootView, id);
            if (textViewAppName == null) break missingId;
            // Reached only when all eight children were found; the cast requires the root itself
            // to be a ConstraintLayout.
            return new FragmentLoginBinding((ConstraintLayout) rootView, emailAddressForLogin,
                    emailAddressForLoginLayout, imageViewAppLogo, passwordForLogin, passwordInputLayout,
                    progressBar, signIn, textViewAppName);
        }
        // The local variable reuses the label's name; labels and variables live in separate
        // namespaces in Java, so the two do not clash.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
