// Stand-in for Google Sign-In's GoogleSignInAccount (see GoogleSignIn): the signed-in user's id
// token (for the app's server) and e-mail.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String idToken;
    private final String email;

    public GoogleSignInAccount(String idToken, String email) {
        this.idToken = idToken;
        this.email = email;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }
}
