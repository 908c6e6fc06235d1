/*
 * Starts the fragment whose class name the intent carries. On every creation it also reads the app
 * status and then runs the privacy-policy check. The status is stored before verify runs, and
 * AppStartTest shows an is_protection status keeping the dialog away.
 */
package com.lannoren.appmakerstorenative

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

import com.lannoren.appmakerstorenative.data.network.LannorenApiClient
import com.lannoren.appmakerstorenative.data.realm.RealmAppStatus
import com.lannoren.appmakerstorenative.utils.PrivacyPolicyVerifier

/**
 * The app's start: hosts the fragment that getStartIntent names, with its args, and checks the
 * privacy-policy consent against the app status read from the server.
 */
class ThemedActivity : AppCompatActivity() {

	companion object {
		private const val EXTRA_FRAGMENT_NAME = "extra_fragment_name"
		private const val EXTRA_FRAGMENT_ARGS = "extra_fragment_args"

		/**
		 * Builds the only intent onCreate understands: a fragment class name plus an args bundle,
		 * which may be null.
		 */
		fun getStartIntent(context : Context, fragmentName : String, args : Bundle?): Intent {
			return Intent(context, ThemedActivity::class.java)
					.putExtra(EXTRA_FRAGMENT_NAME, fragmentName)
					.putExtra(EXTRA_FRAGMENT_ARGS, args)
		}
	}

	override fun onCreate(savedInstanceState : Bundle?) {
		super.onCreate(savedInstanceState)
		// On recreation the fragment manager restores the hosted fragment, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			// An intent without the name throws on the !!, while a null args bundle goes through
			// to instantiate.
			val fragment = Fragment.instantiate(this, intent.getStringExtra(EXTRA_FRAGMENT_NAME)!!, intent.getBundleExtra(EXTRA_FRAGMENT_ARGS))
			supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
		}

		// a failed read keeps the last status
		LannorenApiClient.call({ it.getAppStatusRequest() }) { status, _ ->
			if (status != null) {
				RealmAppStatus.setInstance(status)
			}
			// The answer can arrive after the activity began finishing; verify is then skipped, so
			// no dialog appears on a closing screen.
			if (!isFinishing) {
				PrivacyPolicyVerifier.verify(this)
			}
		}
	}
}
