// Stand-in for the SDK's backend, which can't be had here: an HTTP server on this machine (okhttp's
// MockWebServer) that answers SdkApi's paths from the data it is given, each answer computed from the
// request and that data. Start it, then point the SDK's base URL at `start()`.
package com.ixrevan.sns.stub

import com.google.gson.Gson
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.util.concurrent.CopyOnWriteArrayList

class SdkBackendStub(private val accessToken: String) : Dispatcher() {

    /** i18n strings by key. */
    val strings = mutableMapOf<String, String>()

    /** Configuration per id doc set type (e.g. "paymentMethods"). */
    val documents = mutableMapOf<String, Map<String, Any?>>()

    /** The applicant (id, info, selfieRequirements ...). */
    val applicant = mutableMapOf<String, Any?>()

    /** Review status per id doc set type. */
    val idDocsStatus = mutableMapOf<String, Any?>()

    /** The client integration settings. */
    val settings = mutableMapOf<String, Any?>()

    /** Feature flags by name. */
    val flags = mutableMapOf<String, Boolean>()

    /** MRTD: the chip data groups uploaded, by id doc set type. */
    val mrtd = java.util.concurrent.ConcurrentHashMap<String, Map<String, String>>()

    /** Paths answered with HTTP 500. */
    val failing = mutableSetOf<String>()

    /** Every request received, in order. */
    val requests = CopyOnWriteArrayList<RecordedRequest>()

    private val gson = Gson()
    private val server = MockWebServer().also { it.dispatcher = this }

    /** Starts the server on the loopback address and returns its base URL. */
    fun start(): String {
        server.start(java.net.InetAddress.getLoopbackAddress(), 0)
        return server.url("/").toString()
    }

    fun stop() = server.shutdown()

    override fun dispatch(request: RecordedRequest): MockResponse {
        requests += request
        val path = request.requestUrl?.encodedPath.orEmpty()
        if (request.getHeader("X-Access-Token") != accessToken) return MockResponse().setResponseCode(401)
        if (path in failing) return MockResponse().setResponseCode(500).setBody("""{"description":"failing on purpose"}""")
        return when (request.method to path) {
            "POST" to "/resources/sdkIntegrations/msdkInit",
            "POST" to "/resources/sdkIntegrations/msdkReinit" ->
                json(mapOf("config" to mapOf("documents" to documents), "strings" to strings, "applicant" to applicant))
            "POST" to "/resources/featureFlags/msdk" -> {
                @Suppress("UNCHECKED_CAST")
                val asked = gson.fromJson(request.body.readUtf8(), Map::class.java)["flags"] as? List<String>
                json(asked.orEmpty().filter { it in flags }.associateWith { mapOf("enabled" to flags[it]) })
            }
            "GET" to "/resources/sdkIntegrations/-/clientIntegrationSettings" -> json(settings)
            "GET" to "/resources/msdk/i18n" -> json(strings)
            "GET" to "/resources/sdk/applicant/withIdDocsStatus" -> json(mapOf("applicant" to applicant, "idDocsStatus" to idDocsStatus))
            "GET" to "/resources/sdk/applicantAction/withIdDocsStatus" ->
                json(mapOf("applicantAction" to applicant, "idDocsStatus" to idDocsStatus))
            // MRTD: keeps the uploaded data groups and acknowledges the ones received.
            "POST" to path.takeIf { it.startsWith("/resources/sdk/mrtd/") } -> {
                @Suppress("UNCHECKED_CAST")
                val groups = gson.fromJson(request.body.readUtf8(), Map::class.java) as Map<String, String>
                mrtd[path.substringAfterLast('/')] = groups
                json(mapOf("dataGroups" to groups.keys))
            }
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun json(body: Any?) = MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body))
}
