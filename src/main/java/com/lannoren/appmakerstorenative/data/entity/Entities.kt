/*
 * Plain request and answer types. The empty classes let Gson parse an answer the app ignores, and
 * each list subclass of ArrayList names a concrete element type that Gson can read from its
 * superclass.
 */
package com.lannoren.appmakerstorenative.data.entity

import com.lannoren.appmakerstorenative.data.realm.TADropDown

// Bodies that LannorenApi sends and answers that it parses; Gson maps each camelCase field to a
// snake_case key. Fields only where the app or a caller's input needs them.

class AppCredentials(var stripePublishableKey: String = "")

/**
 * calendarCreateData and calendarEditData send this base model, so its JSON has no id;
 * CalendarData, the answer type, adds the id.
 */
open class CalendarDataModel(var title: String? = null, var startAt: String? = null, var endAt: String? = null) {
    class CalendarData(var id: Long = 0) : CalendarDataModel()

    class CalendarDataList : ArrayList<CalendarData>()
}

class Captcha

class DeliveryLocation {
    class DeliveryLocationList : ArrayList<DeliveryLocation>()
}

/**
 * A success status can still carry error, and ProcessOrderFragment and TakeAwayPaymentFragment
 * treat a non-null error as failure.
 */
class ErrorResponse(var error: String? = null)

class EventsAllAttendsResponse

class EventsCheckGuestStatusResponse {
    class EventsCheckGuestStatusResponseList : ArrayList<EventsCheckGuestStatusResponse>()
}

class EventsRefuseAttendResponse

class PromoCarts

class RequestAccessModel(var email: String? = null, var captcha: String? = null)

class SearchItem {
    class SearchItemsList : ArrayList<SearchItem>()
}

class TakeAwayAddToCartEntity(var productId: Long = 0, var quantity: Int = 0)

class TakeAwayAddToCartResponse

class TakeAwayOrder(var id: Long = 0, var currency: String? = null, var dropDowns: List<TADropDown> = emptyList())

class TakeAwayOrdersResponse

class TakeAwayUpdateCartEntity(var productId: Long = 0, var quantity: Int = 0)
