/*
 * Field-less stamp answer types, with a nested type for creation.
 */
package com.lannoren.appmakerstorenative.gadgets.stamp

class StampResponse {
    class StampCreate
}
