package com.google.firebase.iid;

/** Stand-in for the Firebase Instance ID result. */
public interface InstanceIdResult {

    String getToken();
}
