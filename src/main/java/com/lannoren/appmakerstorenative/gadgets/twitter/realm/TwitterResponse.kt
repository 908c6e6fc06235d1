/*
 * Field-less tweet type plus a list subclass that names Gson's element type.
 */
package com.lannoren.appmakerstorenative.gadgets.twitter.realm

class TwitterResponse {
    class TwitterResponseList : ArrayList<TwitterResponse>()
}
