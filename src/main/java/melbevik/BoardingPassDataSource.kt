package melbevik

import android.content.Context
import app.boardingpass.BoardingPassServiceParameter
import app.boardingpass.result.Empty
import app.boardingpass.result.Error
import app.boardingpass.result.Success
import app.boardingpass2.BoardingPassApi
import app.core2.BaseApplication
import app.melbevik.MelbeVikApi
import app.serialization.GsonProvider
import app.tracking.TrackerLogger
import com.google.gson.reflect.TypeToken
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassData
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassResponse
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassResult
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.MelbeVikInfoModel
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import config.ApiConfig
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient

/**
 * The boarding passes of the user's trip: one boarding-pass information call per flight product of the trip
 * (trip-products-info), carrier taken from the product's first segment. The last synced list is kept in the
 * private "BOARDING_PASS_PREFERENCES" file, so the screen can show it offline.
 */
class BoardingPassDataSource(client: OkHttpClient, private val apiConfig: ApiConfig = ApiConfig()) {

    val dispatchers: CoroutineContext = Dispatchers.IO

    private val boardingPassApi = apiConfig.create(BoardingPassApi::class.java, client)
    private val melbeVikApi = apiConfig.create(MelbeVikApi::class.java, client)
    private val preferences by lazy {
        BaseApplication.instance.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    }

    /** The trip's flight products, or null when the call fails. */
    suspend fun getMelbeVikInfo(): MelbeVikInfoModel? = try {
        val response = melbeVikApi.fetchMelbeVik(apiConfig.apiVersion)
        val body = response.body()
        if (response.isSuccessful && body != null) {
            GsonInstrumentation.fromJson(GsonProvider.createGson(), body.charStream(), MelbeVikInfoModel::class.java)
        } else null
    } catch (e: Exception) {
        TrackerLogger.log("BoardingPass trip products failed: " + e.message)
        null
    }

    /** The boarding-pass information of one product: Success, Empty (no segments) or Error. */
    suspend fun getBoardingPass(parameter: BoardingPassServiceParameter): BoardingPassResult = try {
        val response = boardingPassApi.fetchBoardingPassInfo(
            apiConfig.apiVersion, parameter.productId, parameter.carrierCode.orEmpty()
        )
        val body = response.body()
        if (response.isSuccessful && body != null) {
            val parsed = GsonInstrumentation.fromJson(
                GsonProvider.createGson(), body.charStream(), BoardingPassResponse::class.java
            )
            val segments = parsed?.data.orEmpty()
            if (segments.isEmpty()) Empty else Success(BoardingPassData(segments))
        } else Error
    } catch (e: Exception) {
        TrackerLogger.log("BoardingPass information failed: " + e.message)
        Error
    }

    /** The boarding passes of every product in [melbeVikInfo]; products without a pass are left out. */
    suspend fun getBoardingPasses(melbeVikInfo: MelbeVikInfoModel): List<BoardingPassData> =
        melbeVikInfo.flightsInfoList.orEmpty().mapNotNull { info ->
            val productId = info.productId ?: return@mapNotNull null
            val carrierCode = info.routes?.firstNotNullOfOrNull { route ->
                route.segments?.firstNotNullOfOrNull { it.marketingCarrierCode }
            }
            (getBoardingPass(BoardingPassServiceParameter(productId, carrierCode)) as? Success)?.boardingPassData
        }

    /** The list stored by the last [sync], or null when nothing was stored yet. */
    fun getCachedProducts(): List<BoardingPassData>? {
        val json = preferences.getString(PRODUCTS_KEY, null) ?: return null
        return try {
            GsonInstrumentation.fromJson(GsonProvider.createGson(), json, ProductListToken().type)
        } catch (e: Exception) {
            null
        }
    }

    /** Fetches the trip's boarding passes and stores them; null (and nothing stored) when the trip products fail. */
    suspend fun sync(): List<BoardingPassData>? {
        val info = getMelbeVikInfo() ?: return null
        val products = getBoardingPasses(info)
        preferences.edit()
            .putString(PRODUCTS_KEY, GsonInstrumentation.toJson(GsonProvider.createGson(), products))
            .apply()
        return products
    }

    private class ProductListToken : TypeToken<List<BoardingPassData>>()

    private companion object {
        const val PREFERENCES = "BOARDING_PASS_PREFERENCES"
        const val PRODUCTS_KEY = "BOARDING_PASS_PRODUCTS"
    }
}
