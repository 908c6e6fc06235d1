/*
 * Empty answer types and a country list whose ArrayList subclass fixes Gson's element type.
 */
package com.lannoren.appmakerstorenative.data.realm

// Types of the app server's answers (LannorenApi); the app reads none of their fields yet.

class AppPublishData

class Country {
    class CountryList : ArrayList<Country>()
}

class InfoRating

class RealmAppContent

class RealmGadget

class RealmPromoContent

class TakeAwayTabsGadgetItems
