package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.repository.cache.CacheFileSource
import java.io.File

/** Where captured document images are kept before upload. */
class FileRepository(private val cacheFileSource: CacheFileSource) {
    suspend fun createFile(name: String): File = cacheFileSource.createCacheFile(name)

    /** The captured photo of a document type, kept under its api name; null until one is captured. */
    suspend fun getPhoto(type: DocumentType): File? = createFile("${type.apiName}.jpg").takeIf { it.length() > 0 }
}
