/*
 * Uses one Moshi instance with Kotlin reflection for both Retrofit's converter and direct
 * adapters, so network and local JSON map the same way.
 */
package serialization

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Converter
import retrofit2.converter.moshi.MoshiConverterFactory

/** The help library's JSON: Moshi over the Kotlin models (their @Json names, defaults and nullability). */
class JsonParser {
    /**
     * Each JsonParser makes its own factory, but over the shared Moshi instance.
     */
    val converterFactory: Converter.Factory = MoshiConverterFactory.create(ParserFactory.moshi)

    fun <T> adapter(type: Class<T>): JsonAdapter<T> = ParserFactory.getAdapter(type)
}

object ParserFactory {
    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    fun <T> getAdapter(type: Class<T>): JsonAdapter<T> = moshi.adapter(type)
}
