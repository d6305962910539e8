/*
 * Loads a document photo preview and prepares its state. The state flow starts null, and
 * screenState filters the nulls out, so collectors see nothing until onPrepare has set a state.
 * The first collection starts one load job: it checks the config, runs loadDocument, then runs
 * onPrepare. checkDocument later marks the state as checked and adds a bad-photo verdict, while
 * skipDocumentCheck sets checked back to false. Subclasses customize the steps and texts through
 * the open methods.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo

import android.graphics.BitmapFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.common.FinishReason
import com.ixrevan.sns.internal.features.data.model.common.ConfigModel
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentInfo
import com.ixrevan.sns.internal.features.data.model.common.LoadParams
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.repository.extensions.ExtensionsRepository
import com.ixrevan.sns.internal.features.domain.DocumentsInteractor
import com.ixrevan.sns.internal.features.domain.documents.DocumentFieldsSource
import com.ixrevan.sns.internal.features.domain.documents.PhotoPreviewWithQuality
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdInteractor
import com.ixrevan.sns.internal.features.presentation.utils.ResourceProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * Preview of a captured document photo. On the first collection of [screenState] it loads the
 * document ([loadDocument]), then prepares the texts ([onPrepare]); a subclass continues with
 * [afterPrepare], which makes sure the document is checked ([ensurePrepared]).
 */
internal open class SNSPreviewPhotoDocumentViewModel(
    document: Document?,
    protected val savedStateHandle: SavedStateHandle,
    protected val commonRepository: CommonRepository,
    protected val dynamicRepository: DynamicRepository,
    protected val extensionsRepository: ExtensionsRepository,
    protected val fileUtils: ResourceProvider,
    protected val documentsUseCase: DocumentFieldsSource,
    protected val docTypeConfigUseCase: DocumentsInteractor,
    protected val mrtdUseCase: MrtdInteractor,
) : BaseViewModel(dynamicRepository) {

    /**
     * The constructor accepts null, but the !! throws NullPointerException during construction, so
     * a document is required.
     */
    val document: Document = document!!

    open val documentType: String
        get() = document.type.apiName

    /**
     * [checked] is true once the full document check has passed, false while it is skipped; the
     * check gives the document's [photo] (null without one) its bad-photos verdict.
     */
    data class ViewState(
        val title: CharSequence?,
        val subtitle: CharSequence?,
        val acceptText: CharSequence?,
        val retakeText: CharSequence?,
        val checked: Boolean = false,
        val photo: PhotoPreviewWithQuality? = null,
    )

    /**
     * Holds null until onPrepare runs; the check methods leave it null if they run earlier.
     */
    private val state = MutableStateFlow<ViewState?>(null)
    /**
     * Lazy, so the load is launched once, on the first access. Later collections only touch the
     * job that already exists.
     */
    private val loading by lazy { viewModelScope.launch { load() } }

    /**
     * onStart touches loading before collecting, so the first subscriber triggers the load.
     */
    override val screenState: Flow<Any?> = state.filterNotNull().onStart { loading }

    /** The flow config the document was loaded with. */
    protected var loadedConfig: ConfigModel? = null
        private set

    private var photo: DocumentInfo? = null

    private suspend fun load() {
        // Without a config, the error is reported and loading stops, so state stays null and
        // screenState never emits.
        val config = getConfig() ?: return throwError(IllegalStateException("No config for $documentType"), documentType)
        loadDocument(LoadParams(), config)
        onPrepare()
    }

    /**
     * Subclasses can override this to load more. They should still set loadedConfig, which
     * checkDocument relies on.
     */
    open suspend fun loadDocument(params: LoadParams, config: ConfigModel) {
        loadedConfig = config
        // With no stored photo for the document type, photo stays null and the state carries no
        // photo.
        photo = fileUtils.fileRepository.getPhoto(document.type)?.let { DocumentInfo(it, it, null, null) }
    }

    open suspend fun onPrepare() {
        // checked starts false, and the photo's quality is null until checkDocument runs.
        state.value = ViewState(getTitleText(), getSubtitleText(), getAcceptActionText(), getRetakeActionText(), photo = photo?.let { PhotoPreviewWithQuality(it, null) })
    }

    /**
     * Goes through the open ensurePrepared, so a subclass can replace the full check, for example
     * with skipDocumentCheck.
     */
    protected suspend fun afterPrepare() = ensurePrepared()

    open suspend fun ensurePrepared() = checkDocument()

    /**
     * The full check: the document's type must be a step of the loaded flow config, and its photo
     * is judged by the capture helper's bad-photos model.
     */
    protected suspend fun checkDocument() {
        // The document type must appear in the loaded config. Otherwise the error is reported and
        // the state is left unchanged, with checked still false.
        if (loadedConfig?.get(document.type) == null) {
            throwError(IllegalStateException("$documentType is not in the flow config"), documentType)
            return
        }
        // The verdict is null when the state or its photo is missing.
        val photo = state.value?.photo?.let { it.copy(isBad = isBad(it.photo)) }
        // The state is read again after the suspending isBad call, and copy keeps every other
        // field.
        state.value = state.value?.copy(checked = true, photo = photo)
    }

    /**
     * Decoding and judging run on Dispatchers.Default, off the main thread.
     */
    private suspend fun isBad(photo: DocumentInfo): Boolean? = withContext(Dispatchers.Default) {
        // Returns null when decoding yields no bitmap, so no verdict is given.
        BitmapFactory.decodeFile(photo.filePath?.path)?.let { fileUtils.photoUploader.model.isBad(it) }
    }

    protected fun skipDocumentCheck() {
        // Only checked changes; any photo verdict already set is kept.
        state.value = state.value?.copy(checked = false)
    }

    /**
     * Finishes with Completed whether or not the document was checked.
     */
    fun onAcceptClicked() = finish(FinishReason.Completed)

    /**
     * Fetches the strings through getStrings on every call.
     */
    protected suspend fun getString(key: String): CharSequence? = getStrings().getString(key)

    /**
     * The four text getters are open, so subclasses can point each one at their own string key.
     */
    open suspend fun getTitleText(): CharSequence? = getString("sns_preview_photo_title")
    open suspend fun getSubtitleText(): CharSequence? = getString("sns_preview_photo_subtitle")
    open suspend fun getAcceptActionText(): CharSequence? = getString("sns_preview_photo_action_accept")
    open suspend fun getRetakeActionText(): CharSequence? = getString("sns_preview_photo_action_retake")
}
