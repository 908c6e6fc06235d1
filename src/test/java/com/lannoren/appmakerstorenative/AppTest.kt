/*
 * Base for the Robolectric tests. Each test gets its own AppServer, with LannorenApiClient pointed
 * at it and the static app state reset. Server calls finish on pool threads and post back to the
 * main looper, so tests use waitUntil to let those posts run before asserting.
 */
package com.lannoren.appmakerstorenative

import android.os.Bundle
import android.os.Looper
import android.widget.LinearLayout
import appserver.AppServer
import com.google.gson.JsonParser
import com.lannoren.appmakerstorenative.data.network.LannorenApiClient
import com.lannoren.appmakerstorenative.data.realm.RealmAppStatus
import com.lannoren.appmakerstorenative.gadgets.take_away.process_order.ProcessOrderFragment
import com.lannoren.appmakerstorenative.utils.PrivacyPolicyVerifier
import com.stripe.android.Stripe
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Runs the app under Robolectric against the app server stand-in, with the process's state as at
 * a new start.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: AppServer

    @Before
    fun startServer() {
        server = AppServer().start()
        // LannorenApiClient.api reads this property on every access, so the app uses this server
        // from its first call.
        System.setProperty(LannorenApiClient.URL_PROPERTY, server.url)
        newProcess()
        // A static flag, reset so no test inherits it.
        Stripe.paying = false
    }

    /** What a new process of the app starts with: no status read and no consent checked. */
    fun newProcess() {
        RealmAppStatus.setInstance(RealmAppStatus())
        // isVerified is static, hence the null receiver.
        verifiedField.setBoolean(null, false)
    }

    val consentChecked get() = verifiedField.getBoolean(null)

    /**
     * Reflection reaches the private field, and isAccessible lets getBoolean and setBoolean ignore
     * its visibility.
     */
    private val verifiedField = PrivacyPolicyVerifier::class.java.getDeclaredField("isVerified").apply { isAccessible = true }

    @After
    fun stopServer() = server.stop()

    /** Gives the server stubs/app-server/sample.json, its paths for the take-away widget widgetId. */
    fun answerSample(widgetId: Long) {
        // Every {added-widget-id} becomes widgetId, so answerSample(4) answers gadget 4's paths;
        // the parsed object maps each path to its answer.
        val sample = File("stubs/app-server/sample.json").readText().replace("{added-widget-id}", widgetId.toString())
        for ((path, json) in JsonParser().parse(sample).asJsonObject.entrySet()) {
            server.answer(path, json.toString())
        }
    }

    fun startCheckout(widgetId: Long, sessionToken: String?): ThemedActivity {
        val args = Bundle()
        args.putLong(ProcessOrderFragment.ARG_WIDGET_ID, widgetId)
        args.putString(ProcessOrderFragment.ARG_SESSION_TOKEN, sessionToken)
        val intent = ThemedActivity.getStartIntent(RuntimeEnvironment.getApplication(), ProcessOrderFragment::class.java.name, args)
        // setup drives the activity through create, start and resume, so onCreate's fragment and
        // status call are already under way on return.
        return Robolectric.buildActivity(ThemedActivity::class.java, intent).setup().get()
    }

    /** The checkout of take-away widget 4 with the sample cart, once its drop-downs show. */
    fun openCart(): ThemedActivity {
        answerSample(4)
        val activity = startCheckout(4, "s1")
        // The wait ends once two spinner rows exist, which is the sample cart's drop-down count.
        waitUntil { activity.findViewById<LinearLayout>(R.id.dropDownsContainer)!!.childCount == 2 }
        return activity
    }

    /** Lets the main thread run what the app's calls post to it until condition holds. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        // Sleeping lets pool threads finish, and idling then runs what they posted. After ten
        // seconds, check throws with timed out.
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
