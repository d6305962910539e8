package com.ixrevan.sns.internal.features.data.repository.configuration

import com.ixrevan.sns.internal.features.data.repository.common.SdkApi

/** The client integration settings (e.g. which document steps are required). */
class ConfigRepository(private val api: SdkApi) {
    suspend fun getSettings(): Map<String, Any?> = api.getClientIntegrationSettings()
}
