// Stand-in for Firebase's FirebaseApp (Firebase is not served): no Firebase project is set up on
// the device, so no app is ever initialized and getApps answers an empty list.
package com.google.firebase;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public final class FirebaseApp {
    private FirebaseApp() {
    }

    public static List<FirebaseApp> getApps(Context context) {
        return Collections.emptyList();
    }
}
