/*
 * Stand-in for Firebase's sign-in library (com.google.firebase:firebase-auth), which the
 * registries reached here do not serve. A sign-in service is not rebuilt: Login only takes and
 * holds the instance, so this is all it needs.
 */
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }
}
