// Stand-in for Stripe's card and token models (see com.stripe.android.Stripe); no part of the app.
package com.stripe.android.model

import java.util.Calendar

class Card(val number: String, val expMonth: Int, val expYear: Int, val cvc: String) {

    /**
     * The number passes Luhn's check, the expiry (a two-digit year is 20YY) is not past, and the
     * CVC has 3 or 4 digits.
     */
    fun validateCard(): Boolean {
        val now = Calendar.getInstance()
        val year = if (expYear < 100) 2000 + expYear else expYear
        val thisYear = now.get(Calendar.YEAR)
        val notPast = expMonth in 1..12 && (year > thisYear || year == thisYear && expMonth > now.get(Calendar.MONTH))
        // Any 3- or 4-digit CVC passes here, while Stripe's SDK ties the CVC length to the card
        // brand.
        return passesLuhn() && notPast && cvc.length in 3..4 && cvc.all { it.isDigit() }
    }

    private fun passesLuhn(): Boolean {
        if (number.length !in 12..19 || !number.all { it.isDigit() }) {
            return false
        }
        val sum = number.reversed().withIndex().sumOf { (i, c) ->
            val digit = (c - '0') * (i % 2 + 1)
            if (digit > 9) digit - 9 else digit
        }
        return sum % 10 == 0
    }
}

class Token(val id: String)
