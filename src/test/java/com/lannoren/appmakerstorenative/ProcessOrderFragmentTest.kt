/*
 * Robolectric tests of the process-order screen that openCart shows before each test, all sharing
 * the activity it returns. The first test checks the drop-down titles, the option labels with
 * their prices, and the price summary that follows the choices. The others press Process order. A
 * good answer sends the chosen options and replaces the screen with the payment fragment, while an
 * error answer or a failed request only shows a toast.
 */
package com.lannoren.appmakerstorenative

import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.lannoren.appmakerstorenative.gadgets.take_away.payment.TakeAwayPaymentFragment
import com.lannoren.appmakerstorenative.gadgets.take_away.process_order.ProcessOrderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class ProcessOrderFragmentTest : AppTest() {
    private val processPath = "/native/api/v17/apps/YOUR_APP_UID/gadgets/4/take_away/cart/process.json"
    private lateinit var activity: ThemedActivity

    @Before
    fun showCart() {
        activity = openCart()
    }

    /**
     * Gives the child at index in the container with that id; the !! fails the test at once with a
     * NullPointerException if the activity has no such view.
     */
    private fun row(container: Int, index: Int) = activity.findViewById<LinearLayout>(container)!!.getChildAt(index)

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)!!.text.toString()

    /**
     * Gives the spinner inside the index-th drop-down row, so spinner(0) is Size and spinner(1) is
     * Sauce.
     */
    private fun spinner(index: Int) = row(R.id.dropDownsContainer, index).findViewById<Spinner>(R.id.spinner)!!

    @Test
    fun showsEachDropDownAndThePriceOfTheChosenOption() {
        assertEquals("Size", text(row(R.id.dropDownsContainer, 0), R.id.tvTitle))
        assertEquals("Sauce", text(row(R.id.dropDownsContainer, 1), R.id.tvTitle))
        assertEquals(listOf("Regular (0.00 EUR)", "Large (2.50 EUR)"),
                (0..1).map { (spinner(0).adapter.getView(it, null, spinner(0)) as TextView).text.toString() })
        assertEquals(3, spinner(1).adapter.count)

        val size = row(R.id.summaryContainer, 0)
        val sauce = row(R.id.summaryContainer, 1)
        // Waits, since the summary row may not be visible yet when the cart has just opened.
        waitUntil { sauce.visibility == View.VISIBLE }
        assertEquals("Sauce: 0.80 EUR", text(sauce, R.id.tvLabel) + " " + text(sauce, R.id.tvAmount))
        // Size starts on Regular, priced 0.00 EUR, so its summary row is hidden.
        assertEquals(View.GONE, size.visibility)

        // Large adds 2.50 EUR; after the second sauce option is chosen, the sauce row is expected
        // to be hidden.
        spinner(0).setSelection(1)
        spinner(1).setSelection(1)
        waitUntil { size.visibility == View.VISIBLE }
        assertEquals("Size: 2.50 EUR", text(size, R.id.tvLabel) + " " + text(size, R.id.tvAmount))
        assertEquals(View.GONE, sauce.visibility)
    }

    @Test
    fun processOrderSendsTheChosenOptionsAndOpensThePayment() {
        spinner(0).setSelection(1)
        waitUntil { row(R.id.summaryContainer, 0).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.btnProcessOrder)!!.performClick()
        waitUntil { activity.supportFragmentManager.findFragmentById(android.R.id.content) is TakeAwayPaymentFragment }
        // single fails unless exactly one request went to the process path.
        val request = server.requests.single { it.path == processPath }
        assertEquals("POST", request.method)
        // The body is form-encoded: the session token, then drop_downs[id]=value pairs with the
        // brackets escaped as %5B and %5D.
        assertEquals("api_session_token=s1&drop_downs%5B7%5D=72&drop_downs%5B8%5D=81", request.body)
    }

    @Test
    fun errorAnswersAreShownAndTheScreenStays() {
        // From here on the process path answers with this error JSON, and the text of its error
        // field is expected as the toast.
        server.answer(processPath, """{"error":"The shop is closed"}""")
        activity.findViewById<View>(R.id.btnProcessOrder)!!.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "The shop is closed" }

        // An empty body with status 500; the toast is expected to start with the status code.
        server.answer(processPath, "", 500)
        activity.findViewById<View>(R.id.btnProcessOrder)!!.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast().startsWith("500") }
        // After both failures the process-order fragment still fills the content view.
        assertTrue(activity.supportFragmentManager.findFragmentById(android.R.id.content) is ProcessOrderFragment)
    }
}
