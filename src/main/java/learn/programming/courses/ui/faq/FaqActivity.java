/*
 * Shows a vertical RecyclerView of the entries in a new FaqData, handed to FaqAdapter in one
 * submitList call. The toolbar's navigation icon finishes the activity.
 */
package learn.programming.courses.ui.faq;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import learn.programming.courses.phitron.R;

import ui.BaseFaqActivity;
import ui.FaqAdapter;
import ui.FaqData;

/** Lists the fixed FAQ entries; each row expands to its answer. */
public final class FaqActivity extends BaseFaqActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.recyclerViewFaq);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The item callback is a Kotlin function type, so from Java it must return Unit.INSTANCE.
        // It does nothing with the tapped entry.
        FaqAdapter adapter = new FaqAdapter(this, faq -> kotlin.Unit.INSTANCE);
        list.setAdapter(adapter);
        adapter.submitList(new FaqData().faqs);
    }
}
