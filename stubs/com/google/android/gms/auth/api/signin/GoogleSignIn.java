// Stand-in for Google Sign-In (play-services-auth; the sign-in service needs Google Play services, absent here):
// builds sign-in clients and reads the account out of the sign-in screen's result.
//
// Result-intent contract (the Intent handed back to onActivityResult, read by getSignedInAccountFromIntent):
//   "id"           String  the Google account id; present = signed in
//   "display_name" String  GoogleSignInAccount.getDisplayName()
//   "email"        String  GoogleSignInAccount.getEmail()
//   "id_token"     String  GoogleSignInAccount.getIdToken()
//   "status_code"  int     optional failure status when "id" is absent (default 12500 SIGN_IN_FAILED)
// A null Intent (a cancelled sign-in screen) fails with ApiException status 12501 (SIGN_IN_CANCELLED);
// an Intent without "id" fails with ApiException("status_code").
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;
    private static final int SIGN_IN_FAILED = 12500;

    /** The account of the last successful sign-in; GoogleSignInClient.signOut clears it. */
    static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        String id = data.getStringExtra("id");
        if (id == null) {
            return Tasks.forException(new ApiException(new Status(data.getIntExtra("status_code", SIGN_IN_FAILED))));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id, data.getStringExtra("display_name"),
                data.getStringExtra("email"), data.getStringExtra("id_token"));
        lastSignedInAccount = account;
        return Tasks.forResult(account);
    }
}
