// Stand-in for Google Sign-In's sign-in screen (see GoogleSignIn): it shows nothing and answers at
// once with the account a test set, or "cancelled" (status 12501) when none is set. The app's
// manifest declares it, as the library's manifest would.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.CommonStatusCodes;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.api.signin.serverClientId";
    public static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.auth.api.signin.requestEmail";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.signin.status";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.signin.idToken";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInAccount account = GoogleSignIn.getTestAccount();
        Intent result = new Intent();
        if (account == null) {
            result.putExtra(EXTRA_STATUS, GoogleSignIn.SIGN_IN_CANCELLED);
            setResult(RESULT_CANCELED, result);
        } else {
            result.putExtra(EXTRA_STATUS, CommonStatusCodes.SUCCESS);
            Intent request = getIntent();
            // Only what the options asked for is handed back.
            if (request.getStringExtra(EXTRA_SERVER_CLIENT_ID) != null) {
                result.putExtra(EXTRA_ID_TOKEN, account.getIdToken());
            }
            if (request.getBooleanExtra(EXTRA_REQUEST_EMAIL, false)) {
                result.putExtra(EXTRA_EMAIL, account.getEmail());
            }
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
