package com.ixrevan.sns.internal.features.domain.mrtd

import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.features.data.model.common.MrtdDocument

/**
 * Sends what was read from a document's chip to the backend.
 */
internal class MrtdInteractor(private val dependencies: CoreDependencies) {

    suspend fun submit(document: MrtdDocument, dataGroups: Map<String, String>) {
        dependencies.sdkApi.uploadMrtdData(document.idDocSet.type.apiName, dataGroups)
    }
}
