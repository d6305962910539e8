// Stand-in for the SDK's backend, which can't be had here: an HTTP server on this machine (okhttp's
// MockWebServer) that answers SdkApi's paths from the data it is given, each answer computed from the
// request and that data. Start it, then point the SDK's base URL at `start()`.
package com.ixrevan.sns.stub

import com.google.gson.Gson
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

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

    /** The liveness check: "requiredFragments", "skipCalibration", and the verdict ("answer", "forcedLiveness"). */
    val liveness = mutableMapOf<String, Any?>()

    /** eSign: the document to sign (id, fileName, description, content) and the one-time code sent to (targetLabel, targetValue). */
    val eSign = mutableMapOf<String, String>()

    /** The exit survey (reasons [{id, text}], continueText, skipText, successText). */
    val exitSurvey = mutableMapOf<String, Any?>()

    /** The chip data groups uploaded, by id doc set type. */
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
        Regex("/resources/liveness3d/([^/]+)/segments").matchEntire(path)?.let { return segment(it.groupValues[1], request) }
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
            "GET" to "/resources/liveness3d/ws" -> MockResponse().withWebSocketUpgrade(LivenessSocket())
            // The exit survey, and the eSign steps of the one document given.
            "GET" to "/resources/sdk/exitSurvey" -> json(exitSurvey)
            "POST" to "/resources/sdk/exitSurvey", "POST" to "$eSignPath/cancel" -> json(null)
            "GET" to "/resources/sdk/eSign" ->
                json(mapOf("id" to eSign["id"], "fileName" to eSign["fileName"], "description" to eSign["description"], "fileUrl" to "$eSignPath/file"))
            "POST" to "$eSignPath/submit" -> json(mapOf("label" to eSign["targetLabel"], "value" to eSign["targetValue"]))
            "GET" to "$eSignPath/file" -> MockResponse().setBody(eSign["content"].orEmpty())
            "POST" to "$eSignPath/sign" -> if (codeOf(request) == eSign["code"]) json(null) else
                MockResponse().setResponseCode(400).setBody("""{"description":"Wrong code"}""")
            "GET" to "$eSignPath/status" -> json(eSignStatus())
            // Keeps the uploaded chip data groups and acknowledges the ones received.
            "POST" to path.takeIf { it.startsWith("/resources/sdk/mrtd/") } -> {
                @Suppress("UNCHECKED_CAST")
                val groups = gson.fromJson(request.body.readUtf8(), Map::class.java) as Map<String, String>
                mrtd[path.substringAfterLast('/')] = groups
                json(mapOf("dataGroups" to groups.keys))
            }
            else -> MockResponse().setResponseCode(404)
        }
    }

    // The liveness check: a session per socket; each uploaded segment gets an id, kept with its session and face status.
    private val ids = AtomicInteger()
    private val sessionKeys = ConcurrentHashMap.newKeySet<String>()
    private val segments = ConcurrentHashMap<String, String>()

    private fun segment(key: String, request: RecordedRequest): MockResponse {
        if (key !in sessionKeys) return MockResponse().setResponseCode(404)
        val status = Regex("name=\"faceStatus\"[\\s\\S]*?\r\n\r\n(\\w+)").find(request.body.snapshot().utf8())?.groupValues?.get(1)
        val id = "segment-${ids.incrementAndGet()}"
        segments[id] = "$key:$status"
        return json(mapOf("id" to id))
    }

    /** Starts the session with a key and the required fragment count; gives the verdict once that many face segments are in. */
    private inner class LivenessSocket : WebSocketListener() {
        private val key = "session-${ids.incrementAndGet()}"
        private var faceSegments = 0

        override fun onOpen(webSocket: WebSocket, response: Response) {
            sessionKeys += key
            val session = mapOf("sessionKey" to key, "requiredFragments" to liveness["requiredFragments"], "skipCalibration" to liveness["skipCalibration"])
            webSocket.send(gson.toJson(mapOf("type" to "started", "session" to session)))
            webSocket.send(gson.toJson(mapOf("type" to "answer", "session" to mapOf("answer" to "IGNORED"))))
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val id = gson.fromJson(text, Map::class.java)["id"]
            if (segments[id] != "$key:OK" || ++faceSegments != liveness["requiredFragments"]) return
            webSocket.send(gson.toJson(mapOf("type" to "started")))
            webSocket.send(gson.toJson(mapOf("type" to "finished", "answer" to liveness["answer"], "forcedLiveness" to liveness["forcedLiveness"])))
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
        }
    }

    // eSign
    private val eSignPath get() = "/resources/sdk/eSign/${eSign["id"]}"

    private fun codeOf(request: RecordedRequest) = gson.fromJson(request.body.clone().readUtf8(), Map::class.java)["code"]

    /** Pending on the first status asked after the right code was signed, signed from the next; failed without it. */
    private fun eSignStatus(): Map<String, String?> {
        val signed = requests.indexOfLast { it.path == "$eSignPath/sign" && codeOf(it) == eSign["code"] }
        if (signed < 0 || requests.drop(signed).any { it.path == "$eSignPath/cancel" }) return mapOf("status" to "failed", "reason" to "Not signed")
        val asked = requests.drop(signed).count { it.path == "$eSignPath/status" }
        return mapOf("status" to if (asked > 1) "signed" else "pending", "reason" to null)
    }

    private fun json(body: Any?) = MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body))
}
