/*
 * Checks that createCacheFile creates the named file directly in the app's cache folder. A second
 * call for the same name returns the existing file with its content kept.
 */
package com.ixrevan.sns.internal.features.data.repository.cache

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CacheFileCreatorTest {

    @Test
    fun createsTheFileInTheCacheFolderAndLeavesAnExistingOne() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val creator = CacheFileCreator(context)
        val file = creator.createCacheFile("photo.jpg")
        assertEquals(context.cacheDir, file.parentFile)
        assertEquals(true, file.isFile)
        file.writeText("kept")
        // Had the second call recreated or truncated the file, this read would not return kept.
        assertEquals("kept", creator.createCacheFile("photo.jpg").readText())
    }
}
