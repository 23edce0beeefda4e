/*
 * Fetches product items for a flight filter from a fixed backoffice URL and returns them as a
 * Result. The URL is built from the input's fields, and the request runs on the IO dispatcher
 * through a SendRequestCoroutine. The JSON body is then parsed with a Gson instance that
 * serializes nulls.
 */
package app.coroutine

import com.ixnerex.whitelabel.debug.api.client.HttpResponse
import com.ixnerex.whitelabel.debug.domain.FlightInput
import com.ixnerex.whitelabel.debug.domain.Item
import com.ixnerex.whitelabel.debug.domain.ItemResponse
import com.google.gson.GsonBuilder

import app.debug.api.DebugApiConfig

import app.debug3.HttpClientHolder
import app.debug3.SendRequestCoroutine

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductsRepository(private val brandonHttpClient: DebugApiConfig) {

    private val gson = GsonBuilder().serializeNulls().create()

    /**
     * Never throws except on cancellation: HTTP errors, missing data, an empty item list and other
     * exceptions all come back as Result.failure.
     */
    suspend fun fetchItems(input: FlightInput): Result<List<Item>> {
        return try {
            val url = buildProductsUrl(input)
            val headers = mutableMapOf("X-Client" to "android", "XDESP-SANDBOX" to "true")
            // The config is cast to HttpClientHolder; a config of any other type throws
            // ClassCastException, which the catch below turns into a failure.
            val request = SendRequestCoroutine(url, LinkedHashMap(headers), brandonHttpClient as HttpClientHolder, null)
            // The request object is invoked as the block of withContext, so the send runs on
            // Dispatchers.IO.
            val response = withContext(Dispatchers.IO, request as suspend CoroutineScope.() -> HttpResponse)

            if (!response.isSuccessful) {
                return Result.failure(Exception(response.error ?: "Request failed"))
            }

            val json = response.data ?: return Result.failure(Exception("No data received"))
            val itemResponse = gson.fromJson(json, ItemResponse::class.java)

            if (itemResponse.items.isEmpty()) {
                return Result.failure(Exception("No se encontraron items en la respuesta"))
            }

            Result.success(itemResponse.items)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Every non-cancellation exception, including a failed cast or a network error, is
            // reported with the JSON-parsing message.
            Result.failure(Exception("Error parseando JSON: ${e.message}"))
        }
    }

    companion object {
        /**
         * Parameters appear in a fixed order, joined by "&".
         */
        private fun buildProductsUrl(input: FlightInput): String {
            val queryParams = mutableListOf<String>()
            queryParams.add("product_type=${input.productType}")
            queryParams.add("status=${input.status}")
            queryParams.add("limit=${input.limit}")
            queryParams.add("from_departure_date_time=${input.fromDepartureDateTime}")
            queryParams.add("to_departure_date_time=${input.toDepartureDateTime}")
            queryParams.add("offset=${input.offset}")
            val country = input.country
            // countries is appended only for a non-null, non-empty value; all values are inserted
            // without URL encoding.
            if (country != null && country.isNotEmpty()) {
                queryParams.add("countries=$country")
            }
            return "https://backoffice-secure.example/brandon/proxy-mesh/jean/jean/products?${
                queryParams.joinToString("&")
            }"
        }
    }
}
