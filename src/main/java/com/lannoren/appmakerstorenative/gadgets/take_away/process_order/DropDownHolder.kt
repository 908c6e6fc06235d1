/*
 * Ties one take-away drop-down to two views: a spinner row listing its options and a summary row
 * with a label and a price. The constructor fills the spinner through an adapter and stores each
 * picked option in selectedOption before calling the optional callback. The caller can then read
 * selectedOption in that callback and pass a price back through setAmount, which hides the summary
 * row while the price is zero.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.process_order

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import com.lannoren.appmakerstorenative.adapters.TakeAwayDropDownsAdapter
import com.lannoren.appmakerstorenative.data.realm.TADropDown
import com.lannoren.appmakerstorenative.data.realm.TADropDownOption
import com.lannoren.appmakerstorenative.R
import java.util.Locale

class DropDownHolder(val topView: View, val spinnerView: View, val taDropDown: TADropDown, val currency: String?, onDropDownSelectedListener: (() -> Unit)?) {
    val tvTitle = spinnerView.findViewById<TextView>(R.id.tvTitle)
    val spinner = spinnerView.findViewById<Spinner>(R.id.spinner)
    val tvLabel = topView.findViewById<TextView>(R.id.tvLabel)
    val tvAmount = topView.findViewById<TextView>(R.id.tvAmount)
    /**
     * Stays null until the spinner first calls onItemSelected.
     */
    var selectedOption: TADropDownOption? = null

    init {
        setLabel(taDropDown.name)
        // Starting at zero keeps the summary row hidden until a nonzero price is set.
        setAmount(0f)
        tvTitle.text = taDropDown.name
        val adapter = TakeAwayDropDownsAdapter(currency)
        spinner.adapter = adapter
        adapter.setData(taDropDown.options)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The option is looked up by the reported position in the same adapter that holds
                // taDropDown.options.
                selectedOption = adapter.getItem(position)
                onDropDownSelectedListener?.invoke()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
    }

    /**
     * Showing makes the summary row visible even when the amount is zero. Call setAmount
     * afterwards to hide it again.
     */
    fun setVisible(visible: Boolean) {
        if (visible) {
            spinnerView.visibility = View.VISIBLE
            topView.visibility = View.VISIBLE
        } else {
            spinnerView.visibility = View.GONE
            topView.visibility = View.GONE
        }
    }

    fun setLabel(label: String) {
        tvLabel.text = "$label:"
    }

    fun setAmount(price: Float) {
        // This is an exact float comparison, so only a price of exactly 0f hides the row.
        if (price == 0f) {
            topView.visibility = View.GONE
        } else {
            topView.visibility = View.VISIBLE
            // For example, 3.5 with currency "EUR" gives "3.50 EUR". Locale.US keeps the decimal
            // separator a dot.
            tvAmount.text = String.format(Locale.US, "%.2f %s", price, currency)
        }
    }
}
