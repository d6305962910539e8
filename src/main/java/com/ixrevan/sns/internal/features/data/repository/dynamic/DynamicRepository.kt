package com.ixrevan.sns.internal.features.data.repository.dynamic

import com.ixrevan.sns.internal.features.data.model.common.ApplicantData
import com.ixrevan.sns.internal.features.data.model.common.ConfigModel
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.model.common.remote.SdkInitResponse
import com.ixrevan.sns.internal.features.data.repository.common.SdkApi
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * The integration's dynamic data (flow config, localized strings, applicant data), loaded from the
 * backend's SDK init and kept; the keeper's input is the language (null: the backend's default).
 */
class DynamicRepository(private val api: SdkApi, scope: CoroutineScope, context: CoroutineContext) {

    /** Localized strings by key. */
    open class DynamicStrings(private val strings: Map<String, String>) {
        open fun getString(key: String): String? = strings[key]
    }

    /** One load of the dynamic data. */
    class Dynamic(val config: ConfigModel, val strings: DynamicStrings, private val applicantData: ApplicantData?) {
        fun applicantData(): ApplicantData? = applicantData
    }

    private val keeper = DataKeeper<String?, Dynamic>(scope, context, { language, _ ->
        toDynamic(api.reinitSdkIntegration(language))
    }, "Dynamic")

    /** Loads the data again. */
    suspend fun fetchDynamic(force: Boolean = true): Dynamic = keeper.getOrThrow(force)

    suspend fun getConfig(force: Boolean = false): DataState<ConfigModel> = keeper.getAsResult(force).map { it.config }

    suspend fun getStrings(force: Boolean = false): DynamicStrings = keeper.getOrThrow(force).strings

    /**
     * Never throws: while no load has succeeded, the strings answer from the next good load (a screen's retry
     * brings it); [getStrings] is the load that reports the failure.
     */
    suspend fun getLoadedStrings(): DynamicStrings = keeper.getAsResult(false).valueOrNull?.strings
        ?: object : DynamicStrings(emptyMap()) {
            override fun getString(key: String) = keeper.state.value.valueOrNull?.strings?.getString(key)
        }

    fun clear() = keeper.clear()

    @Suppress("UNCHECKED_CAST")
    private fun toDynamic(response: SdkInitResponse): Dynamic {
        val settings = response.config.orEmpty()
        val config = ConfigModel(
            dependencies = settings["dependencies"] as? Map<String, Map<String, Any?>>,
            documents = (settings["documents"] as? Map<String, Map<String, Any?>>).orEmpty().entries.associate { (type, doc) ->
                DocumentType(type) to ConfigModel.DocumentConfig(doc["paymentMethods"] as? List<Map<String, Any?>>)
            },
        )
        return Dynamic(config, DynamicStrings(response.strings.orEmpty()), response.applicant)
    }
}
