/*
 * Field-less answer types for gadget items; Gson reads their JSON and keeps nothing.
 */
package com.lannoren.appmakerstorenative.data.gadget_item

class RealmAparatItem {
    class RealmAparatItemsWrapper
}

class RealmEventsItem

class RealmInformationItem

class RealmTakeAwayItem
