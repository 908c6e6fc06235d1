/*
 * Feeds a spinner the options of one drop-down. setData swaps the list and notifies the spinner,
 * and both the closed view and the open list rows go through bindRow, each with its own platform
 * layout.
 */
package com.lannoren.appmakerstorenative.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.lannoren.appmakerstorenative.data.realm.TADropDownOption
import java.util.Locale

/**
 * A TADropDown's options in its spinner; a row shows the option's name and its price with the
 * currency, e.g. "Large (2.50 EUR)".
 */
class TakeAwayDropDownsAdapter(private val currency: String?) : BaseAdapter() {
    /**
     * Empty until setData, so the spinner shows no rows before the first call.
     */
    private var options: List<TADropDownOption> = emptyList()

    fun setData(options: List<TADropDownOption>) {
        this.options = options
        notifyDataSetChanged()
    }

    override fun getCount() = options.size

    override fun getItem(position: Int) = options[position]

    override fun getItemId(position: Int) = options[position].id

    override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
            bindRow(position, convertView, parent, android.R.layout.simple_spinner_item)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup) =
            bindRow(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item)

    /**
     * Reuses convertView when the spinner passes one; the cast holds because both platform spinner
     * layouts are a single TextView. Locale.US keeps the decimal point a dot, so 0.5 prints as
     * 0.50, never 0,50.
     */
    private fun bindRow(position: Int, convertView: View?, parent: ViewGroup, layout: Int): View {
        val row = convertView ?: LayoutInflater.from(parent.context).inflate(layout, parent, false)
        val option = options[position]
        (row as TextView).text = String.format(Locale.US, "%s (%.2f %s)", option.name, option.price, currency)
        return row
    }
}
