/*
 * A context-available listener that injects its HiltBaseActivity once, using that activity's
 * public injected flag as the guard.
 */
package app.empty.coroutines;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;


import learn.programming.courses.ui.empty.EmptyActivity;

public class ActivityInjectorCallback implements OnContextAvailableListener {

	public final HiltBaseActivity activity;

	public ActivityInjectorCallback(HiltBaseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onContextAvailable(Context context) {
		// Inject only once, on the first context callback
		if(!activity.injected){
			// Both casts throw ClassCastException unless the component implements ActivityInjector
			// and the activity is an EmptyActivity.
			activity.injected = true;
			((ActivityInjector)activity.generatedComponent()).inject((EmptyActivity)activity);
		}
	}
}
