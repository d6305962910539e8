/*
 * Creates an empty file with the given name in the app's cache directory, off the main thread, and
 * returns its File handle even when creation fails.
 */
package com.ixrevan.sns.internal.features.data.repository.cache

import android.content.Context
import com.ixrevan.sns.internal.log.AppLogger
import com.ixrevan.sns.internal.log.LogTagFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal class CacheFileCreator(
    val context: Context
) : CacheFileSource {

    override suspend fun createCacheFile(
        name: String
    ): File = withContext(Dispatchers.IO) {
        val folder = context.cacheDir
        File(folder, name).apply {
            try {
                // This returns false without throwing if the file already exists; exceptions are
                // logged and swallowed, so the caller still gets a File that may not exist.
                createNewFile()
            } catch (e: Exception) {
                // The log tag is derived from the coroutine scope, not from the file
                AppLogger.e(LogTagFactory.tag(this@withContext), e.message ?: "", e)
            }
        }
    }

}
