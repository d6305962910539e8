package com.ixrevan.sns.internal.features.data.repository.cache

import java.io.File

/** Makes files in the app's cache folder. */
interface CacheFileSource {
    suspend fun createCacheFile(name: String): File
}
