/*
 * Offers two payment routes for the cart the args name. One is a card payment through a
 * StripeDialogFragment aimed at this fragment, the other is MidtransPaymentFragment started for a
 * result. Both results come back through onActivityResult, which acts only on RESULT_OK, and every
 * paid route ends in finishCheckout. Each server step runs through LannorenApiClient.call, so
 * callbacks land on the main thread and errors become a toast.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.lannoren.appmakerstorenative.BaseAppFragment
import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.data.network.LannorenApiClient
import com.lannoren.appmakerstorenative.gadgets.take_away.process_order.ProcessOrderFragment
import com.lannoren.appmakerstorenative.utils.Toaster

/**
 * The take-away checkout's payment step (args as ProcessOrderFragment's): by card through
 * StripeDialogFragment, or on Midtrans's page through MidtransPaymentFragment. A paid order
 * finishes the activity with RESULT_OK.
 */
class TakeAwayPaymentFragment : BaseAppFragment() {

	/**
	 * The answer of LannorenApi.takeAwayGetMidtransToken: the page that takes the payment.
	 */
	class MidtransResponse(var token : String? = null, var redirectUrl : String? = null)

	/**
	 * Read from the arguments on each use, and the !! throws if no args were set. The keys are
	 * ProcessOrderFragment's because that fragment hands over a copy of its own args.
	 */
	private val widgetId get() = arguments!!.getLong(ProcessOrderFragment.ARG_WIDGET_ID)
	private val sessionToken get() = arguments!!.getString(ProcessOrderFragment.ARG_SESSION_TOKEN)

	//region ====== Lifecycle ======

	override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?): View? {
		return inflater.inflate(R.layout.fragment_gadget_take_away_payment, container, false)
	}

	override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		view.findViewById<Button>(R.id.btnStripe).setOnClickListener { payWithStripe() }
		view.findViewById<Button>(R.id.btnMidtrans).setOnClickListener { payWithMidtrans() }
	}

	override fun onActivityResult(requestCode : Int, resultCode : Int, data : Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == Activity.RESULT_OK) {
			when (requestCode) {
				// A null data intent passes a null token on to the purchase call.
				StripeDialogFragment.STRIPE_DIALOG_REQUEST_CODE -> purchaseWithStripe(data?.getStringExtra(StripeDialogFragment.STRIPE_TOKEN_ARG))
				MidtransPaymentFragment.REQUEST_CODE -> finishCheckout()
			}
		}
	}

	//endregion

	private fun payWithStripe() {
		LannorenApiClient.call({ it.getAppCredentials() }) { credentials, error ->
			if (credentials != null) {
				val dialog = StripeDialogFragment.newInstance(credentials.stripePublishableKey)
				// Sends the dialog's result to this fragment's onActivityResult under
				// STRIPE_DIALOG_REQUEST_CODE.
				dialog.setTargetFragment(this, StripeDialogFragment.STRIPE_DIALOG_REQUEST_CODE)
				dialog.show(fragmentManager, StripeDialogFragment::class.java.name)
			} else {
				Toaster.showError(context, error?.message)
			}
		}
	}

	private fun purchaseWithStripe(stripeToken : String?) {
		// Success needs an answer with no error field. Otherwise the toast shows the server's
		// error text first and the transport error's message only if that is absent.
		LannorenApiClient.call({ it.takeAwayStripePurchase(widgetId, stripeToken, sessionToken) }) { response, error ->
			if (response != null && response.error == null) {
				finishCheckout()
			} else {
				Toaster.showError(context, response?.error ?: error?.message)
			}
		}
	}

	private fun payWithMidtrans() {
		// Only a RetrofitError counts as failure; any answer, even an empty one, goes on to
		// MidtransPaymentFragment.
		LannorenApiClient.call({ it.takeAwayGetMidtransToken(widgetId, sessionToken) }) { response, error ->
			if (error == null) {
				// a missing URL closes the Midtrans screen at once
				MidtransPaymentFragment.startInActivityForResult(this, response?.redirectUrl)
			} else {
				Toaster.showError(context, error.message)
			}
		}
	}

	/**
	 * Sets the result before finishing so the starter sees RESULT_OK; with no activity attached,
	 * both calls are skipped.
	 */
	private fun finishCheckout() {
		activity?.setResult(Activity.RESULT_OK)
		activity?.finish()
	}
}
