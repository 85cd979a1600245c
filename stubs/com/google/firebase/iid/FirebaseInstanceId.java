/*
 * Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), which no registry here
 * serves: this install's id, made once per process, and its push token "push-token:<id>", the
 * token the app sends to its backend as notification_token. Called members only.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return "push-token:" + id;
            }
        });
    }
}
