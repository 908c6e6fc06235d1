/*
 * Cart drop-downs and their options; an option's Float price feeds the spinner text and the
 * holders' amounts.
 */
package com.lannoren.appmakerstorenative.data.realm

/**
 * A choice that a take-away order asks for (e.g. a size), with its priced options.
 */
class TADropDown(var id: Long = 0, var name: String = "", var options: List<TADropDownOption> = emptyList())

class TADropDownOption(var id: Long = 0, var name: String = "", var price: Float = 0f)
