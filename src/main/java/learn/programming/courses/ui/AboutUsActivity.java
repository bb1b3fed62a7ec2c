/*
 * Builds the about screen. The toolbar's navigation icon finishes it, and each of five link views
 * gets an AboutUsClickListener that carries its index in the links array. openUrl passes a URL to
 * whatever app handles ACTION_VIEW.
 */
package learn.programming.courses.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.ui.hilt.AboutUsClickListener;
import app.ui.hilt.AboutUsHiltActivity;
import learn.programming.courses.data.UserPreferences;
import learn.programming.courses.phitron.R;

/** About us: links to the community group, the channel, the company pages and the website. */
public final class AboutUsActivity extends AboutUsHiltActivity {
    public UserPreferences userPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        // The array order sets the index each listener gets: 0 for the Facebook view through 4 for
        // the website view, so reordering it changes every listener's index.
        int[] links = {R.id.textViewFacebook, R.id.textViewYoutube, R.id.textViewLinkedin, R.id.textViewInstagram, R.id.textViewWebsite};
        for (int i = 0; i < links.length; i++) {
            findViewById(links[i]).setOnClickListener(new AboutUsClickListener(this, i));
        }
    }

    /** Opens the link in the browser. */
    public void openUrl(String url) {
        // If no installed app can handle the URI, startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
