// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks (firebase-dynamic-links is not served
// here). No link server: links are built in the long form (see DynamicLink), and getDynamicLink reads
// the deep link back out of an intent whose data is such a link.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() { return INSTANCE; }

    public DynamicLink.Builder createDynamicLink() { return new DynamicLink.Builder(); }

    /** Gives the deep link under the data's "link" query parameter, or null when there is none. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        // Only a long link that carries a link parameter yields data here, while Firebase also
        // resolves short links through its server.
        String link = data != null && data.isHierarchical() ? data.getQueryParameter("link") : null;
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(Uri.parse(link)));
    }
}
