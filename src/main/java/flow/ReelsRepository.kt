package flow

import android.net.Uri
import app.core2.BaseApplication
import com.gm.despegar.R
import app.logging.ExceptionLogger
import app.network.download.UrlDownloadService
import com.google.gson.Gson
import com.ixnerex.whitelabel.reels.database.ReelsDao
import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.ixnerex.whitelabel.reels.model.ReelsModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import network.RetrofitBuilders

/**
 * The reels of the screen's deep link: its "reels" query parameter holds the reels model (JSON);
 * more reels come from the model's apiServiceUrl (a path on the backend setting's host); likes are kept in the reels table.
 */
class ReelsRepository(private val uri: Uri?, private val dao: ReelsDao) {

    val dispatcher: CoroutineDispatcher = Dispatchers.IO
    private val gson = Gson()
    private val api: UrlDownloadService by lazy {
        RetrofitBuilders.retrofitBuilder(BaseApplication.instance.getString(R.string.wl_core_backend_url)).build().create(UrlDownloadService::class.java)
    }
    private var model: ReelsModel? = null
    private val seen = mutableListOf<ReelsDto>()

    /** The link's reels, the selected one marked, each liked one as stored; null when the link has none. */
    suspend fun loadReels(): List<ReelsDto>? {
        val json = uri?.getQueryParameter("reels") ?: return null
        val parsed = try {
            gson.fromJson(json, ReelsModel::class.java)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            null
        } ?: return null
        model = parsed
        val reels = map(parsed)
        seen.addAll(reels)
        return reels
    }

    /** The reels that the model's service adds to the ones already loaded; null without a service or on failure. */
    suspend fun loadAdditionalReels(): List<ReelsDto>? {
        val path = model?.apiServiceUrl ?: return null
        return try {
            val response = api.downloadUrl(path)
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                ExceptionLogger.logException(Exception("Error trying to get more Reels. Status code : ${response.code()}"))
                return null
            }
            val more = body.use { gson.fromJson(it.charStream(), ReelsModel::class.java) } ?: return null
            map(more).filter { reel -> seen.none { it.id == reel.id } }.also { seen.addAll(it) }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            null
        }
    }

    /** Stores the reel with its current liked flag. */
    fun saveLike(reel: ReelsDto) {
        dao.insert(reel)
    }

    private fun map(reelsModel: ReelsModel): List<ReelsDto> {
        val liked = dao.likedIds()
        return reelsModel.videos.orEmpty().mapNotNull { video ->
            val id = video.id ?: return@mapNotNull null
            ReelsDto(
                id = id,
                liked = id in liked,
                title = video.title,
                videoUrl = video.videos?.firstOrNull(),
                shareImage = video.image?.src,
                ctaTitle = video.ctaTitle,
                ctaLink = video.link,
                apiServiceUrl = reelsModel.apiServiceUrl,
                offerInfo = video.offerInfo,
            ).apply { selected = id == reelsModel.selectedId }
        }
    }
}
