/*
 * Wraps one OkHttp web socket to the liveness backend as a flow. connect opens the socket, parses
 * each text message by its type field into a LivenessRepositoryResult and emits it, and ends the
 * flow after Closed or Error. The socket is kept in a shared field, so submit can send segment
 * notices on it while the flow is collected. When the collector stops, the socket closes normally.
 */
package com.ixrevan.sns.internal.features.data.network.prooface

import com.ixrevan.sns.internal.features.data.model.prooface.LivenessAnswer
import java.io.IOException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

/**
 * The liveness backend: a web socket that reports the session's events as JSON messages
 * (`{"type": "started" | "answer" | "done" | "expired" | "finished" | "error", ...}`) and takes the
 * uploaded segments.
 */
internal open class Liveness3dFaceRepository(private val client: OkHttpClient, private val baseUrl: String) {

    sealed interface LivenessRepositoryResult {
        data object Idle : LivenessRepositoryResult
        /** The backend has all the segments it asked for. */
        data object Done : LivenessRepositoryResult
        data class Started(val session: Session?) : LivenessRepositoryResult
        /** The backend's current answer while the session runs. */
        data class Answer(val session: Session?) : LivenessRepositoryResult
        data class Error(val error: Throwable) : LivenessRepositoryResult
        /** The backend dropped a stale segment; the session goes on. */
        data object Expired : LivenessRepositoryResult
        data object Closed : LivenessRepositoryResult
        data class Finished(val answer: LivenessAnswer) : LivenessRepositoryResult
    }

    data class Session(val sessionKey: String?, val requiredFragments: Int?, val skipCalibration: Boolean?, val answer: String?)

    /**
     * connect writes this field and submit reads it from other threads. A second connect replaces
     * it, and submit before any connect sends nothing.
     */
    @Volatile
    private var socket: WebSocket? = null

    /** Opens the socket for one session; it closes when the collector stops. */
    open fun connect(): Flow<LivenessRepositoryResult> = callbackFlow {
        // All trailing slashes are trimmed so the path joins with exactly one slash, e.g. "x/" and
        // "x" both give "x/resources/liveness3d/ws".
        val request = Request.Builder().url(baseUrl.trimEnd('/') + "/resources/liveness3d/ws").build()
        socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                // Runs on OkHttp's listener thread. trySend never blocks, so a result is dropped
                // when the channel is full or already closed.
                parse(JSONObject(text))?.let { trySend(it) }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // Answers with the server's own close code to finish the close handshake, after
                // which onClosed runs.
                webSocket.close(code, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                // Closed goes out before the channel closes, so collectors get it as the last
                // item.
                trySend(LivenessRepositoryResult.Closed)
                channel.close()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                // A failure is emitted as an Error value rather than thrown, then the flow ends.
                trySend(LivenessRepositoryResult.Error(t))
                channel.close()
            }
        })
        // Code 1000 is a normal closure.
        awaitClose { socket?.close(1000, null) }
    }

    /** Tells the backend about an uploaded segment. */
    open fun submit(segmentId: String?) {
        segmentId ?: return
        // Sends {"type":"segment","id":...}, and only when a socket is set.
        socket?.send(JSONObject().put("type", "segment").put("id", segmentId).toString())
    }

    /**
     * A missing type reads as "" and, like any unknown type, yields null, so the message is
     * skipped. For "finished", getString throws when "answer" is absent, while forcedLiveness
     * defaults to false.
     */
    private fun parse(json: JSONObject): LivenessRepositoryResult? = when (json.optString("type")) {
        "started" -> LivenessRepositoryResult.Started(session(json.optJSONObject("session")))
        "answer" -> LivenessRepositoryResult.Answer(session(json.optJSONObject("session")))
        "done" -> LivenessRepositoryResult.Done
        "expired" -> LivenessRepositoryResult.Expired
        "finished" -> LivenessRepositoryResult.Finished(
            LivenessAnswer(json.getString("answer"), json.optBoolean("forcedLiveness")),
        )
        "error" -> LivenessRepositoryResult.Error(IOException(json.optString("message")))
        else -> null
    }

    /**
     * A missing session object gives null. Absent keys give null fields, and empty sessionKey or
     * answer strings count as absent.
     */
    private fun session(json: JSONObject?): Session? = json?.let {
        Session(
            sessionKey = it.optString("sessionKey").takeIf { key -> key.isNotEmpty() },
            requiredFragments = if (it.has("requiredFragments")) it.getInt("requiredFragments") else null,
            skipCalibration = if (it.has("skipCalibration")) it.getBoolean("skipCalibration") else null,
            answer = it.optString("answer").takeIf { answer -> answer.isNotEmpty() },
        )
    }
}
