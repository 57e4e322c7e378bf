// Stand-in for Firebase Functions' FirebaseFunctions (com.google.firebase:firebase-functions is not
// served here), i.e. for the game's server. A run registers, per callable name, a handler that
// computes the answer from the data sent; a callable with no handler fails, as an unreachable
// server does.
package com.google.firebase.functions;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFunctions {
    /** Stand-in only: answers one callable; what it returns is handed back as the result's data. */
    public interface CallableHandler {
        Object handle(Object data) throws Exception;
    }

    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    private final Map<String, CallableHandler> handlers = new HashMap<>();

    public static FirebaseFunctions getInstance() { return INSTANCE; }

    /** Stand-in only: sets (or, with null, removes) the handler of the callable {@code name}. */
    public void setHandler(String name, CallableHandler handler) {
        if (handler == null) handlers.remove(name);
        else handlers.put(name, handler);
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        // The handler is captured here, so a handler set later is never seen by this reference,
        // whereas Firebase reaches the callable only when call runs.
        return new HttpsCallableReference(name, handlers.get(name));
    }
}
