/*
 * Shows a web payment page inside a themed host activity and reports success back to the calling
 * fragment as an activity result. A caller starts it through startInActivityForResult, and the
 * redirect URL travels to the fragment in its arguments. onViewCreated then sets up the WebView,
 * drives the progress bar from loading progress and loads that URL. Every navigation the page
 * makes is checked for a status_code query parameter of 200, which finishes the activity with
 * RESULT_OK.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.payment

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.lannoren.appmakerstorenative.BaseAppFragment
import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.ThemedActivity
import com.lannoren.appmakerstorenative.view.ActionBarUtils

import kotlinx.android.synthetic.main.fragment_gadget_take_away_midtrans_payment.*

class MidtransPaymentFragment : BaseAppFragment() {

	companion object {
		const val ARG_REDIRECT_URL = "arg_redirect_url"
		const val REQUEST_CODE = 11

		/**
		 * The result arrives in the calling fragment's onActivityResult under REQUEST_CODE. A null
		 * url is stored as is and makes the screen close straight away.
		 */
		fun startInActivityForResult(fragment : Fragment, url : String?) {
			val args = Bundle()
			args.putString(ARG_REDIRECT_URL, url)
			val intent = ThemedActivity.getStartIntent(fragment.activity!!, MidtransPaymentFragment::class.java.name, args)
			fragment.startActivityForResult(intent, REQUEST_CODE)
		}
	}

	//region ====== Lifecycle ======

	override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?): View? {
		return inflater.inflate(R.layout.fragment_gadget_take_away_midtrans_payment, container, false)
	}

	override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		ActionBarUtils.setTitle(activity!!, getString(R.string.take_away_payment_names_midtrans))

		// Both settings are applied before loadUrl, so the first page already loads with them.
		webView.settings.javaScriptEnabled = true
		webView.settings.domStorageEnabled = true
		webView.webChromeClient = object : WebChromeClient() {
			override fun onProgressChanged(view : WebView?, newProgress : Int) {
				super.onProgressChanged(view, newProgress)
				// At 100 the bar is hidden. Any lower value, for example 40, shows the bar filled
				// to 40.
				if (newProgress == 100) {
					progressBar.visibility = View.GONE
				} else {
					progressBar.visibility = View.VISIBLE
					progressBar.progress = newProgress
				}
			}
		}

		webView.webViewClient = object : WebViewClient() {
			override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
				// when finished - result code will be received by "get" parameter
				if (Uri.parse(url).getQueryParameter("status_code") == "200") {
					activity?.setResult(Activity.RESULT_OK)
					activity?.finish()
					return true
				}
				return false
			}
		}

		val url = arguments?.getString(ARG_REDIRECT_URL)
		if (url != null) {
			webView.loadUrl(url)
		} else {
			// With no URL there is nothing to show, so the activity closes without calling
			// setResult.
			activity?.finish()
		}
	}

	//endregion

}
