package com.ixrevan.sns.internal.features.presentation.camera

import android.content.ContentResolver
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The view-model side of a camera screen: which image part it captures and the picture picked from the
 * gallery, kept in the saved state so that it outlives the view.
 */
internal class CameraDelegate(
    private val scope: ViewModel,
    private val savedState: SavedStateHandle,
    side: String,
    dynamicRepository: DynamicRepository,
    private val documentType: DocumentType,
    countryCode: String?,
    subType: String?,
) {
    val imagePartName: String = side

    val state: StateFlow<CameraState.Picture?> = savedState.getStateFlow(KEY_PICTURE, null)

    /** Copies the picked image into [dir] off the main thread, then records it as the picture. */
    fun onGalleryPicked(resolver: ContentResolver, uri: Uri, dir: File) {
        scope.viewModelScope.launch {
            val file = withContext(Dispatchers.IO) {
                File(dir, "gallery_${documentType.apiName}_${imagePartName}_${System.currentTimeMillis()}.jpg").also { file ->
                    requireNotNull(resolver.openInputStream(uri)).use { input -> file.outputStream().use { input.copyTo(it) } }
                }
            }
            savedState[KEY_PICTURE] = CameraState.Picture(file)
        }
    }

    private companion object {
        const val KEY_PICTURE = "camera_picture"
    }
}
