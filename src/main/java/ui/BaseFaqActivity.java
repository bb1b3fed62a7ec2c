package ui;

import androidx.lifecycle.d1_2;

public abstract class BaseFaqActivity extends f.h_2 implements fg.b_2 {
   /**
    * Volatile, so that another thread passing the unlocked null check sees a fully constructed
    * manager.
    */
   public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
   public boolean injected;
   public final Object lock;


   public BaseFaqActivity() {
      this.lock = new Object();
      this.injected = false;
      // Registered in the constructor so the listener is in place before the context becomes
      // available.
      this.E(new FaqActivityContextListener(this));
   }

   // Creates the component manager lazily with double-checked locking
   @Override
   public final Object g() {
      // Fast path without the lock. The second check inside the lock keeps two threads from each
      // creating a manager.
      if(this.componentManager == null) {
         synchronized(this.lock) {
            if(this.componentManager == null) {
               this.componentManager = new dagger.hilt.android.internal.managers.a_2(this);
            }
         }
      }
      return this.componentManager.g();
   }

   @Override
   public d1_2.b_2 G() {
      return dg.a_2.a(this, super.G());
   }
}
