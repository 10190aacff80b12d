// Stand-in for the Facebook SDK (facebook-core; signs in through Facebook's service, absent here):
// hands activity results to the callbacks registered for their request code.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
