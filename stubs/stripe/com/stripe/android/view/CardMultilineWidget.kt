// Stand-in for Stripe's card input view (see com.stripe.android.Stripe); no part of the app.
package com.stripe.android.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import com.stripe.android.model.Card

class CardMultilineWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val cardNumberEditText = EditText(context)
    val expiryDateEditText = EditText(context)
    val cvcEditText = EditText(context)

    init {
        orientation = VERTICAL
        cardNumberEditText.hint = "Card number"
        expiryDateEditText.hint = "MM/YY"
        cvcEditText.hint = "CVC"
        addView(cardNumberEditText)
        addView(expiryDateEditText)
        addView(cvcEditText)
    }

    /**
     * Null while a field is empty; an expiry that isn't MM/YY gives month 0, which no card passes.
     */
    val card: Card?
        get() {
            val number = cardNumberEditText.text.toString().replace(" ", "")
            val expiry = expiryDateEditText.text.toString().split("/")
            val cvc = cvcEditText.text.toString()
            // Stripe's widget gives null for any invalid entry; here any non-empty fields give a
            // Card, which only validateCard checks later.
            if (number.isEmpty() || expiry[0].isBlank() || cvc.isEmpty()) {
                return null
            }
            val month = if (expiry.size == 2) expiry[0].trim().toIntOrNull() ?: 0 else 0
            return Card(number, month, expiry.getOrNull(1)?.trim()?.toIntOrNull() ?: 0, cvc)
        }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        for (i in 0 until childCount) {
            getChildAt(i).isEnabled = enabled
        }
    }
}
