/*
 * Builds the Retrofit API and runs its blocking calls on a thread pool, then posts each outcome
 * back to the main thread. The app's screens go through call, while the tests call api directly
 * and block.
 */
package com.lannoren.appmakerstorenative.data.network

import android.os.Handler
import android.os.Looper
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.converter.GsonConverter
import java.util.concurrent.Executors

/**
 * The one place that builds LannorenApi. Its endpoint is LannorenApi.BASE_URL unless the system
 * property URL_PROPERTY points it at another server, such as the app server stand-in on this
 * machine.
 */
object LannorenApiClient {
    const val URL_PROPERTY = "lannoren.api.url"

    /**
     * Maps camelCase fields to snake_case keys in both directions, e.g. stripePublishableKey to
     * stripe_publishable_key.
     */
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    private val executor = Executors.newCachedThreadPool()

    /**
     * Builds a new adapter on every access, so a URL_PROPERTY set later still takes effect on the
     * next call; each run of call builds one too.
     */
    val api: LannorenApi
        get() = RestAdapter.Builder()
                .setEndpoint(System.getProperty(URL_PROPERTY, LannorenApi.BASE_URL))
                .setConverter(GsonConverter(gson))
                .build()
                .create(LannorenApi::class.java)

    /**
     * Runs request off the main thread and hands its result, or the RetrofitError it threw, to
     * onResult on the main thread.
     */
    fun <T> call(request: (LannorenApi) -> T, onResult: (T?, RetrofitError?) -> Unit) {
        val mainThread = Handler(Looper.getMainLooper())
        executor.execute {
            try {
                val result = request(api)
                mainThread.post { onResult(result, null) }
            } catch (error: RetrofitError) {
                mainThread.post { onResult(null, error) }
            }
        }
    }
}
