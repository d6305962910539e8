package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.features.data.repository.cache.CacheFileSource
import java.io.File

/** Where captured document images are kept before upload. */
class FileRepository(private val cacheFileSource: CacheFileSource) {
    suspend fun createFile(name: String): File = cacheFileSource.createCacheFile(name)
}
