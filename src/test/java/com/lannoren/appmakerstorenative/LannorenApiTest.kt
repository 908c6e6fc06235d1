/*
 * Calls each LannorenApi method against this test's AppServer and checks two things: the parsed
 * answer where a field matters, and, through sent(), the exact method, path, query and body the
 * server got, in call order. Each test registers answers, makes blocking calls, then compares the
 * whole request log at once, so a missing, extra or reordered request fails. The expected strings
 * pin Retrofit's encoding: null arguments dropped, query spaces as +, and form bodies with
 * brackets percent-encoded.
 */
package com.lannoren.appmakerstorenative

import com.google.gson.JsonParser
import com.lannoren.appmakerstorenative.data.entity.CalendarDataModel
import com.lannoren.appmakerstorenative.data.entity.RequestAccessModel
import com.lannoren.appmakerstorenative.data.entity.TakeAwayAddToCartEntity
import com.lannoren.appmakerstorenative.data.entity.TakeAwayUpdateCartEntity
import com.lannoren.appmakerstorenative.data.entity.login.LoginModel
import com.lannoren.appmakerstorenative.data.entity.login.SignUpModel
import com.lannoren.appmakerstorenative.data.entity.login.SocialModel
import com.lannoren.appmakerstorenative.data.entity.rpc.JsonRpcRequest
import com.lannoren.appmakerstorenative.data.network.LannorenApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit.RetrofitError
import retrofit.mime.MultipartTypedOutput
import retrofit.mime.TypedByteArray
import retrofit.mime.TypedString

/**
 * Each API job's calls through LannorenApi as the app builds it, against the app server stand-in.
 */
class LannorenApiTest : AppTest() {
    /**
     * A getter, so every call uses an API built after AppTest pointed URL_PROPERTY at this test's
     * server.
     */
    private val api get() = LannorenApiClient.api
    /**
     * The prefixes the expected paths build on; g is gadget 4, the widget id that the gadget calls
     * below pass first.
     */
    private val app = "/native/api/v17/apps/YOUR_APP_UID"
    private val g = "$app/gadgets/4"

    /**
     * Registers each path-and-answer pair; a key may start with a method, as in deliveryLocations,
     * to answer one path differently per method.
     */
    private fun answer(vararg answers: Pair<String, String>) = answers.forEach { server.answer(it.first, it.second) }

    /**
     * Parses a literal into the JsonObject that the API's generic body parameters take.
     */
    private fun json(text: String) = JsonParser().parse(text).asJsonObject

    /** What the server got, a line a request: method, path with query, and the body if any. */
    private fun sent() = server.requests.map {
        val body = if (it.contentType?.startsWith("multipart/form-data") == true) "multipart" else it.body
        "${it.method} ${it.path} $body".trim()
    }

    @Test
    fun appData() {
        answer("/native/api/v17/countries.json" to "[{},{}]", "$app.json" to "{}", "$app/publish_datas/android.json" to "{}",
                "$app/status.json" to """{"is_protection":true}""", "$app/credentials.json" to """{"stripe_publishable_key":"pk_1"}""",
                "$g.json" to "{}", "$app/datas_search.json" to "[{},{}]")
        assertEquals(2, api.getCountryItems().size)
        // The null second argument adds nothing, leaving only session_id=s1 in the query.
        api.getAppContent("s1", null)
        api.getAppPublishData()
        // is_protection fills isProtection through the naming policy.
        assertTrue(api.getAppStatusRequest().isProtection)
        assertEquals("pk_1", api.getAppCredentials().stripePublishableKey)
        // Map entries become query pairs in insertion order, so linkedMapOf yields locale before
        // page.
        api.getGadget(4, linkedMapOf("locale" to "en", "page" to "2"))
        // Query encoding turns the space into + and & into %26, while the brackets in q[text] stay
        // literal.
        assertEquals(2, api.getSearchItems("pizza & chips").size)
        assertEquals(listOf("GET /native/api/v17/countries.json", "GET $app.json?session_id=s1",
                "GET $app/publish_datas/android.json", "GET $app/status.json", "GET $app/credentials.json",
                "GET $g.json?locale=en&page=2", "GET $app/datas_search.json?q[text]=pizza+%26+chips"), sent())
    }

    @Test
    fun endUserAccount() {
        val users = "$app/end_users"
        answer("$users/signup.json" to "{}", "$users/signin.json" to "{}", "$users/me/update.json" to "{}", "$users/me.json" to "{}",
                "$users/me/check.json" to """{"exists":true}""", "/api_captcha/new.json" to "{}",
                "$users/request_access.json" to """{"error":"Wrong captcha"}""",
                "$users/authentications/link/facebook.json" to """{"provider":"facebook","token":"fb1"}""",
                "$users/authentications/unlink/facebook.json" to """{"provider":"facebook"}""")
        // Bodies are Gson JSON, with fields in each model's declared order, as the expected
        // strings show.
        api.endUserSignUp(SignUpModel("Ann", "ann@mail.example", "pw1"))
        api.endUserLogin(LoginModel("ann@mail.example", "pw1"))
        // Gson omits the null email and password, so the update body holds only name.
        api.endUserUpdate(SignUpModel(name = "Ann B"))
        api.getLoginUserItem()
        // isUserExists returns the raw JsonObject, read here by key.
        assertTrue(api.isUserExists()["exists"].asBoolean)
        // change_password and the password and confirm routes have no answer registered, yet the
        // calls return, so only their requests are checked.
        api.changePassword(json("""{"password":"pw2"}"""))
        api.resetPassword(json("""{"email":"ann@mail.example"}"""))
        api.restorePassword(json("""{"email":"ann@mail.example"}"""))
        api.confirmUserSms(json("""{"code":"1234"}"""))
        api.requestNewSmsCode(json("{}"))
        // The captcha token travels as the api_session_token query parameter.
        api.getCaptcha("t1")
        // request_access answers with an error field and a normal status, so the call returns and
        // the error is read from ErrorResponse.
        assertEquals("Wrong captcha", api.requestAccess(RequestAccessModel("ann@mail.example", "x7k")).error)
        assertEquals("fb1", api.linkEndUserAuthentication("facebook", SocialModel("facebook", "fb1")).token)
        // Unlink is a DELETE with no body, while link is a PUT carrying the SocialModel.
        assertEquals("facebook", api.unlinkEndUserAuthentication("facebook").provider)
        assertEquals(listOf("""POST $users/signup.json {"name":"Ann","email":"ann@mail.example","password":"pw1"}""",
                """POST $users/signin.json {"email":"ann@mail.example","password":"pw1"}""",
                """PUT $users/me/update.json {"name":"Ann B"}""", "GET $users/me.json", "GET $users/me/check.json",
                """PUT $users/me/change_password.json {"password":"pw2"}""",
                """POST $users/reset_password.json {"email":"ann@mail.example"}""",
                """POST $users/forgot_password.json {"email":"ann@mail.example"}""",
                """POST $users/me/confirm/sms.json {"code":"1234"}""", "POST $users/me/confirm.json {}",
                "GET /api_captcha/new.json?api_session_token=t1",
                """POST $users/request_access.json {"email":"ann@mail.example","captcha":"x7k"}""",
                """PUT $users/authentications/link/facebook.json {"provider":"facebook","token":"fb1"}""",
                "DELETE $users/authentications/unlink/facebook.json"), sent())
    }

    @Test
    fun deliveryLocations() {
        val locations = "$app/end_users/locations"
        // Method prefixes on the keys let GET answer a list and POST an object on one path.
        answer("GET $locations.json" to "[{},{}]", "POST $locations.json" to "{}", "$locations/3.json" to "{}")
        assertEquals(2, api.getDeliveryLocations().size)
        api.createDeliveryLocation(json("""{"address":"Main St 1"}"""))
        api.updateDeliveryLocation(3, json("""{"address":"Main St 2"}"""))
        // Delete also puts location 3 in the path and sends no body.
        api.removeDeliveryLocation(3)
        assertEquals(listOf("GET $locations.json", """POST $locations.json {"address":"Main St 1"}""",
                """PUT $locations/3.json {"address":"Main St 2"}""", "DELETE $locations/3.json"), sent())
    }

    @Test
    fun bookingAndCalendar() {
        val calendar = "$g/calendar/datas"
        // The plain calendar/9 key answers PUT and GET, and DELETE gets its own empty answer.
        answer("$g/booking/day.json" to "{}", "POST $calendar.json" to """{"id":9,"title":"Lunch"}""",
                "$calendar/9.json" to """{"id":9,"title":"Lunch"}""", "DELETE $calendar/9.json" to "",
                "GET $calendar.json" to """[{"id":9},{"id":10}]""")
        // The null last argument is dropped, so only year and month reach the query.
        api.getBooking(4, 2026, 12, null)
        // booking/create has no answer registered, and the call returns null rather than throwing.
        assertNull(api.createBooking(4, json("""{"time":"12:00"}""")))
        // The base model has no id, so create and edit send only title, start_at and end_at, as
        // lunchJson states.
        val lunch = CalendarDataModel("Lunch", "2026-12-20T12:00", "2026-12-20T13:00")
        assertEquals(9L, api.calendarCreateData(4, lunch).id)
        // The id is passed as text and fills the path, giving PUT on calendar/9.json.
        assertEquals("Lunch", api.calendarEditData(4, lunch, "9").title)
        assertEquals(9L, api.calendarGetData(4, 9).id)
        api.calendarRemoveData(4, "9")
        // The first filter becomes search[start_at], and the null second one is dropped.
        assertEquals(listOf(9L, 10L), api.calendarListData(4, "2026-12-01", null).map { it.id })
        val lunchJson = """{"title":"Lunch","start_at":"2026-12-20T12:00","end_at":"2026-12-20T13:00"}"""
        assertEquals(listOf("GET $g/booking/day.json?year=2026&month=12", """POST $g/booking/create.json {"time":"12:00"}""",
                "POST $calendar.json $lunchJson", "PUT $calendar/9.json $lunchJson", "GET $calendar/9.json",
                "DELETE $calendar/9.json", "GET $calendar.json?search[start_at]=2026-12-01"), sent())
    }

    @Test
    fun eventsAndGuestList() {
        val events = "$g/events"
        val guests = "$g/guestlist"
        answer("$events/check_status.json" to "[{},{}]", "$events/refuse.json" to "{}", "$events/6/attends.json" to "{}",
                "$guests.json" to "{}", "$guests/8.json" to "{}")
        // A field map becomes a form body with brackets percent-encoded, so attendee[name] becomes
        // attendee%5Bname%5D; the events/create path has no .json suffix.
        api.eventsCreateAttendee(4, linkedMapOf("attendee[name]" to "Ann", "attendee[seats]" to "2"))
        assertEquals(2, api.eventsCheckGuestStatus(4, 6, "u1").size)
        // The null third argument leaves the form body as id=6 alone.
        api.eventsRefusedAttend(4, 6, null)
        // Event 6 goes into the path here, but into the query for check_status.
        api.eventsAllAttends(4, 6, "u1")
        api.createEventsItem(4, json("""{"name":"Ann"}"""))
        api.updateEventsItem(4, 8, json("""{"name":"Ann B"}"""))
        val multipart = MultipartTypedOutput()
        multipart.addPart("name", TypedString("Ann B"))
        multipart.addPart("image", TypedByteArray("image/png", "PNG".toByteArray()))
        // A multipart PUT to the same guest path as the JSON update.
        api.updateEventsItemImage(4, 8, multipart)
        assertEquals(listOf("POST $events/create attendee%5Bname%5D=Ann&attendee%5Bseats%5D=2",
                "GET $events/check_status.json?id=6&uuid=u1", "POST $events/refuse.json id=6", "GET $events/6/attends.json?uuid=u1",
                """POST $guests.json {"name":"Ann"}""", """PUT $guests/8.json {"name":"Ann B"}""", "PUT $guests/8.json multipart"), sent())
        // sent() hides multipart bodies, so this checks the last request's raw text for the part
        // name, its value and the image part's type.
        val parts = server.requests.last().body
        assertTrue(parts.contains("name=\"name\"") && parts.contains("Ann B") && parts.contains("Content-Type: image/png"))
    }

    @Test
    fun stamps() {
        val stamp = "$g/stamp"
        answer("$stamp/items.json" to "{}", "$stamp/create.json" to "{}", "$stamp/clear.json" to "{}")
        api.getStampItems(4, "s1")
        // The null third argument is dropped, and stamp_data_id goes in the query beside the JSON
        // body.
        api.createStamp(4, 2, null, json("""{"code":"A1"}"""))
        // Here the null is the second argument, leaving session_id=s1.
        api.clearStamp(4, null, "s1", json("{}"))
        assertEquals(listOf("GET $stamp/items.json?session_id=s1", """POST $stamp/create.json?stamp_data_id=2 {"code":"A1"}""",
                "POST $stamp/clear.json?session_id=s1 {}"), sent())
    }

    @Test
    fun programs() {
        val programs = "$g/program/datas"
        val participations = "$g/program/participations"
        answer("$programs/by_code.json" to "{}", "$programs.json" to "[{},{}]", "$programs/my_list.json" to "[{}]",
                "$participations.json" to "[{},{}]", "$programs/3.json" to "{}", "$participations/5.json" to "{}",
                "$participations/5/steps/6/save_form.json" to "{}", "$programs/3/next_step.json" to "{}")
        // The code's space becomes + in the query: code=C+1.
        api.getProgramByCode(4, "C 1")
        assertEquals(2, api.getPrograms(4).size)
        assertEquals(1, api.getUserPrograms(4).size)
        assertEquals(2, api.getProgramParticipations(4).size)
        api.getProgramDetails(4, 3, null)
        api.getProgramParticipation(4, 5)
        // Saving a step is a PUT under participation 5, step 6.
        api.saveProgramStep(4, 5, 6, json("""{"answer":"yes"}"""))
        // Sending results posts to send_form.json on the same step, a path with no answer
        // registered.
        api.sendProgramFormResultsToUser(4, 5, 6, json("""{"email":"ann@mail.example"}"""))
        // Program 3's next_step is a PUT with an empty JSON body.
        api.moveProgramToNextStep(4, 3, json("{}"))
        assertEquals(listOf("GET $programs/by_code.json?code=C+1", "GET $programs.json", "GET $programs/my_list.json",
                "GET $participations.json", "GET $programs/3.json", "GET $participations/5.json",
                """PUT $participations/5/steps/6/save_form.json {"answer":"yes"}""",
                """POST $participations/5/steps/6/send_form.json {"email":"ann@mail.example"}""",
                "PUT $programs/3/next_step.json {}"), sent())
    }

    @Test
    fun informationAndForms() {
        val information = "$g/information"
        answer("$g/datas/8.json" to "{}", "$information.json" to "{}", "$information/8/update.json" to "{}",
                "$information/8/ratings/create.json" to "{}", "$g/email/datas.json" to "{}")
        // The information item is read from the gadget's generic datas path, not from under
        // information.
        api.getInformationGadgetItem(4, 8)
        api.createInformationItem(4, json("""{"title":"News"}"""))
        api.updateInformationItem(4, 8, json("""{"title":"Old news"}"""))
        val multipart = MultipartTypedOutput()
        multipart.addPart("title", TypedString("Photo"))
        // The multipart image update posts to the same update.json as the JSON update.
        api.updateInformationItemImage(4, 8, multipart)
        api.createRating(4, 8, json("""{"rating":5}"""))
        // The address becomes the form field email_data[email], with its @ encoded as %40.
        api.createEmailListItem(4, "ann@mail.example")
        // Form-editor results post to create_result.json, which has no answer registered.
        api.formEditorSendRequest(4, linkedMapOf("result[1]" to "yes", "result[2]" to "no"))
        assertEquals(listOf("GET $g/datas/8.json", """POST $information.json {"title":"News"}""",
                """POST $information/8/update.json {"title":"Old news"}""", "POST $information/8/update.json multipart",
                """POST $information/8/ratings/create.json {"rating":5}""",
                "POST $g/email/datas.json email_data%5Bemail%5D=ann%40mail.example",
                "POST $g/form_editor/create_result.json result%5B1%5D=yes&result%5B2%5D=no"), sent())
    }

    @Test
    fun feeds() {
        // The forecast and Twitter proxy paths sit outside the app prefix.
        answer("$g/aparat/channel/10.json" to "{}", "$g/promo/datas.json" to "{}", "/native/api/v17/forecast/ten_days.json" to "{}",
                "/proxy/twitter" to "[{},{}]")
        api.getAparatVideos(4, 10)
        api.getPromoContent(4)
        // Coordinates pass through as the given strings, and the null third argument is dropped.
        api.getForecastItem("52.52", "13.40", null)
        // The Twitter API path is one query value, so its slash is encoded as %2F, while the
        // nested keys keep literal brackets.
        assertEquals(2, api.getTwitterItemResponseList("statuses/user_timeline.json", "someone").size)
        assertEquals(listOf("GET $g/aparat/channel/10.json", "GET $g/promo/datas.json",
                "GET /native/api/v17/forecast/ten_days.json?latitude=52.52&longitude=13.40",
                "GET /proxy/twitter?twitter_api[path]=statuses%2Fuser_timeline.json&twitter_api[params][screen_name]=someone"),
                sent())
    }

    @Test
    fun takeAwayCatalog() {
        val categories = "$g/take_away/categories"
        val items = "$g/take_away/datas"
        answer("$g/take_away/tabs.json" to "{}", "$categories/2.json" to "{}", "$g/datas/8.json" to "{}", "$categories/2/next.json" to "{}",
                "$items/8/prev.json" to "{}", "$items.json" to "{}", "$app/ta_datas_search.json" to "{}")
        api.getTakeAwayTabsItems(4)
        api.getTakeAwayCategoryById(4, 2)
        api.getTakeAwayGadgetItem(4, 8)
        api.getTakeAwayNextCategoryItems(4, 2, "next")
        api.getTakeAwayNextItem(4, 8, "prev")
        // The gadget-level search drops its three null arguments, leaving page, per_page and
        // search[text] in that order.
        api.getTakeAwayGadgetItems(4, null, 2, 20, "pizza", null, null)
        // The three-argument overload searches app-wide through ta_datas_search.json with the same
        // parameter names.
        api.getTakeAwayGadgetItems(1, 20, "pizza")
        assertEquals(listOf("GET $g/take_away/tabs.json", "GET $categories/2.json", "GET $g/datas/8.json", "GET $categories/2/next.json",
                "GET $items/8/prev.json", "GET $items.json?page=2&per_page=20&search[text]=pizza",
                "GET $app/ta_datas_search.json?page=1&per_page=20&search[text]=pizza"), sent())
    }

    @Test
    fun takeAwayCartAndOrders() {
        val cart = "$g/take_away/cart"
        // The GET key carries a method prefix because the PUT update also hits cart.json;
        // drop_downs parses into TakeAwayOrder.dropDowns.
        answer("GET $cart.json" to """{"id":5,"currency":"EUR","drop_downs":[{"id":7,"name":"Size","options":[{"id":71,"price":2.5}]}]}""",
                "$cart/items.json" to "{}", "$cart/products/11/add.json" to "{}", "$cart/products/11/remove.json" to "{}",
                "$cart/products/11.json" to "{}", "$g/take_away/orders/5/reorder.json" to """{"id":6}""",
                "$g/promo/carts.json" to "{}", "$app/end_users/orders/period/month.json" to "{}")
        val order = api.takeAwayShowCartItems(4, "s1")
        assertEquals("EUR", order.currency)
        // 2.5 is exact as a Float, so assertEquals can compare it directly.
        assertEquals(2.5f, order.dropDowns[0].options[0].price)
        // The entity serializes as product_id then quantity, in declared order.
        api.takeAwayUpdateCartItems(4, TakeAwayUpdateCartEntity(11, 2))
        api.takeAwayAddToCart(4, TakeAwayAddToCartEntity(11, 1))
        // The fast add puts product 11 in the path and still sends the entity.
        api.takeAwayAddToCartFast(4, 11, TakeAwayAddToCartEntity(11, 1))
        api.takeAwayRemoveFromCartFast(4, 11, "s1")
        // The second argument names the path segment, giving products/11.json.
        api.takeAwayRemoveItemFromCart(4, "products", 11, "s1")
        // The reorder answer is parsed for its id, 6.
        assertEquals(6L, api.takeAwayReorder(4, 5, json("{}")).id)
        api.promoShowCartItems(4, "s1")
        api.getOrderHistory("month")
        assertEquals(listOf("GET $cart.json?api_session_token=s1", """PUT $cart.json {"product_id":11,"quantity":2}""",
                """POST $cart/items.json {"product_id":11,"quantity":1}""", """POST $cart/products/11/add.json {"product_id":11,"quantity":1}""",
                "DELETE $cart/products/11/remove.json?api_session_token=s1", "DELETE $cart/products/11.json?api_session_token=s1",
                "POST $g/take_away/orders/5/reorder.json {}", "GET $g/promo/carts.json?api_session_token=s1",
                "GET $app/end_users/orders/period/month.json"), sent())
    }

    @Test
    fun takeAwayPayments() {
        val cart = "$g/take_away/cart"
        answer("$cart/process.json" to "{}", "$cart/purchase/points.json" to """{"error":"Not enough points"}""",
                "$cart/purchase/stripe.json" to "{}", "$cart/midtrans/token.json" to """{"token":"mt1","redirect_url":"https://pay.example/mt1"}""",
                "$cart/confirm.json" to "{}", "$cart/request_invoice.json" to "{}")
        // The same form ProcessOrderFragment builds; a null error in the answer is what that
        // fragment takes as success.
        assertNull(api.takeAwayProcessOrder(4, linkedMapOf("api_session_token" to "s1", "drop_downs[7]" to "72")).error)
        // A purchase can fail in the body alone: the status was normal, and error carries the
        // reason.
        assertEquals("Not enough points", api.takeAwayPointsPurchase(4, "s1").error)
        // With a null session token, the form body is stripe_token=tok_1 only.
        api.takeAwayStripePurchase(4, "tok_1", null)
        // redirect_url fills redirectUrl, the page MidtransPaymentFragment is given.
        assertEquals("https://pay.example/mt1", api.takeAwayGetMidtransToken(4, "s1")!!.redirectUrl)
        // identifier comes before the token in the body, following argument order.
        api.takeAwayConfirmPaypalOrder(4, "PAY-1", "s1")
        api.takeAwayRequestInvoice(4, "s1")
        assertEquals(listOf("POST $cart/process.json api_session_token=s1&drop_downs%5B7%5D=72",
                "POST $cart/purchase/points.json api_session_token=s1", "POST $cart/purchase/stripe.json stripe_token=tok_1",
                "GET $cart/midtrans/token.json?api_session_token=s1", "POST $cart/confirm.json identifier=PAY-1&api_session_token=s1",
                "POST $cart/request_invoice.json api_session_token=s1"), sent())
    }

    @Test
    fun pushRegistration() {
        server.answer("/pm_api/gcm_registration", """{"result":{"registered":true},"id":1}""")
        // Gson writes the envelope in declared field order and includes the jsonrpc default.
        val response = api.registerForPushes(JsonRpcRequest(method = "register", params = json("""{"token":"push-1"}"""), id = 1))
        assertTrue(response.result!!.asJsonObject["registered"].asBoolean)
        // The response id echoes the request's, read back as a Long.
        assertEquals(1L, response.id)
        assertEquals(listOf("""POST /pm_api/gcm_registration {"jsonrpc":"2.0","method":"register","params":{"token":"push-1"},"id":1}"""),
                sent())
    }

    @Test
    fun nullPathValuesAndErrorStatusesAreThrown() {
        // A null path value fails inside Retrofit before any request is sent, which the empty log
        // confirms.
        assertThrows(RetrofitError::class.java) { api.calendarRemoveData(4, null) }
        assertEquals(emptyList<String>(), sent())
        // The third argument sets the answer's HTTP status.
        server.answer("$app/status.json", """{"error":"gone"}""", 410)
        // The 410 status throws, and the RetrofitError still holds the response with that status.
        assertEquals(410, assertThrows(RetrofitError::class.java) { api.getAppStatusRequest() }.response.status)
    }
}
