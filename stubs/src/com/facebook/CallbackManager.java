// Stand-in for the Facebook SDK's CallbackManager (Facebook sign-in is a plain stand-in here: see
// login.LoginManager): the activity's results go through it to the login callback registered for
// their request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    /** Returns whether a registered callback took the result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new Impl();
        }
    }

    /** The Factory's manager; login.LoginManager registers its callbacks here. */
    final class Impl implements CallbackManager {

        public interface ResultCallback {
            void onActivityResult(int resultCode, Intent data);
        }

        private final Map<Integer, ResultCallback> callbacks = new HashMap<>();

        private Impl() {
        }

        public void registerCallback(int requestCode, ResultCallback callback) {
            callbacks.put(requestCode, callback);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            ResultCallback callback = callbacks.get(requestCode);
            if (callback == null) {
                return false;
            }
            callback.onActivityResult(resultCode, data);
            return true;
        }
    }
}
