package com.ixrevan.sns.internal.core.domain

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import com.ixrevan.sns.internal.core.common.Analytics
import com.ixrevan.sns.internal.core.data.network.interceptor.BodySuppressingInterceptor
import com.ixrevan.sns.internal.core.presentation.camera.CameraInfo
import com.ixrevan.sns.internal.features.data.model.common.NavigationRequest
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantDataRepository
import com.ixrevan.sns.internal.features.data.repository.cache.CacheFileCreator
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.common.SdkApi
import com.ixrevan.sns.internal.features.data.repository.configuration.ConfigRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.repository.extensions.ExtensionsRepository
import com.ixrevan.sns.internal.features.data.repository.settings.SettingsRepository
import com.ixrevan.sns.internal.features.domain.FileRepository
import com.ixrevan.sns.internal.log.AppLogger
import com.ixrevan.sns.internal.ml.badphotos.BadPhotosDetector
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.MessageDigest

/**
 * The SDK's service locator: built once by the SDK start for one applicant session, it creates the
 * backend client and the repositories, and hands the same instances to every screen.
 */
internal class CoreDependencies(val context: Context, val baseUrl: String, accessToken: String) {

    class CoroutineDispatchers(
        val main: CoroutineDispatcher = Dispatchers.Main,
        val io: CoroutineDispatcher = Dispatchers.IO,
    )

    val dispatchers = CoroutineDispatchers()

    /** Outlives the screens: background loads of the repositories run here. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Every request carries the applicant's access token; requests are logged, without the token
     * and without the bodies of uploads (photos, face segments, chip data).
     */
    val networkClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("X-Access-Token", accessToken).build())
        }
        .addInterceptor(
            BodySuppressingInterceptor(
                HttpLoggingInterceptor { AppLogger.d("Http", it) }.setLevel(HttpLoggingInterceptor.Level.BODY),
                listOf(Regex("/resources/liveness3d/"), Regex("/resources/sdk/mrtd/")),
            )
        )
        .build()

    val sdkApi: SdkApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(networkClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(SdkApi::class.java)

    val preferences: SharedPreferences = context.getSharedPreferences("sns_preferences", Context.MODE_PRIVATE)

    val analytics = Analytics

    /** Screens ask the host to open other screens by emitting here. */
    val navigation = MutableSharedFlow<NavigationRequest>(extraBufferCapacity = 1)

    val commonRepository = CommonRepository(sdkApi)
    val dynamicRepository = DynamicRepository(sdkApi, scope, Dispatchers.IO)
    val extensionsRepository = ExtensionsRepository(sdkApi)
    val settingsRepository = SettingsRepository(preferences)
    val dataRepository = ApplicantDataRepository(sdkApi)
    val configRepository = ConfigRepository(sdkApi)
    val fileRepository = FileRepository(CacheFileCreator(context))

    val detectorConfig = BadPhotosDetector.Config()

    val cameraInfo = CameraInfo(context)

    val fingerprinter = Fingerprinter(context)

    /** A stable id of this device: SHA-256 of maker, model and ANDROID_ID, hex. */
    class Fingerprinter(private val context: Context) {
        fun fingerprint(): String {
            val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            val bytes = MessageDigest.getInstance("SHA-256").digest("${Build.MANUFACTURER}|${Build.MODEL}|$id".toByteArray())
            return bytes.joinToString("") { "%02x".format(it) }
        }
    }

    init {
        instance = this
    }

    /** The host activity that holds the session's dependencies. */
    interface Owner {
        val serviceLocator: CoreDependencies
    }

    companion object {
        /** The dependencies of the running session, for parts built without arguments. */
        lateinit var instance: CoreDependencies
            private set
    }
}
