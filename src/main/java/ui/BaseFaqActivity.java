/*
 * Base activity that builds its dependency component lazily and injects itself once its context is
 * available. The constructor registers a FaqActivityContextListener, which on the first context
 * callback fetches the component from generatedComponent() and injects through it. View models are
 * created through a Hilt factory that wraps the activity's default one.
 */
package ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseFaqActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
   /**
    * Volatile so that a manager written inside the lock is seen by threads taking the unlocked
    * check.
    */
   public volatile ActivityComponentManager componentManager;
   public boolean injected;
   public final Object lock;


   public BaseFaqActivity() {
      this.lock = new Object();
      this.injected = false;
      this.addOnContextAvailableListener(new FaqActivityContextListener(this));
   }

   // Creates the component manager lazily with double-checked locking
   @Override
   public final Object generatedComponent() {
      if(this.componentManager == null) {
         synchronized(this.lock) {
            if(this.componentManager == null) {
               this.componentManager = new ActivityComponentManager(this);
            }
         }
      }
      return this.componentManager.generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
