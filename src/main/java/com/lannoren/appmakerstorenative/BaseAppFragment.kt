/*
 * Open base for the app's support-library fragments; it adds no members.
 */
package com.lannoren.appmakerstorenative

import android.support.v4.app.Fragment

open class BaseAppFragment : Fragment()
