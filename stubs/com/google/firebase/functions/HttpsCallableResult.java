// Stand-in for Firebase Functions' HttpsCallableResult (firebase-functions is not served here).
// getData() is what the callable's handler returned, as-is.
package com.google.firebase.functions;

public class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) { this.data = data; }

    /**
     * Firebase hands back data decoded from JSON instead.
     */
    public Object getData() { return data; }
}
