/*
 * Resolves a query value for a key from an intent and passes it to a callback, checking the
 * dynamic link, then an extra, then the data URI, in that order.
 */
package com.dravabex.game_framework.data.repository.game

import android.content.Intent
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

class ReadFromDeeplinkRepository(private val intent: Intent) : (String, (String) -> Unit) -> Unit {
    override fun invoke(key: String, dispatch: (String) -> Unit) {
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener { pendingDynamicLinkData: PendingDynamicLinkData? ->
                var selectedItem =
                    (pendingDynamicLinkData?.link?.getQueryParameter(key))
                        ?: (intent.getStringExtra(key))

                // This is the last fallback; for example, key matchId on a URI ending ?matchId=42
                // yields 42.
                if (selectedItem == null)
                    selectedItem = intent.data?.getQueryParameter(key)

                // Empty or missing values never reach dispatch, and neither does a failed lookup.
                if (selectedItem?.isNotEmpty() == true)
                    dispatch(selectedItem)
            }
            .addOnFailureListener { exception: Exception -> exception.printStackTrace() }
    }
}
