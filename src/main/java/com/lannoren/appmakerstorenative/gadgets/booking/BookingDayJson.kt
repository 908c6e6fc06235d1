/*
 * Field-less type for a booking-day answer; Gson discards its JSON.
 */
package com.lannoren.appmakerstorenative.gadgets.booking

class BookingDayJson
