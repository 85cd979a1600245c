/*
 * Stand-in for Firebase Instance ID's result (com.google.firebase:firebase-iid): this install's id
 * and its push token. See FirebaseInstanceId.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getId();

    String getToken();
}
