// Stand-in for Stripe's Android SDK and its card service (billing), which can't be had here; it
// is no part of the app. It charges nothing and answers unpaid: createToken refuses every card
// unless a test's own call has set `paying`.
package com.stripe.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.stripe.android.model.Card
import com.stripe.android.model.Token
import java.util.UUID

class Stripe(context: Context, private val publishableKey: String?) {

    /**
     * Answers later on the main thread, as the service does: a new token for the card, or a
     * refusal.
     */
    fun createToken(card: Card, callback: TokenCallback) {
        Handler(Looper.getMainLooper()).post {
            // The real SDK gets the token from Stripe's servers; here paying, the key and
            // validateCard decide locally.
            if (paying && !publishableKey.isNullOrEmpty() && card.validateCard()) {
                callback.onSuccess(Token("tok_" + UUID.randomUUID().toString().replace("-", "")))
            } else {
                callback.onError(Exception("Card payments are not available in this build"))
            }
        }
    }

    companion object {
        /**
         * Set only by a test's own call.
         */
        var paying = false
    }
}

interface TokenCallback {
    fun onError(error: Exception)

    fun onSuccess(token: Token)
}
