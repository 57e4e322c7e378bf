/*
 * Builds a short Firebase Dynamic Link that wraps a deep link URL and passes the short link to a
 * callback once Firebase responds. invoke returns at once, and the callback runs later, only on
 * success.
 */
package com.dravabex.game_framework.data.repository.game

import android.content.Context
import android.net.Uri
import com.dravabex.gameframework.R
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase

class CreateShareLinkRepository(
    private val context: Context
) : (String, (String) -> Unit) -> Unit {
    override fun invoke(
        deeplinkUrl: String,
        dispatch: (String) -> Unit
    ) {

            Firebase.dynamicLinks.dynamicLink {
                link = Uri.parse(deeplinkUrl)
                // The prefix is the dynamic_link_format string resource, filled with the protocol
                // and domain resources in that order.
                domainUriPrefix = context.resources.getString(
                        R.string.dynamic_link_format,
                        context.resources.getString(R.string.dynamic_link_protocol),
                        context.resources.getString(R.string.dynamic_link_domain)
                )
                androidParameters {
                    // The minimum-version resource must parse as an integer, or toInt throws
                    // NumberFormatException before any request is made.
                    minimumVersion = context.resources.getString(R.string.dynamic_link_minimum_version).toInt()
                }

                // The SHORT suffix asks Firebase for a brief path segment instead of a long one.
                buildShortDynamicLink(
                        ShortDynamicLink.Suffix.SHORT
                ).addOnSuccessListener {
                    dispatch(it.shortLink.toString())
                }.addOnFailureListener {
                    // On failure the error is only printed, so dispatch is never called and the
                    // caller gets no signal.
                    it.printStackTrace()
                }
            }
    }
}
