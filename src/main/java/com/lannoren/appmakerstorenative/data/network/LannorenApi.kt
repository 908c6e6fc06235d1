/*
 * Declares the Retrofit 1 REST interface for the app backend. Each method maps to one HTTP
 * endpoint: a generated proxy builds the URL from the annotated path and parameters, sends the
 * body, and converts the JSON reply into the declared return type. Most paths sit under
 * /native/api/v17/apps/ followed by the APP_UID constant, and per-widget endpoints add the
 * added-widget id as a further path segment. Cart and payment endpoints pass a session token as
 * api_session_token, either as a query parameter or as a form field. The companion constants
 * supply the uid and the base addresses.
 */
package com.lannoren.appmakerstorenative.data.network

import com.lannoren.appmakerstorenative.data.entity.AppCredentials
import com.lannoren.appmakerstorenative.data.entity.CalendarDataModel
import com.lannoren.appmakerstorenative.data.entity.Captcha
import com.lannoren.appmakerstorenative.data.entity.DeliveryLocation
import com.lannoren.appmakerstorenative.data.entity.ErrorResponse
import com.lannoren.appmakerstorenative.data.entity.EventsAllAttendsResponse
import com.lannoren.appmakerstorenative.data.entity.EventsCheckGuestStatusResponse
import com.lannoren.appmakerstorenative.data.entity.EventsRefuseAttendResponse
import com.lannoren.appmakerstorenative.data.entity.PromoCarts
import com.lannoren.appmakerstorenative.data.entity.RequestAccessModel
import com.lannoren.appmakerstorenative.data.entity.SearchItem
import com.lannoren.appmakerstorenative.data.entity.TakeAwayAddToCartEntity
import com.lannoren.appmakerstorenative.data.entity.TakeAwayAddToCartResponse
import com.lannoren.appmakerstorenative.data.entity.TakeAwayOrder
import com.lannoren.appmakerstorenative.data.entity.TakeAwayOrdersResponse
import com.lannoren.appmakerstorenative.data.entity.TakeAwayUpdateCartEntity
import com.lannoren.appmakerstorenative.data.entity.login.LoginModel
import com.lannoren.appmakerstorenative.data.entity.login.SignUpModel
import com.lannoren.appmakerstorenative.data.entity.login.SocialModel
import com.lannoren.appmakerstorenative.data.entity.program.FormResult
import com.lannoren.appmakerstorenative.data.entity.program.Participation
import com.lannoren.appmakerstorenative.data.entity.program.Program
import com.lannoren.appmakerstorenative.data.entity.rpc.JsonRpcRequest
import com.lannoren.appmakerstorenative.data.entity.rpc.JsonRpcResponse
import com.lannoren.appmakerstorenative.data.gadget_item.RealmAparatItem
import com.lannoren.appmakerstorenative.data.gadget_item.RealmEventsItem
import com.lannoren.appmakerstorenative.data.gadget_item.RealmInformationItem
import com.lannoren.appmakerstorenative.data.gadget_item.RealmTakeAwayItem
import com.lannoren.appmakerstorenative.data.network.request.CreateEmailListItemRequest
import com.lannoren.appmakerstorenative.data.realm.AppPublishData
import com.lannoren.appmakerstorenative.data.realm.Country
import com.lannoren.appmakerstorenative.data.realm.InfoRating
import com.lannoren.appmakerstorenative.data.realm.RealmAppContent
import com.lannoren.appmakerstorenative.data.realm.RealmAppStatus
import com.lannoren.appmakerstorenative.data.realm.RealmGadget
import com.lannoren.appmakerstorenative.data.realm.RealmPromoContent
import com.lannoren.appmakerstorenative.data.realm.TakeAwayTabsGadgetItems
import com.lannoren.appmakerstorenative.data.user_realm.RealmUser
import com.lannoren.appmakerstorenative.gadgets.booking.BookingDayJson
import com.lannoren.appmakerstorenative.gadgets.forecast.model.ForecastItem
import com.lannoren.appmakerstorenative.gadgets.stamp.StampResponse
import com.lannoren.appmakerstorenative.gadgets.take_away.TakeAwayGadgetItemWrapper
import com.lannoren.appmakerstorenative.gadgets.take_away.payment.TakeAwayPaymentFragment
import com.lannoren.appmakerstorenative.gadgets.twitter.realm.TwitterResponse
import com.google.gson.JsonObject

import retrofit.http.Body
import retrofit.http.DELETE
import retrofit.http.Field
import retrofit.http.FieldMap
import retrofit.http.FormUrlEncoded
import retrofit.http.GET
import retrofit.http.Headers
import retrofit.http.POST
import retrofit.http.PUT
import retrofit.http.Path
import retrofit.http.Query
import retrofit.http.QueryMap
import retrofit.mime.MultipartTypedOutput

/**
 * No method has a trailing Callback parameter, so Retrofit 1 runs every one of them synchronously.
 * Each call blocks until the response arrives, so on Android it must run off the main thread.
 * Network failures and non-2xx responses are thrown from the call as exceptions, not returned, so
 * callers wrap these calls in their own error handling.
 */
interface LannorenApi {
    /**
     * The path carries no app uid, so this list does not depend on which app is configured.
     */
    @GET("/native/api/v17/countries.json")
    fun getCountryItems(): Country.CountryList

    /**
     * APP_UID can be spliced into the annotation string only because it is a const val, which
     * makes it a compile-time constant. Retrofit drops a query parameter whose value is null, so
     * passing null for sessionId requests the content with no session_id at all.
     */
    @GET("/native/api/v17/apps/$APP_UID.json")
    fun getAppContent(
        @Query("session_id") sessionId: String?,
        @Query("added_widget_ids") addedWidgetIds: String?
    ): RealmAppContent

    /**
     * The platform is fixed as android in the path, so only the Android publish record is fetched.
     */
    @GET("/native/api/v17/apps/$APP_UID/publish_datas/android.json")
    fun getAppPublishData(): AppPublishData

    /**
     * Each entry of options becomes one extra query parameter next to the id in the path. For
     * example, gadgetId 12 with the map page→2 resolves to .../gadgets/12.json?page=2.
     */
    @GET("/native/api/v17/apps/$APP_UID/gadgets/{gadget-id}.json")
    fun getGadget(
        @Path("gadget-id") gadgetId: Long,
        @QueryMap options: Map<String, String>?
    ): RealmGadget

    /**
     * year, month and day are independent optional query parameters, and any left null is omitted
     * from the URL. A call with all three null therefore sends no date at all.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/booking/day.json")
    fun getBooking(
        @Path("added-widget-id") addedWidgetId: Long,
        @Query("year") year: Int?,
        @Query("month") month: Int?,
        @Query("day") day: Int?
    ): BookingDayJson

    /**
     * The JsonObject body is serialized as it is by the adapter's converter. With a Void return no
     * data comes back, so success is known only by the call returning without throwing.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/booking/create.json")
    fun createBooking(
        @Path("added-widget-id") addedWidgetId: Long,
        @Body body: JsonObject
    ): Void

    @GET("/native/api/v17/apps/$APP_UID/status.json")
    fun getAppStatusRequest(): RealmAppStatus

    @GET("/native/api/v17/apps/$APP_UID/credentials.json")
    fun getAppCredentials(): AppCredentials

    /**
     * Two path ids are filled in: the widget instance and the channel. For example, addedWidgetId
     * 3 and channelId 9 resolve to .../gadgets/3/aparat/channel/9.json.
     */
    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/aparat/channel/{id}.json")
    fun getAparatVideos(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("id") channelId: Long
    ): RealmAparatItem.RealmAparatItemsWrapper

    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/promo/datas.json")
    fun getPromoContent(@Path("added-widget-id") addedWidgetId: Long): RealmPromoContent

    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/take_away/tabs.json")
    fun getTakeAwayTabsItems(@Path("added-widget-id") addedWidgetId: Long): TakeAwayTabsGadgetItems

    /**
     * The coordinates are typed as strings, so callers format latitude and longitude themselves.
     * This path sits outside the app scope and carries no app uid.
     */
    @GET("/native/api/v17/forecast/ten_days.json")
    fun getForecastItem(
        @Query("latitude") latitude: String?,
        @Query("longitude") longitude: String?,
        @Query("locale") locale: String?
    ): ForecastItem

    /**
     * The body is form-encoded. The bracketed key email_data[email] is sent as one literal form
     * key, and a null email leaves the field out of the form entirely.
     */
    @FormUrlEncoded
    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/email/datas.json")
    fun createEmailListItem(
        @Path("added-widget-id") addedWidgetId: Long,
        @Field("email_data[email]") email: String?
    ): CreateEmailListItemRequest

    /**
     * Each map entry becomes one form field. The caller therefore chooses the field keys, and the
     * server matches them against the form definition.
     */
    @FormUrlEncoded
    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/form_editor/create_result.json")
    fun formEditorSendRequest(
        @Path("added-widget-id") addedWidgetId: Long,
        @FieldMap map: Map<String, String>?
    ): Void

    /**
     * This uses the same form-encoded map pattern as the form editor call. Unlike its neighbours,
     * this path has no .json suffix.
     */
    @FormUrlEncoded
    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/events/create")
    fun eventsCreateAttendee(
        @Path("added-widget-id") addedWidgetId: Long,
        @FieldMap map: Map<String, String>?
    ): Void

    /**
     * id is a required query parameter because it is a non-null Long, while uuid is optional. The
     * reply is read as a list wrapper, not as a single status object.
     */
    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/events/check_status.json")
    fun eventsCheckGuestStatus(
        @Path("added-widget-id") addedWidgetId: Long,
        @Query("id") id: Long,
        @Query("uuid") uuid: String?
    ): EventsCheckGuestStatusResponse.EventsCheckGuestStatusResponseList

    /**
     * Both id and uuid are nullable here. A null value is omitted from the form body rather than
     * sent empty.
     */
    @FormUrlEncoded
    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/events/refuse.json")
    fun eventsRefusedAttend(
        @Path("added-widget-id") addedWidgetId: Long,
        @Field("id") id: Long?,
        @Field("uuid") uuid: String?
    ): EventsRefuseAttendResponse

    /**
     * eventId goes into the path here, whereas the status check sends its id as a query parameter.
     */
    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/events/{eventId}/attends.json")
    fun eventsAllAttends(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("eventId") eventId: Long,
        @Query("uuid") uuid: String?
    ): EventsAllAttendsResponse

    /**
     * session_id narrows the stamp items to the caller's session; passing null omits it from the
     * query.
     */
    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/stamp/items.json")
    fun getStampItems(
        @Path("added-widget-id") addedWidgetId: Long,
        @Query("session_id") sessionId: String?
    ): StampResponse

    /**
     * Query parameters and a JSON body are combined in one request: stamp_data_id and session_id
     * ride in the URL, while body carries the remaining data. For example, id 5 with session "s"
     * gives .../stamp/create.json?stamp_data_id=5&session_id=s.
     */
    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/stamp/create.json")
    fun createStamp(
        @Path("added-widget-id") addedWidgetId: Long,
        @Query("stamp_data_id") id: Long,
        @Query("session_id") sessionId: String?,
        @Body body: JsonObject
    ): StampResponse.StampCreate

    /**
     * This has the same shape as createStamp, but stamp_data_id is nullable, so a null id drops
     * that key from the query. Both calls parse the reply as StampCreate.
     */
    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/stamp/clear.json")
    fun clearStamp(
        @Path("added-widget-id") addedWidgetId: Long,
        @Query("stamp_data_id") id: Long?,
        @Query("session_id") sessionId: String?,
        @Body body: JsonObject
    ): StampResponse.StampCreate

    /**
     * Sign-up and endUserUpdate both send a SignUpModel body and both read the reply back as a
     * RealmUser.
     */
    @POST("/native/api/v17/apps/$APP_UID/end_users/signup.json")
    fun endUserSignUp(@Body signUpModel: SignUpModel): RealmUser

    @POST("/native/api/v17/apps/$APP_UID/end_users/signin.json")
    fun endUserLogin(@Body loginModel: LoginModel): RealmUser

    /**
     * The provider string fills a single path segment. Linking is a PUT with a SocialModel body,
     * whereas unlinking below is a DELETE with no body; both parse a SocialModel reply.
     */
    @PUT("/native/api/v17/apps/$APP_UID/end_users/authentications/link/{provider}.json")
    fun linkEndUserAuthentication(
        @Path("provider") provider: String,
        @Body socialModel: SocialModel
    ): SocialModel

    @DELETE("/native/api/v17/apps/$APP_UID/end_users/authentications/unlink/{provider}.json")
    fun unlinkEndUserAuthentication(@Path("provider") provider: String): SocialModel

    @PUT("/native/api/v17/apps/$APP_UID/end_users/me/update.json")
    fun endUserUpdate(@Body signUpModel: SignUpModel): RealmUser

    /**
     * Delivery locations use a collection/item pattern. The collection path lists locations (GET)
     * or creates one (POST), and the /{id} path updates (PUT) or removes (DELETE) a single
     * location.
     */
    @GET("/native/api/v17/apps/$APP_UID/end_users/locations.json")
    fun getDeliveryLocations(): DeliveryLocation.DeliveryLocationList

    /**
     * Create and update both take a raw JsonObject, so the caller decides the field names sent to
     * the server.
     */
    @POST("/native/api/v17/apps/$APP_UID/end_users/locations.json")
    fun createDeliveryLocation(@Body deliveryLocation: JsonObject): DeliveryLocation

    @PUT("/native/api/v17/apps/$APP_UID/end_users/locations/{id}.json")
    fun updateDeliveryLocation(
        @Path("id") id: Long,
        @Body deliveryLocation: JsonObject
    ): DeliveryLocation

    /**
     * Even the DELETE reply is parsed into a DeliveryLocation.
     */
    @DELETE("/native/api/v17/apps/$APP_UID/end_users/locations/{id}.json")
    fun removeDeliveryLocation(@Path("id") id: Long): DeliveryLocation

    /**
     * The password fields travel in a caller-built JsonObject. With a Void return, success is
     * known only by the call returning without throwing.
     */
    @PUT("/native/api/v17/apps/$APP_UID/end_users/me/change_password.json")
    fun changePassword(@Body body: JsonObject): Void

    /**
     * The reply is returned as a raw JsonObject, and interpreting its fields is left to the
     * caller.
     */
    @GET("/native/api/v17/apps/$APP_UID/end_users/me/check.json")
    fun isUserExists(): JsonObject

    @GET("/native/api/v17/apps/$APP_UID/end_users/me.json")
    fun getLoginUserItem(): RealmUser

    @POST("/native/api/v17/apps/$APP_UID/end_users/reset_password.json")
    fun resetPassword(@Body body: JsonObject): Void

    @POST("/native/api/v17/apps/$APP_UID/end_users/me/confirm/sms.json")
    fun confirmUserSms(@Body body: JsonObject): Void

    /**
     * This posts to .../me/confirm.json, whereas confirmUserSms posts to the path with the extra
     * /sms segment; both take a raw JSON body.
     */
    @POST("/native/api/v17/apps/$APP_UID/end_users/me/confirm.json")
    fun requestNewSmsCode(@Body body: JsonObject): Void

    /**
     * The reply body is parsed into ErrorResponse whatever the outcome, so callers inspect that
     * object to learn the result.
     */
    @POST("/native/api/v17/apps/$APP_UID/end_users/request_access.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun requestAccess(@Body requestAccessModel: RequestAccessModel): ErrorResponse

    /**
     * This path lies outside /native/api and carries no app uid. The session token goes in the
     * api_session_token query parameter.
     */
    @GET("/api_captcha/new.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getCaptcha(@Query("api_session_token") sessionToken: String?): Captcha

    /**
     * restorePassword posts to forgot_password, whereas resetPassword posts to reset_password. The
     * body type is the same, so only the path tells the two calls apart.
     */
    @POST("/native/api/v17/apps/$APP_UID/end_users/forgot_password.json")
    fun restorePassword(@Body body: JsonObject): Void

    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/datas/{item-id}.json")
    fun getInformationGadgetItem(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("item-id") itemId: Long
    ): RealmInformationItem

    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/take_away/categories/{category-id}.json")
    fun getTakeAwayCategoryById(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("category-id") categoryId: Long
    ): RealmTakeAwayItem

    /**
     * This is the same URL as getInformationGadgetItem; only the declared return type differs, so
     * the same reply is parsed as a RealmTakeAwayItem.
     */
    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/datas/{item-id}.json")
    fun getTakeAwayGadgetItem(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("item-id") itemId: Long
    ): RealmTakeAwayItem

    /**
     * direction is inserted as a whole path segment. For example, addedWidgetId 7, categoryId 42
     * and direction "next" resolve to .../gadgets/7/take_away/categories/42/next.json.
     */
    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/take_away/categories/{category-id}/{next-or-prev}.json")
    fun getTakeAwayNextCategoryItems(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("category-id") categoryId: Long,
        @Path("next-or-prev") direction: String
    ): RealmTakeAwayItem

    /**
     * Item-level navigation builds its URL the same way as the category navigation above, with the
     * item id in place of the category id.
     */
    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/take_away/datas/{item-id}/{next-or-prev}.json")
    fun getTakeAwayNextItem(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("item-id") itemId: Long,
        @Path("next-or-prev") direction: String
    ): RealmTakeAwayItem

    /**
     * Listing is page-based, and any nullable query parameter left null is omitted. For example,
     * categoryId 4, page 2, perPage 20 with the rest null gives
     * .../take_away/datas.json?category_id=4&page=2&per_page=20.
     */
    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/take_away/datas.json")
    fun getTakeAwayGadgetItems(
        @Path("added-widget-id") addedWidgetId: Long,
        @Query("category_id") categoryId: Long?,
        @Query("page") page: Int?,
        @Query("per_page") perPage: Int?,
        @Query("search[text]") query: String?,
        @Query("scope") scope: String?,
        @Query("load") load: String?
    ): TakeAwayGadgetItemWrapper

    /**
     * This Kotlin overload is chosen by its parameter list: it has no widget id and hits an
     * app-wide search path, yet returns the same wrapper type as the per-widget listing.
     */
    @GET("/native/api/v17/apps/$APP_UID/ta_datas_search.json")
    fun getTakeAwayGadgetItems(
        @Query("page") page: Int?,
        @Query("per_page") perPage: Int?,
        @Query("search[text]") query: String?
    ): TakeAwayGadgetItemWrapper

    /**
     * The search text is sent under the q[text] key, unlike the search[text] key used by the
     * take-away listings.
     */
    @GET("/native/api/v17/apps/$APP_UID/datas_search.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getSearchItems(@Query("q[text]") query: String?): SearchItem.SearchItemsList

    @PUT("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/guestlist/{item-id}.json")
    fun updateEventsItem(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("item-id") itemId: Long,
        @Body body: JsonObject
    ): RealmEventsItem

    /**
     * This shares the PUT path of updateEventsItem. The MultipartTypedOutput body supplies its own
     * multipart content type, which is what allows an image to be uploaded in place of JSON.
     */
    @PUT("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/guestlist/{item-id}.json")
    fun updateEventsItemImage(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("item-id") itemId: Long,
        @Body body: MultipartTypedOutput
    ): RealmEventsItem

    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/guestlist.json")
    fun createEventsItem(
        @Path("added-widget-id") addedWidgetId: Long,
        @Body body: JsonObject
    ): RealmEventsItem

    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/information/{item-id}/update.json")
    fun updateInformationItem(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("item-id") itemId: Long,
        @Body body: JsonObject
    ): RealmInformationItem

    /**
     * This is the same POST path as updateInformationItem, but with a multipart body for the
     * image. Information items are updated through POST .../update.json, whereas guestlist items
     * use PUT.
     */
    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/information/{item-id}/update.json")
    fun updateInformationItemImage(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("item-id") itemId: Long,
        @Body body: MultipartTypedOutput
    ): RealmInformationItem

    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/information.json")
    fun createInformationItem(
        @Path("added-widget-id") addedWidgetId: Long,
        @Body body: JsonObject
    ): RealmInformationItem

    /**
     * The rating is posted under the item's path and the reply is parsed as an InfoRating.
     */
    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/information/{item-id}/ratings/create.json")
    fun createRating(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("item-id") itemId: Long,
        @Body body: JsonObject
    ): InfoRating

    /**
     * Calendar calls send a typed CalendarDataModel instead of a raw JsonObject, so the field
     * names come from that class.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/calendar/datas.json")
    fun calendarCreateData(
        @Path("added-widget-id") addedWidgetId: Long,
        @Body data: CalendarDataModel
    ): CalendarDataModel.CalendarData

    /**
     * Retrofit matches parameters by their annotation names, so the body can be declared before
     * the path parameter. The id is a String here but a Long in calendarGetData.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @PUT("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/calendar/datas/{calendar-data-id}.json")
    fun calendarEditData(
        @Path("added-widget-id") addedWidgetId: Long,
        @Body data: CalendarDataModel,
        @Path("calendar-data-id") dataId: String
    ): CalendarDataModel.CalendarData

    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/calendar/datas/{calendar-data-id}.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun calendarGetData(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("calendar-data-id") dataId: Long
    ): CalendarDataModel.CalendarData

    /**
     * dataId is nullable, but Retrofit does not accept a null value for a path replacement, so the
     * id must be present when this is called.
     */
    @DELETE("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/calendar/datas/{calendar-data-id}.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun calendarRemoveData(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("calendar-data-id") dataId: String?
    ): Void

    /**
     * The range bounds go under nested search[...] keys as strings, so their date format is
     * decided by the caller; a null bound is omitted.
     */
    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/calendar/datas.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun calendarListData(
        @Path("added-widget-id") addedWidgetId: Long,
        @Query("search[start_at]") startAt: String?,
        @Query("search[end_at]") endAt: String?
    ): CalendarDataModel.CalendarDataList

    /**
     * period fills a single path segment, for example period "p" gives .../orders/period/p.json.
     */
    @GET("/native/api/v17/apps/$APP_UID/end_users/orders/period/{period}.json")
    fun getOrderHistory(@Path("period") period: String?): TakeAwayOrdersResponse

    /**
     * The body is form-encoded with only the session token as a field. The reply is read as an
     * ErrorResponse, like the other purchase calls.
     */
    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/take_away/cart/purchase/points.json")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    fun takeAwayPointsPurchase(
        @Path("added-widget-id") addedWidgetId: Long,
        @Field("api_session_token") sessionToken: String?
    ): ErrorResponse

    /**
     * The map is non-null here, and each of its entries becomes one form field of the order being
     * processed.
     */
    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/take_away/cart/process.json")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    fun takeAwayProcessOrder(
        @Path("added-widget-id") addedWidgetId: Long,
        @FieldMap map: Map<String, String>
    ): ErrorResponse

    /**
     * The payment token and the session token are sent as two separate form fields in the same
     * request.
     */
    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/take_away/cart/purchase/stripe.json")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    fun takeAwayStripePurchase(
        @Path("added-widget-id") addedWidgetId: Long,
        @Field("stripe_token") stripeToken: String?,
        @Field("api_session_token") sessionToken: String?
    ): ErrorResponse

    /**
     * The return type is nullable, so Kotlin callers must handle a null MidtransResponse.
     */
    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/take_away/cart/midtrans/token.json")
    fun takeAwayGetMidtransToken(
        @Path("added-widget-id") addedWidgetId: Long,
        @Query("api_session_token") sessionToken: String?
    ): TakeAwayPaymentFragment.MidtransResponse?

    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/take_away/cart/confirm.json")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    fun takeAwayConfirmPaypalOrder(
        @Path("added-widget-id") addedWidgetId: Long,
        @Field("identifier") identifier: String?,
        @Field("api_session_token") sessionToken: String?
    ): ErrorResponse

    /**
     * The cart is read with a GET whose session token travels in the query string, not in a form
     * body.
     */
    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/take_away/cart.json")
    fun takeAwayShowCartItems(
        @Path("added-widget-id") addedWidgetId: Long,
        @Query("api_session_token") sessionToken: String?
    ): TakeAwayOrder

    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/take_away/cart/request_invoice.json")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    fun takeAwayRequestInvoice(
        @Path("added-widget-id") addedWidgetId: Long,
        @Field("api_session_token") sessionToken: String?
    ): ErrorResponse

    /**
     * The new cart state goes in a typed TakeAwayUpdateCartEntity body. With a Void return,
     * success is only signalled by the call not throwing.
     */
    @PUT("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/take_away/cart.json")
    fun takeAwayUpdateCartItems(
        @Path("added-widget-id") addedWidgetId: Long,
        @Body takeAwayUpdateCartEntity: TakeAwayUpdateCartEntity
    ): Void

    /**
     * The order id in the path selects the past order to repeat, and the reply is parsed as a
     * TakeAwayOrder.
     */
    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/take_away/orders/{order-id}/reorder.json")
    fun takeAwayReorder(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("order-id") orderId: Long,
        @Body jsonObject: JsonObject
    ): TakeAwayOrder

    /**
     * Both typeId and itemId are path segments. For example, typeId "t" and itemId 8 give
     * .../cart/t/8.json with api_session_token appended as a query parameter.
     */
    @DELETE("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/take_away/cart/{item-type}/{item-id}.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun takeAwayRemoveItemFromCart(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("item-type") typeId: String,
        @Path("item-id") itemId: Long,
        @Query("api_session_token") sessionToken: String?
    ): ErrorResponse

    /**
     * The promo cart is read with the same session-token query pattern as the take-away cart.
     */
    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/promo/carts.json")
    fun promoShowCartItems(
        @Path("added-widget-id") addedWidgetId: Long,
        @Query("api_session_token") sessionToken: String?
    ): PromoCarts

    /**
     * This posts the full TakeAwayAddToCartEntity to the cart items path. The fast variant below
     * instead carries the product id in the path.
     */
    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/take_away/cart/items.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun takeAwayAddToCart(
        @Path("added-widget-id") addedWidgetId: Long,
        @Body takeAwayAddToCartEntity: TakeAwayAddToCartEntity
    ): TakeAwayAddToCartResponse

    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/take_away/cart/products/{product-id}/add.json")
    fun takeAwayAddToCartFast(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("product-id") productId: Long,
        @Body takeAwayAddToCartEntity: TakeAwayAddToCartEntity
    ): TakeAwayAddToCartResponse

    /**
     * The fast remove is a DELETE whose only identifying data is the product id in the path and
     * the session token in the query.
     */
    @DELETE("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/take_away/cart/products/{product-id}/remove.json")
    fun takeAwayRemoveFromCartFast(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("product-id") productId: Long,
        @Query("api_session_token") sessionToken: String?
    ): TakeAwayAddToCartResponse

    /**
     * The program is looked up by the code query parameter rather than by a numeric id.
     */
    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/program/datas/by_code.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getProgramByCode(
        @Path("added-widget-id") addedWidgetId: Long,
        @Query("code") code: String?
    ): Program

    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/program/datas.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getPrograms(@Path("added-widget-id") addedWidgetId: Long): Program.ProgramsList

    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/program/datas/my_list.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getUserPrograms(@Path("added-widget-id") addedWidgetId: Long): Program.ProgramsList

    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/program/participations.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getProgramParticipations(@Path("added-widget-id") addedWidgetId: Long): Participation.ParticipationsList

    /**
     * dataId selects the program through the path, while code is an optional query parameter that
     * is omitted when null.
     */
    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/program/datas/{program_data_id}.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getProgramDetails(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("program_data_id") dataId: Long,
        @Query("code") code: String?
    ): Program

    /**
     * participationId is nullable, but a null path value is rejected by Retrofit, so an id must be
     * supplied.
     */
    @GET("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/program/participations/{participation_id}.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getProgramParticipation(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("participation_id") participationId: Long?
    ): Participation

    /**
     * The participation id and the step id both fill path segments, and the PUT body carries the
     * form answers.
     */
    @PUT("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/program/participations/{participation_id}/steps/{step_id}/save_form.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun saveProgramStep(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("participation_id") participationId: Long,
        @Path("step_id") stepId: Long,
        @Body body: JsonObject
    ): FormResult

    /**
     * This posts to send_form under the same participation and step path as saveProgramStep. Its
     * Void return yields no data.
     */
    @POST("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/program/participations/{participation_id}/steps/{step_id}/send_form.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun sendProgramFormResultsToUser(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("participation_id") participationId: Long,
        @Path("step_id") stepId: Long,
        @Body body: JsonObject
    ): Void

    /**
     * This advances by program_data_id, not by participation id, and the reply is the updated
     * Participation.
     */
    @PUT("/native/api/v17/apps/$APP_UID/gadgets/{added-widget-id}/program/datas/{program_data_id}/next_step.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun moveProgramToNextStep(
        @Path("added-widget-id") addedWidgetId: Long,
        @Path("program_data_id") programId: Long,
        @Body body: JsonObject
    ): Participation

    /**
     * The request goes through the server's proxy path. Nested query keys carry the upstream API
     * path and the screen_name parameter.
     */
    @GET("/proxy/twitter")
    fun getTwitterItemResponseList(
        @Query("twitter_api[path]") path: String?,
        @Query("twitter_api[params][screen_name]") screenName: String?
    ): TwitterResponse.TwitterResponseList

    /**
     * The body is a JSON-RPC request object, posted to a path outside the /native/api tree.
     */
    @POST("/pm_api/gcm_registration")
    fun registerForPushes(@Body body: JsonRpcRequest): JsonRpcResponse

    companion object {
        /**
         * The API version is written literally as v17 in every path, so changing this constant
         * alone does not change any request URL.
         */
        const val API_VERSION = 17
        /**
         * This is a const val so that it can be interpolated into the annotation strings above,
         * which require compile-time constants.
         */
        const val APP_UID = "YOUR_APP_UID"
        const val BASE_URL = "https://apps.example"
        /**
         * This is derived at compile time from BASE_URL, then /appm/, then APP_UID; for example, a
         * uid "u" yields BASE_URL followed by /appm/u.
         */
        const val BASE_APPM_DOMAIN = "$BASE_URL/appm/$APP_UID"
        /**
         * Unlike the constants above, this is a plain val, so it cannot be used inside annotation
         * strings.
         */
        val BASE_HTTPS_URL = "https://builder.example"
    }
}
