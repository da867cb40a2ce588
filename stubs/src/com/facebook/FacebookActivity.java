// Stand-in for the Facebook SDK's login screen (see login.LoginManager). There is no Facebook app
// or site to sign in with here, so it shows nothing and answers "cancelled" at once. The app's
// manifest declares it, as the SDK's manifest would.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
