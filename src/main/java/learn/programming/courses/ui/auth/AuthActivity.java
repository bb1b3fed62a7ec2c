/*
 * Hosts the authentication screens by inflating activity_auth. It colours the system navigation
 * bar with the app's background colour, resolved with a null theme.
 */
package learn.programming.courses.ui.auth;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import learn.programming.courses.phitron.R;

public final class AuthActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        getWindow().setNavigationBarColor(
                ResourcesCompat.getColor(getResources(), R.color.background, null)
        );
    }
}
