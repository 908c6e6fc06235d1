/*
 * Sets the action bar title and does nothing for a non-AppCompat activity or a missing bar.
 */
package com.lannoren.appmakerstorenative.view

import android.app.Activity
import android.support.v7.app.AppCompatActivity

object ActionBarUtils {
    fun setTitle(activity: Activity, title: String) {
        (activity as? AppCompatActivity)?.supportActionBar?.title = title
    }
}
