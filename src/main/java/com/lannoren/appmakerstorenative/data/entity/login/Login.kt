/*
 * Account request bodies; Gson drops null fields, so a SignUpModel with only a name sends just
 * that field.
 */
package com.lannoren.appmakerstorenative.data.entity.login

class LoginModel(var email: String? = null, var password: String? = null)

class SignUpModel(var name: String? = null, var email: String? = null, var password: String? = null)

class SocialModel(var provider: String? = null, var token: String? = null)
