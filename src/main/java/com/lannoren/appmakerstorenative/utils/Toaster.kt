/*
 * Shows a long toast; a null context, as a detached fragment's callback gets, shows nothing.
 */
package com.lannoren.appmakerstorenative.utils

import android.content.Context
import android.widget.Toast

object Toaster {
    fun showError(context: Context?, message: String?) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }
}
