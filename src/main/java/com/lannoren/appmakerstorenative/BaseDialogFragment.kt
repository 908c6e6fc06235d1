/*
 * Open base for the app's support-library dialog fragments; it adds no members.
 */
package com.lannoren.appmakerstorenative

import android.support.v4.app.DialogFragment

open class BaseDialogFragment : DialogFragment()
