// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth is not used: there is no Google
// account service here). The sign-in screen (internal.SignInHubActivity) answers "cancelled"
// unless a test has called setTestAccount; the answer comes back as a Play services Task.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** The status code of a sign-in the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount testAccount;

    private GoogleSignIn() {
    }

    /** For tests only: the account the sign-in screen picks; null makes it cancel again. */
    public static synchronized void setTestAccount(GoogleSignInAccount account) {
        testAccount = account;
    }

    public static synchronized GoogleSignInAccount getTestAccount() {
        return testAccount;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** Reads the sign-in screen's result: the account, or an ApiException with its status code. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        int code = data.getIntExtra(SignInHubActivity.EXTRA_STATUS, SIGN_IN_CANCELLED);
        if (code != CommonStatusCodes.SUCCESS) {
            return Tasks.forException(new ApiException(new Status(code)));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(
                data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN), data.getStringExtra(SignInHubActivity.EXTRA_EMAIL));
        return Tasks.forResult(account);
    }
}
