/*
 * Field-less user type; it declares no members.
 */
package com.lannoren.appmakerstorenative.data.user_realm

class RealmUser
