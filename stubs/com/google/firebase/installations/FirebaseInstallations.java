// Stand-in for Firebase Installations (com.google.firebase:firebase-installations): the real
// installation id is registered with Google's servers. Here it is made once per process.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public final class FirebaseInstallations {

    private static FirebaseInstallations instance;
    private final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);

    public static synchronized FirebaseInstallations getInstance() {
        if (instance == null) {
            instance = new FirebaseInstallations();
        }
        return instance;
    }

    public Task<String> getId() {
        return Tasks.forResult(id);
    }
}
