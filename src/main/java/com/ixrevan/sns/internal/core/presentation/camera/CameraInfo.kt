/*
 * Lists every camera the device reports, in the order CameraManager gives their ids, each as its
 * id and the facing its lens reports.
 */
package com.ixrevan.sns.internal.core.presentation.camera

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

/** The device's cameras as the backend wants them described: "id:facing" for each one. */
class CameraInfo(private val context: Context) {

    fun describe(): List<String> {
        // A device without a camera service gives an empty list, not an error.
        val manager = context.getSystemService(CameraManager::class.java) ?: return emptyList()
        // Any facing other than front or back, including one the camera does not report, counts as
        // external; for example, id "1" with a front lens gives "1:front".
        return manager.cameraIdList.map { id ->
            val facing = when (manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING)) {
                CameraCharacteristics.LENS_FACING_FRONT -> "front"
                CameraCharacteristics.LENS_FACING_BACK -> "back"
                else -> "external"
            }
            "$id:$facing"
        }
    }
}
