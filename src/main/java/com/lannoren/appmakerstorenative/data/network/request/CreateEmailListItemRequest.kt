/*
 * Declares a field-less request type with no members.
 */
package com.lannoren.appmakerstorenative.data.network.request

class CreateEmailListItemRequest
