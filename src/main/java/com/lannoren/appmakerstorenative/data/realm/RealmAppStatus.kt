/*
 * Keeps the last app status in a companion. setInstance swaps the whole object, and ThemedActivity
 * calls it only with a non-null answer.
 */
package com.lannoren.appmakerstorenative.data.realm

class RealmAppStatus(var isProtection: Boolean = false) {

    companion object {
        private var instance = RealmAppStatus()

        /**
         * The status last read from the server; an empty one before.
         */
        fun getInstance() = instance

        fun setInstance(status: RealmAppStatus) {
            instance = status
        }
    }
}
