/*
 * Shows the fixed credits layout with a toolbar whose navigation icon finishes the activity;
 * beyond what CreditsHiltActivity does, it holds no state.
 */
package learn.programming.courses.ui;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.ui.hilt.CreditsHiltActivity;
import learn.programming.courses.phitron.R;

/** Credits: the people and libraries behind the app. */
public final class CreditsActivity extends CreditsHiltActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
    }
}
