/*
 * Runs the take-away checkout against the sample answers and prints what appears. The widget id
 * and session token come from the widgetId and sessionToken system properties, with defaults 1 and
 * sample-session. Once both the dialog and a spinner are up, it prints the action bar title, then
 * the screen's texts, then the dialog's.
 */
package com.lannoren.appmakerstorenative

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start (README), not a test: the app server stand-in with its sample data, then the
 * take-away checkout as Android starts it. Prints what the screen shows.
 */
class StartApp : AppTest() {

    @Test
    fun start() {
        val widgetId = System.getProperty("widgetId", "1").toLong()
        answerSample(widgetId)
        val activity = startCheckout(widgetId, System.getProperty("sessionToken", "sample-session"))
        waitUntil { ShadowDialog.getLatestDialog() != null && activity.findViewById<View>(R.id.spinner) != null }
        println("== ${activity.supportActionBar!!.title}")
        printTexts(activity.findViewById<View>(android.R.id.content)!!)
        println("== Dialog")
        printTexts(ShadowDialog.getLatestDialog().window!!.decorView)
    }

    /**
     * Walks depth-first. A view that isn't visible is skipped together with all its children, and
     * clickable texts print in brackets, like buttons.
     */
    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) {
            return
        }
        if (view is TextView && view.text.isNotEmpty()) {
            println(if (view.isClickable) "[ ${view.text} ]" else view.text)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                printTexts(view.getChildAt(i))
            }
        }
    }
}
