/*
 * Builds the device and applicant JSON on the first call, caches it in info, and returns the cache
 * on later calls. The applicant id comes from a backend status call, so the first collect suspends
 * until that call returns.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session

import android.os.Build
import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.core.presentation.camera.CameraInfo
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import org.json.JSONArray
import org.json.JSONObject

/** What the backend is told about the device and applicant with each segment; gathered once. */
internal class DeviceInfoCollector(
    private val fingerprinter: CoreDependencies.Fingerprinter,
    private val commonRepository: CommonRepository,
    private val cameraInfo: CameraInfo,
) {
    @Volatile
    private var info: JSONObject? = null

    /**
     * Each put returns the same JSONObject, so the chain builds a single object. A null applicant
     * id removes that key, and the object then has no applicantId.
     */
    suspend fun collect(): JSONObject = info ?: JSONObject()
        .put("fingerprint", fingerprinter.fingerprint())
        .put("model", "${Build.MANUFACTURER} ${Build.MODEL}")
        .put("sdkInt", Build.VERSION.SDK_INT)
        .put("cameras", JSONArray(cameraInfo.describe()))
        .put("applicantId", commonRepository.getApplicantIdDocsStatus().applicant?.get("id"))
        .also { info = it }
}
