/*
 * Field-less forecast answer type; its JSON is read and discarded.
 */
package com.lannoren.appmakerstorenative.gadgets.forecast.model

class ForecastItem
