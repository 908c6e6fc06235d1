/*
 * Opens one private SharedPreferences file; the privacy-policy consent flag is stored there.
 */
package com.lannoren.appmakerstorenative.gcm

import android.content.Context
import android.content.SharedPreferences

object Prefs {
    fun get(context: Context): SharedPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
}
