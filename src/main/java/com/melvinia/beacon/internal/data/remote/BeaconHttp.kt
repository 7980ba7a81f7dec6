/*
 * Builds the help library's OkHttp client and the help-desk endpoint URLs, all under one fixed
 * base. Every request from that client passes through ServerSwap, which reads the system property
 * on each call, so setting or clearing it takes effect on the next request without rebuilding the
 * client.
 */
package com.melvinia.beacon.internal.data.remote

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * The help library's HTTP client and the URLs it builds. Like the host app, it sends every call to
 * the server named by the system property welnetro.server when it is set (scheme, host and port
 * swapped, the path kept), so the help hosts can be pointed at this machine.
 */
internal object BeaconHttp {
    const val SERVER_PROPERTY = "welnetro.server"
    const val API_URL = "https://beaconapi.support.example/v1/"

    fun client(): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(ServerSwap)
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    fun configUrl(beaconId: String) = "$API_URL$beaconId/config"

    fun suggestionsUrl(beaconId: String) = "$API_URL$beaconId/docs/suggestions"

    fun agentsUrl(beaconId: String) = "$API_URL$beaconId/agents"

    object ServerSwap : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // A missing, blank or unparsable value gives null and the request goes out unchanged.
            // For example, a value with scheme http and port 8080 turns an https config call into
            // an http one on that host and port, keeping its path. A value with no port gets its
            // scheme's default port.
            val server = System.getProperty(SERVER_PROPERTY)?.trim()?.toHttpUrlOrNull()
                ?: return chain.proceed(request)
            val url = request.url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
            return chain.proceed(request.newBuilder().url(url).build())
        }
    }
}
