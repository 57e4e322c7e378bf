// Stand-in for Firebase Dynamic Links' ShortDynamicLink (firebase-dynamic-links is not served here).
// With no link server, the "short" link is the long dynamic link itself.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/**
 * Only getShortLink here, while Firebase's interface also has getPreviewLink and getWarnings.
 */
public interface ShortDynamicLink {
    Uri getShortLink();

    interface Suffix {
        int SHORT = 2;
    }
}
