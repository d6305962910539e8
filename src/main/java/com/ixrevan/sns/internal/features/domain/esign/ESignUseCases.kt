package com.ixrevan.sns.internal.features.domain.esign

import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.features.data.model.esign.ESignCode
import com.ixrevan.sns.internal.features.data.model.esign.ESignDocument
import com.ixrevan.sns.internal.features.data.model.esign.ESignOtpTarget
import com.ixrevan.sns.internal.features.data.model.esign.ESignStatus
import com.ixrevan.sns.internal.features.data.repository.common.SdkApi
import java.io.File

// The eSign steps. They are built without arguments and reach the backend of the running session.

/** The document to sign for an id doc set type, and its file for the preview. */
internal class ESignFetchUseCase(private val api: SdkApi = CoreDependencies.instance.sdkApi) {

    suspend operator fun invoke(idDocSetType: String): ESignDocument = api.getESignDocument(idDocSetType)

    /** Blocking IO: saves the document's file into [dir] and returns it. */
    suspend fun downloadFile(document: ESignDocument, dir: File): File {
        val file = File(dir, document.fileName)
        api.downloadFile(document.fileUrl).byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }
}

/** Submits the document for signing; the backend sends the one-time code to the returned target. */
internal class ESignUploadUseCase(private val api: SdkApi = CoreDependencies.instance.sdkApi) {
    suspend operator fun invoke(document: ESignDocument): ESignOtpTarget = api.submitESign(document.id)
}

/** Signs the document with the one-time code. */
internal class ESignSignUseCase(private val api: SdkApi = CoreDependencies.instance.sdkApi) {
    suspend operator fun invoke(document: ESignDocument, code: String) = api.signESign(document.id, ESignCode(code))
}

internal class ESignStatusUseCase(private val api: SdkApi = CoreDependencies.instance.sdkApi) {
    suspend operator fun invoke(document: ESignDocument): ESignStatus = api.getESignStatus(document.id)
}

/** Drops the submitted signing, so the applicant can start it again. */
internal class ESignCancelUseCase(private val api: SdkApi = CoreDependencies.instance.sdkApi) {
    suspend operator fun invoke(document: ESignDocument) = api.cancelESign(document.id)
}
