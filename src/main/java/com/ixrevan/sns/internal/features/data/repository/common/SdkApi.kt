package com.ixrevan.sns.internal.features.data.repository.common

import com.ixrevan.sns.core.data.model.SNSInitConfig
import com.ixrevan.sns.internal.ff.model.FeatureFlag
import com.ixrevan.sns.internal.ff.model.FeatureFlagsRequest
import com.ixrevan.sns.internal.features.data.model.common.remote.AgreementSummary
import com.ixrevan.sns.internal.features.data.model.common.remote.SdkInitResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.ApplicantActionIdDocsStatusResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.ApplicantIdDocsStatusResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.RestrictionResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SdkApi {

    /**
     * If language is null, Retrofit leaves out the lang query parameter.
     */
    @POST("/resources/sdkIntegrations/msdkInit")
    suspend fun initSdkIntegration(
        @Body config: SNSInitConfig,
        @Query("lang") language: String?
    ): SdkInitResponse

    @POST("/resources/featureFlags/msdk")
    suspend fun fetchFeatureFlags(
        @Body requestedFlags: FeatureFlagsRequest
    ): Map<String, FeatureFlag>

    @POST("/resources/sdkIntegrations/msdkReinit")
    suspend fun reinitSdkIntegration(
        @Query("lang") language: String?
    ): SdkInitResponse

    /**
     * There is no leading slash, so Retrofit resolves this against the base URL's path, unlike the
     * root-relative paths here.
     */
    @GET("resources/sdkIntegrations/-/clientIntegrationSettings")
    suspend fun getClientIntegrationSettings(): Map<String, Any?>

    @GET("/resources/msdk/i18n")
    suspend fun getI18nMessages(@Query("lang") lang: String?): Map<String, Any?>

    @GET("/resources/sdk/applicantAction/withIdDocsStatus")
    suspend fun getApplicantActionIdDocsStatus(): ApplicantActionIdDocsStatusResponse

    @GET("/resources/sdk/applicant/withIdDocsStatus")
    suspend fun getApplicantIdDocsStatus(): ApplicantIdDocsStatusResponse

    /**
     * Wrapped in Response, so HTTP error codes don't throw. The caller must check the status and
     * the body.
     */
    @GET("/resources/sdk/state/restriction")
    suspend fun getRestrictionState(): Response<RestrictionResponse>


    @GET("/resources/sdkIntegrations/agreements")
    suspend fun getAgreements(): List<AgreementSummary>
}
