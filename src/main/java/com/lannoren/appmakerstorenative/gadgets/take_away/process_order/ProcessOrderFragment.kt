/*
 * Loads the cart once the view exists and builds a summary row and a spinner row for each
 * drop-down, each pair wrapped in a DropDownHolder. processOrder later reads the holders' choices
 * into a form and posts it. On success the fragment replaces itself with TakeAwayPaymentFragment
 * in the same container. A click before the cart arrives posts no drop-down choices, since the
 * holder list is still empty.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.process_order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import com.lannoren.appmakerstorenative.BaseAppFragment
import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.data.entity.TakeAwayOrder
import com.lannoren.appmakerstorenative.data.network.LannorenApiClient
import com.lannoren.appmakerstorenative.gadgets.take_away.payment.TakeAwayPaymentFragment
import com.lannoren.appmakerstorenative.utils.Toaster

/**
 * The take-away checkout's first step: the cart's drop-downs, then "process order", which opens
 * TakeAwayPaymentFragment with the same args.
 */
class ProcessOrderFragment : BaseAppFragment() {

	companion object {
		const val ARG_WIDGET_ID = "arg_widget_id"
		const val ARG_SESSION_TOKEN = "arg_session_token"
	}

	/**
	 * One holder per drop-down, in the cart's order; processOrder and the amount callback both
	 * walk this list.
	 */
	private val dropDownHolders = ArrayList<DropDownHolder>()

	//region ====== Lifecycle ======

	override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?): View? {
		return inflater.inflate(R.layout.fragment_gadget_take_away_process_order, container, false)
	}

	override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		view.findViewById<Button>(R.id.btnProcessOrder).setOnClickListener { processOrder() }

		val widgetId = arguments!!.getLong(ARG_WIDGET_ID)
		val sessionToken = arguments!!.getString(ARG_SESSION_TOKEN)
		LannorenApiClient.call({ it.takeAwayShowCartItems(widgetId, sessionToken) }) { order, error ->
			if (order != null) {
				showDropDowns(view, order)
			} else {
				Toaster.showError(context, error?.message)
			}
		}
	}

	//endregion

	private fun showDropDowns(view : View, order : TakeAwayOrder) {
		val summaryContainer = view.findViewById<LinearLayout>(R.id.summaryContainer)
		val dropDownsContainer = view.findViewById<LinearLayout>(R.id.dropDownsContainer)
		val inflater = LayoutInflater.from(view.context)
		for (dropDown in order.dropDowns) {
			// Inflating against each container without attaching gives the rows their layout
			// params, and addView then attaches them.
			val topView = inflater.inflate(R.layout.item_take_away_drop_down_summary, summaryContainer, false)
			val spinnerView = inflater.inflate(R.layout.item_take_away_drop_down_spinner, dropDownsContainer, false)
			summaryContainer.addView(topView)
			dropDownsContainer.addView(spinnerView)
			// Whenever a holder calls it, the callback resets every holder's amount to its
			// selected price: choices of 2.5 and none give 2.5 and 0.
			dropDownHolders.add(DropDownHolder(topView, spinnerView, dropDown, order.currency) {
				for (holder in dropDownHolders) {
					holder.setAmount(holder.selectedOption?.price ?: 0f)
				}
			})
		}
	}

	private fun processOrder() {
		val args = arguments!!
		// Insertion order fixes the body order, token first and then drop-downs, e.g.
		// api_session_token=s1&drop_downs%5B7%5D=72 for option 72 of drop-down 7.
		val form = LinkedHashMap<String, String>()
		args.getString(ARG_SESSION_TOKEN)?.let { form["api_session_token"] = it }
		for (holder in dropDownHolders) {
			// Drop-downs with no choice are left out of the form.
			holder.selectedOption?.let { form["drop_downs[${holder.taDropDown.id}]"] = it.id.toString() }
		}
		LannorenApiClient.call({ it.takeAwayProcessOrder(args.getLong(ARG_WIDGET_ID), form) }) { response, error ->
			if (response != null && response.error == null) {
				val payment = TakeAwayPaymentFragment()
				// A copy, so the payment step gets the same widget id and session token keys.
				payment.arguments = Bundle(args)
				// id is this fragment's container, so the payment step takes its place.
				fragmentManager?.beginTransaction()?.replace(id, payment)?.commit()
			} else {
				Toaster.showError(context, response?.error ?: error?.message)
			}
		}
	}
}
