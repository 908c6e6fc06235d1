/*
 * Asks the user to accept the privacy policy in a dialog that cannot be cancelled. It skips the
 * dialog when the app status reports protection or when acceptance is already stored in Prefs.
 * Pressing OK sets the in-memory flag and persists POLICY_ACCEPTED, so later launches skip the
 * check.
 */
package com.lannoren.appmakerstorenative.utils

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.view.View
import com.lannoren.appmakerstorenative.BuildConfig
import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.data.realm.RealmAppStatus
import com.lannoren.appmakerstorenative.gcm.Prefs

object PrivacyPolicyVerifier {
    const val POLICY_ACCEPTED = "PrivacyPolicyVerifier.POLICY_ACCEPTED"
    /**
     * In-memory only, so it resets when the process restarts. The stored preference carries
     * acceptance across restarts.
     */
    private var isVerified = false

    fun verify(context: Context) {
        if (!isVerified) {
            if (RealmAppStatus.getInstance().isProtection ||
                    isAccepted(context)) {
                isVerified = true
            } else {
                // The neutral handler is attached after show() because getButton returns the
                // button only once the dialog is shown. Setting the button's own listener replaces
                // the default dismiss, so the dialog stays open after the policy opens.
                AlertDialog.Builder(context)
                        .setMessage(R.string.by_using_app_you_agree_policy)
                        .setNeutralButton(R.string.privacy_policy, null)
                        .setPositiveButton(android.R.string.ok, VerifyAlertListener(context))
                        .setCancelable(false)
                        .show()
                        .getButton(DialogInterface.BUTTON_NEUTRAL)
                        .setOnClickListener(VerifyButtonListener(context))
            }
        }
    }

    /**
     * Returns false when the key has never been written.
     */
    fun isAccepted(context: Context) = Prefs.get(context).getBoolean(POLICY_ACCEPTED, false)

    fun markAsVerified(context: Context) {
        Prefs.get(context).edit().putBoolean(POLICY_ACCEPTED, true).apply()
    }

    private class VerifyAlertListener(private val context: Context) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            isVerified = true
            markAsVerified(context)
        }
    }

    private class VerifyButtonListener(private val context: Context) : View.OnClickListener {
        override fun onClick(view: View) {
            try {
                // Any failure to start the activity, such as no app handling the URL, is
                // swallowed, so the tap has no visible effect.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(BuildConfig.URL_PRIVACY_POLICY)))
            } catch (ignored: Exception) {
            }

        }
    }
}
