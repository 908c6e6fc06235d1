/*
 * Collects card details in a non-cancelable dialog, turns them into a Stripe token and hands the
 * token id to the target fragment. newInstance puts the publishable key in the arguments, and
 * onCreateView binds the widgets and routes both buttons to onClick. Purchase validates the card
 * and locks the controls while createToken runs; on success it passes the token to
 * sendResultToActivity. sendResultToActivity calls the target fragment's onActivityResult directly
 * with STRIPE_DIALOG_REQUEST_CODE and then dismisses the dialog. Cancel takes the same path with
 * RESULT_CANCELED, and with no target fragment set no result is delivered.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar

import com.lannoren.appmakerstorenative.BaseDialogFragment
import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.utils.Toaster
import com.stripe.android.Stripe
import com.stripe.android.TokenCallback
import com.stripe.android.model.Card
import com.stripe.android.model.Token
import com.stripe.android.view.CardMultilineWidget

class StripeDialogFragment : BaseDialogFragment(), View.OnClickListener {

	//region ====== Widgets ======
	private var cardInputWidget : CardMultilineWidget? = null
	private var progressBar : ProgressBar? = null
	private var btnPurchase : Button? = null
	private var btnCancel : Button? = null
	//endregion

	//region ====== Lifecycle ======

	override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?): View? {
		val v = inflater.inflate(R.layout.fragment_stripe_dialog, container, false)
		btnPurchase = v.findViewById(R.id.btnPurchase)
		btnCancel = v.findViewById(R.id.btnCancel)
		cardInputWidget = v.findViewById(R.id.cardInputWidget)
		progressBar = v.findViewById(R.id.progressBar)

		btnPurchase!!.setOnClickListener(this)
		btnCancel!!.setOnClickListener(this)

		dialog.setTitle(getString(R.string.take_away_stripe_dialog_title))
		// Back presses and outside taps cannot close the dialog, so it ends only through
		// sendResultToActivity.
		isCancelable = false

		return v
	}

	override fun onClick(v : View) {
		when (v.id) {
			R.id.btnCancel -> sendResultToActivity(null)
			R.id.btnPurchase -> retrieveToken()
		}
	}

	//endregion

	private fun retrieveToken() {
		val card: Card? = cardInputWidget!!.card
		// A null card or one failing validateCard leaves the dialog as it is, with no message and
		// no request.
		if (card != null && card.validateCard()) {
			// retrieve publishable key
			val stripePublishableKey : String? = arguments!!.getString(STRIPE_PUBLISHABLE_KEY_ARG)
			val stripe = Stripe(activity!!, stripePublishableKey)
			// Controls are locked before the asynchronous request so no second purchase or cancel
			// can start while one is pending. Both callbacks unlock them.
			enableButtons(false)
			stripe.createToken(
			card, object : TokenCallback {
				override fun onError(error : Exception) {
					// The dialog stays open after showing the error, so the user can correct the
					// card and retry.
					Toaster.showError(activity, error.localizedMessage)
					enableButtons(true)
				}
				override fun onSuccess(token : Token) {
					sendResultToActivity(token)
					enableButtons(true)
				}
			})
		}
	}

	/**
	 * Toggles the progress bar and every input together. INVISIBLE keeps the bar's layout space,
	 * so the dialog does not resize.
	 */
	private fun enableButtons(enable : Boolean) {
		if (enable) {
			progressBar!!.visibility = View.INVISIBLE
			cardInputWidget!!.isEnabled = true
			btnPurchase!!.isEnabled = true
			btnCancel!!.isEnabled = true
		} else {
			progressBar!!.visibility = View.VISIBLE
			cardInputWidget!!.isEnabled = false
			btnPurchase!!.isEnabled = false
			btnCancel!!.isEnabled = false
		}
	}

	private fun sendResultToActivity(token : Token?) {
		if (token == null) {
			targetFragment?.onActivityResult(STRIPE_DIALOG_REQUEST_CODE, Activity.RESULT_CANCELED, null)
		} else {
			val result = Intent()
			// Only the token's id string is returned, under STRIPE_TOKEN_ARG.
			result.putExtra(STRIPE_TOKEN_ARG, token.id)
			targetFragment?.onActivityResult(STRIPE_DIALOG_REQUEST_CODE, Activity.RESULT_OK, result)
		}
		dismiss()
	}

	//region ====== Internal declarations ======

	companion object {
		val STRIPE_PUBLISHABLE_KEY_ARG = "stripe_publishable_key_arg"
		val STRIPE_TOKEN_ARG = "stripe_token_arg"
		/**
		 * The target fragment tells this dialog's result apart from its other requests by checking
		 * for this code.
		 */
		val STRIPE_DIALOG_REQUEST_CODE = 784583

		fun newInstance(publishableKey : String): StripeDialogFragment {
			val args = Bundle()
			args.putString(STRIPE_PUBLISHABLE_KEY_ARG, publishableKey)
			val fragment = StripeDialogFragment()
			fragment.arguments = args
			return fragment
		}
	}

	//endregion
}
