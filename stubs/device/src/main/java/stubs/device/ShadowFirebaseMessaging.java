/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging), Google's
 * push service, which needs a Firebase project, Play services and Google's servers: the app's
 * getInstance, getToken and subscribeToTopic calls complete at once. The token is made once per
 * install (random, kept in the app's own preferences); subscribed topics are kept in memory, where
 * subscribedTopics() reads them. Nothing goes to the network. Named in
 * src/test/resources/robolectric.properties.
 */
package stubs.device;

import android.content.SharedPreferences;

import com.google.android.datatransport.TransportFactory;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.inject.Provider;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;

@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {

    private static final String PREFERENCES = "stub.fcm";
    private static final Set<String> TOPICS = new LinkedHashSet<>();
    private static FirebaseMessaging instance;

    @Implementation
    protected static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            try {
                instance = Shadow.newInstance(FirebaseMessaging.class, new Class<?>[]{FirebaseApp.class,
                        FirebaseInstanceIdInternal.class, Provider.class, Subscriber.class,
                        Class.forName("com.google.firebase.messaging.Metadata"),
                        Class.forName("com.google.firebase.messaging.GmsRpc"),
                        Executor.class, Executor.class, Executor.class}, new Object[9]);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /** The library's constructor wires a FirebaseApp and Play services; this one keeps nothing. */
    @Implementation
    protected void __constructor__(FirebaseApp app, FirebaseInstanceIdInternal iid,
            Provider<TransportFactory> transportFactory, Subscriber subscriber,
            @ClassName("com.google.firebase.messaging.Metadata") Object metadata,
            @ClassName("com.google.firebase.messaging.GmsRpc") Object gmsRpc,
            Executor taskExecutor, Executor initExecutor, Executor fileExecutor) {
    }

    @Implementation
    protected Task<String> getToken() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences(PREFERENCES, 0);
        synchronized (ShadowFirebaseMessaging.class) {
            String token = preferences.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                preferences.edit().putString("token", token).commit();
            }
            return Tasks.forResult(token);
        }
    }

    @Implementation
    protected Task<Void> subscribeToTopic(String topic) {
        synchronized (ShadowFirebaseMessaging.class) {
            TOPICS.add(topic);
        }
        return Tasks.forResult(null);
    }

    /** The topics subscribed so far. */
    public static synchronized Set<String> subscribedTopics() {
        return new LinkedHashSet<>(TOPICS);
    }

    @Resetter
    public static synchronized void reset() {
        TOPICS.clear();
        instance = null;
    }
}
