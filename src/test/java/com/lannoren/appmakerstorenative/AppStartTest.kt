/*
 * Checks the consent flow that ThemedActivity starts: which status and stored consent bring up the
 * dialog, and what its positive and neutral buttons do. It also checks that a fresh process with
 * stored consent asks nothing.
 */
package com.lannoren.appmakerstorenative

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import com.lannoren.appmakerstorenative.gcm.Prefs
import com.lannoren.appmakerstorenative.utils.CustomAppVerifier
import com.lannoren.appmakerstorenative.utils.PrivacyPolicyVerifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AppStartTest : AppTest() {

    /**
     * verify runs in the status call's callback, so the dialog can only be found after waitUntil
     * lets that post run.
     */
    private fun consentDialog(): AlertDialog {
        waitUntil { ShadowDialog.getLatestDialog() != null }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun firstStartAsksForConsentAndOkKeepsItForLaterStarts() {
        answerSample(1)
        val activity = startCheckout(1, "s1")
        val dialog = consentDialog()
        assertTrue(dialog.isShowing)
        assertFalse(PrivacyPolicyVerifier.isAccepted(activity))

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { !dialog.isShowing }
        assertTrue(Prefs.get(activity).getBoolean(PrivacyPolicyVerifier.POLICY_ACCEPTED, false))

        // Resets the static status and check flag, and then the dialog record, so the second start
        // sees only what Prefs kept.
        newProcess()
        ShadowDialog.reset()
        startCheckout(1, "s1")
        // Waiting until the check has run makes the following null-dialog assertion meaningful
        // rather than premature.
        waitUntil { consentChecked }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun statusWithProtectionAsksNothing() {
        // Only the status is answered; the protection flag alone keeps the dialog away.
        server.answer("/native/api/v17/apps/YOUR_APP_UID/status.json", """{"is_protection":true}""")
        startCheckout(1, "s1")
        waitUntil { consentChecked }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun privacyPolicyButtonOpensThePolicyAndLeavesTheDialogUp() {
        answerSample(1)
        val activity = startCheckout(1, "s1")
        val dialog = consentDialog()
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(BuildConfig.URL_PRIVACY_POLICY, intent.dataString)
        assertTrue(dialog.isShowing)
        // The neutral button leaves the check unfinished.
        assertFalse(consentChecked)
    }

    @Test
    fun thisBuildIsNotWeGou() {
        assertFalse(CustomAppVerifier.isWeGou())
    }
}
