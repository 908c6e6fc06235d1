/*
 * Holds the privacy-policy address that the consent dialog's neutral button opens, as AppStartTest
 * checks.
 */
package com.lannoren.appmakerstorenative

/**
 * Written by hand: the Maven build has no BuildConfig generator.
 */
object BuildConfig {
    const val URL_PRIVACY_POLICY = "https://apps.example/privacy_policy"
}
