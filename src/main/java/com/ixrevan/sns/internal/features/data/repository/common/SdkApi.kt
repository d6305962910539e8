/*
 * Declares the Retrofit endpoints the SDK calls: initialization and reinitialization, feature
 * flags, integration settings, localized messages, applicant and restriction state, agreements,
 * chip data upload, exit survey and the eSign flow. Each suspend method performs one HTTP call,
 * and methods that return a plain body throw on a non-2xx status. Only getRestrictionState returns
 * a Response wrapper, so its caller checks the status code and error body itself. Paths with a
 * leading slash resolve from the host of the base URL, dropping any base path, while the
 * clientIntegrationSettings path is relative and keeps it.
 */
package com.ixrevan.sns.internal.features.data.repository.common

import com.ixrevan.sns.core.data.model.SNSInitConfig
import com.ixrevan.sns.internal.features.data.model.esign.ESignCode
import com.ixrevan.sns.internal.features.data.model.esign.ESignDocument
import com.ixrevan.sns.internal.features.data.model.esign.ESignOtpTarget
import com.ixrevan.sns.internal.features.data.model.esign.ESignStatus
import com.ixrevan.sns.internal.features.data.model.exitsurvey.ExitSurvey
import com.ixrevan.sns.internal.features.data.model.exitsurvey.ExitSurveyAnswer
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
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url
import okhttp3.ResponseBody

interface SdkApi {

    /**
     * Retrofit leaves the lang parameter out of the URL when language is null, and the config
     * travels as the JSON body.
     */
    @POST("/resources/sdkIntegrations/msdkInit")
    suspend fun initSdkIntegration(
        @Body config: SNSInitConfig,
        @Query("lang") language: String?
    ): SdkInitResponse

    /**
     * The request names the flags wanted, and the reply is a map from string keys to flags.
     */
    @POST("/resources/featureFlags/msdk")
    suspend fun fetchFeatureFlags(
        @Body requestedFlags: FeatureFlagsRequest
    ): Map<String, FeatureFlag>

    /**
     * Unlike initSdkIntegration, this sends no body and only the optional language.
     */
    @POST("/resources/sdkIntegrations/msdkReinit")
    suspend fun reinitSdkIntegration(
        @Query("lang") language: String?
    ): SdkInitResponse

    @GET("resources/sdkIntegrations/-/clientIntegrationSettings")
    suspend fun getClientIntegrationSettings(): Map<String, Any?>

    @GET("/resources/msdk/i18n")
    suspend fun getI18nMessages(@Query("lang") lang: String?): Map<String, Any?>

    @GET("/resources/sdk/applicantAction/withIdDocsStatus")
    suspend fun getApplicantActionIdDocsStatus(): ApplicantActionIdDocsStatusResponse

    @GET("/resources/sdk/applicant/withIdDocsStatus")
    suspend fun getApplicantIdDocsStatus(): ApplicantIdDocsStatusResponse

    @GET("/resources/sdk/state/restriction")
    suspend fun getRestrictionState(): Response<RestrictionResponse>


    @GET("/resources/sdkIntegrations/agreements")
    suspend fun getAgreements(): List<AgreementSummary>

    // The data groups read from a document's chip.
    @POST("/resources/sdk/mrtd/{idDocSetType}")
    suspend fun uploadMrtdData(@Path("idDocSetType") idDocSetType: String, @Body dataGroups: Map<String, String>)

    // The exit survey, and the reasons the applicant chose.
    @GET("/resources/sdk/exitSurvey")
    suspend fun getExitSurvey(): ExitSurvey

    @POST("/resources/sdk/exitSurvey")
    suspend fun sendExitSurvey(@Body answer: ExitSurveyAnswer)

    // eSign: the document to sign, its file, the submission that sends the one-time code,
    // the signature with that code, the signing status, and the cancellation of the signing.
    @GET("/resources/sdk/eSign")
    suspend fun getESignDocument(@Query("idDocSetType") idDocSetType: String): ESignDocument

    /**
     * With Streaming, Retrofit does not buffer the whole file in memory, so the caller must read
     * and close the ResponseBody. The given url replaces the base URL path.
     */
    @Streaming
    @GET
    suspend fun downloadFile(@Url url: String): ResponseBody

    @POST("/resources/sdk/eSign/{id}/submit")
    suspend fun submitESign(@Path("id") id: String): ESignOtpTarget

    /**
     * This returns no body, so a rejected code shows up only as a thrown HTTP error.
     */
    @POST("/resources/sdk/eSign/{id}/sign")
    suspend fun signESign(@Path("id") id: String, @Body code: ESignCode)

    @GET("/resources/sdk/eSign/{id}/status")
    suspend fun getESignStatus(@Path("id") id: String): ESignStatus

    @POST("/resources/sdk/eSign/{id}/cancel")
    suspend fun cancelESign(@Path("id") id: String)
}
