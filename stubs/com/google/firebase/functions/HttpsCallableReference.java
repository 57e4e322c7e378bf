// Stand-in for Firebase Functions' HttpsCallableReference (firebase-functions is not served here).
// call(data) runs the handler set with FirebaseFunctions.setHandler and completes at once.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class HttpsCallableReference {
    private final String name;
    private final FirebaseFunctions.CallableHandler handler;

    HttpsCallableReference(String name, FirebaseFunctions.CallableHandler handler) {
        this.name = name;
        this.handler = handler;
    }

    public Task<HttpsCallableResult> call(Object data) {
        // Failures here are this IOException or the handler's own exception as thrown, never the
        // FirebaseFunctionsException that Firebase gives.
        if (handler == null)
            return Tasks.forException(new IOException("Server unreachable: no handler for callable " + name));
        try {
            return Tasks.forResult(new HttpsCallableResult(handler.handle(data)));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
