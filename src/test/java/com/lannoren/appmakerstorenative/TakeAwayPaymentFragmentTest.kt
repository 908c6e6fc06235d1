/*
 * Robolectric tests of the payment screen, which each test reaches by opening the cart and
 * pressing Process order. The Stripe tests open the card dialog, fill the card widget and check
 * what reaches the purchase path; Stripe.paying decides whether createToken hands out a token. The
 * Midtrans tests catch the activity that the payment screen starts for a result, build it
 * themselves, drive its WebView client with redirect URLs and pass its result back.
 */
package com.lannoren.appmakerstorenative

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.lannoren.appmakerstorenative.gadgets.take_away.payment.StripeDialogFragment
import com.lannoren.appmakerstorenative.gadgets.take_away.payment.TakeAwayPaymentFragment
import com.stripe.android.Stripe
import com.stripe.android.view.CardMultilineWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class TakeAwayPaymentFragmentTest : AppTest() {
    private val cartPath = "/native/api/v17/apps/YOUR_APP_UID/gadgets/4/take_away/cart"
    private lateinit var activity: ThemedActivity

    @Before
    fun openPayment() {
        activity = openCart()
        activity.findViewById<View>(R.id.btnProcessOrder)!!.performClick()
        waitUntil { activity.supportFragmentManager.findFragmentById(android.R.id.content) is TakeAwayPaymentFragment }
    }

    /**
     * Opens the Stripe dialog and waits until the fragment tagged with its class name has built
     * its view.
     */
    private fun stripeDialog(): View {
        activity.findViewById<View>(R.id.btnStripe)!!.performClick()
        waitUntil { activity.supportFragmentManager.findFragmentByTag(StripeDialogFragment::class.java.name)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(StripeDialogFragment::class.java.name)!!.view!!
    }

    /**
     * The expiry 12/99 reads as December 2099, so the number decides whether the card is valid.
     */
    private fun pay(dialog: View, number: String) {
        val card = dialog.findViewById<CardMultilineWidget>(R.id.cardInputWidget)!!
        card.cardNumberEditText.setText(number)
        card.expiryDateEditText.setText("12/99")
        card.cvcEditText.setText("123")
        dialog.findViewById<View>(R.id.btnPurchase)!!.performClick()
    }

    /**
     * A getter, so each read filters the requests recorded up to that moment.
     */
    private val stripePurchases get() = server.requests.filter { it.path == "$cartPath/purchase/stripe.json" }

    @Test
    fun stripeCardPaymentSendsTheTokenAndFinishesTheCheckout() {
        Stripe.paying = true
        pay(stripeDialog(), "4242424242424242")
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The body carries the token, tok_ plus 32 hex digits as Stripe.createToken builds it
        // here, before the session token.
        assertTrue(stripePurchases.single().body.matches(Regex("stripe_token=tok_[0-9a-f]{32}&api_session_token=s1")))
    }

    @Test
    fun stripeCancelOrAnInvalidCardSendsNothing() {
        Stripe.paying = true
        val dialog = stripeDialog()
        // The last digit is one below 4242424242424242, which lowers the Luhn sum by one, so the
        // card fails the check; the purchase button is expected to stay enabled.
        pay(dialog, "4242424242424241")
        assertTrue(dialog.findViewById<View>(R.id.btnPurchase)!!.isEnabled)
        dialog.findViewById<View>(R.id.btnCancel)!!.performClick()
        // Cancel must remove the dialog fragment, with nothing sent and the checkout still open.
        waitUntil { activity.supportFragmentManager.findFragmentByTag(StripeDialogFragment::class.java.name) == null }
        assertEquals(emptyList<Any>(), stripePurchases)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun stripeRefusalShowsItsMessageAndEnablesTheButtons() {
        val dialog = stripeDialog()
        pay(dialog, "4242424242424242")
        // Without Stripe.paying, createToken refuses, and its message is expected as the toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Card payments are not available in this build" }
        assertTrue(dialog.findViewById<View>(R.id.btnPurchase)!!.isEnabled)
        assertEquals(emptyList<Any>(), stripePurchases)
    }

    /**
     * Robolectric only records activities started for a result. This takes the recorded intent,
     * builds and sets up that activity itself, and returns both.
     */
    private fun startMidtrans(): Pair<Intent, Activity> {
        activity.findViewById<View>(R.id.btnMidtrans)!!.performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        return Pair(intent, Robolectric.buildActivity(ThemedActivity::class.java, intent).setup().get())
    }

    @Test
    fun midtransLoadsThePageAndAStatus200RedirectFinishesTheCheckout() {
        val (intent, midtrans) = startMidtrans()
        val webView = midtrans.findViewById<WebView>(R.id.webView)!!
        assertEquals("https://app.midtrans.example/snap/v2/vtweb/mt-sample-token", shadowOf(webView).lastLoadedUrl)
        val client = shadowOf(webView).webViewClient
        // A redirect with status_code 201 is not taken over and the screen stays; one with 200 is
        // handled and finishes the screen with RESULT_OK.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://shop.example/finish?order_id=1&status_code=201"))
        assertFalse(midtrans.isFinishing)
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://shop.example/finish?order_id=1&status_code=200"))
        assertTrue(midtrans.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(midtrans).resultCode)

        // Handing that result back must finish the payment screen with RESULT_OK too.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun midtransWithoutAUrlClosesItsScreen() {
        // A token answer with no URL makes the started screen close at once, while the payment
        // screen stays open.
        server.answer("$cartPath/midtrans/token.json", """{"token":"t1"}""")
        assertTrue(startMidtrans().second.isFinishing)
        assertFalse(activity.isFinishing)
    }
}
