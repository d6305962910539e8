package com.ixrevan.sns.internal.features.presentation.prooface.session

import android.graphics.Bitmap
import android.util.Size
import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.features.data.model.prooface.LivenessResult
import com.ixrevan.sns.internal.features.data.network.prooface.LivenessSessionHolder
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** Where the segments of a session go: the backend analyses each one and names it by an id. */
internal interface FaceSegmentRemoteSource {
    /** The id of the analysed segment, or null when it could not be uploaded. */
    suspend fun analyze(bitmap: Bitmap, trackSize: Size, faceStatus: String, result: LivenessResult?): String?
}

/**
 * Uploads each segment as a JPEG with its face status, size, camera, device info and, once, the
 * calibration result. A failed upload is reported and leaves the segment without an id.
 */
internal class LivenessUploader(
    private val networkClient: OkHttpClient,
    private val sessionHolder: LivenessSessionHolder,
    private val identifier: String,
    private val sessionKey: String,
    private val tracker: ErrorHandler,
    private val deviceInfo: DeviceInfoCollector,
) : FaceSegmentRemoteSource {

    override suspend fun analyze(bitmap: Bitmap, trackSize: Size, faceStatus: String, result: LivenessResult?): String? =
        withContext(Dispatchers.IO) {
            try {
                val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("index", sessionHolder.nextSegmentIndex().toString())
                    .addFormDataPart("faceStatus", faceStatus)
                    .addFormDataPart("trackSize", "${trackSize.width}x${trackSize.height}")
                    .addFormDataPart("camera", identifier)
                    .addFormDataPart("device", deviceInfo.collect().toString())
                    .apply { result?.let { addFormDataPart("calibration", it.toJson().toString()) } }
                    .addFormDataPart("image", "segment.jpg", jpeg.toRequestBody("image/jpeg".toMediaType()))
                    .build()
                val url = CoreDependencies.instance.baseUrl.trimEnd('/') + "/resources/liveness3d/$sessionKey/segments"
                networkClient.newCall(Request.Builder().url(url).post(body).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("Segment upload failed: HTTP ${response.code}")
                    JSONObject(response.body!!.string()).getString("id")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                tracker.onError(e)
                null
            }
        }
}
