/*
 * Sends HTTP requests in three ways: asynchronously through a Volley queue, asynchronously through
 * OkHttp with per-phase timings, and as a blocking Volley call. Each path first copies the request
 * with tracking headers, derives a ten-digit network id from the copy's hash code, and logs the
 * request and its response unless skipLogging is set. Transport and HTTP failures are turned into
 * a Result under Domain, and listeners are invoked through ThreadHelper's default thread. The
 * Volley paths use the queue that init creates, so init must run first; the blocking variant calls
 * init itself. In-flight OkHttp calls are kept in callMap until their callback has dispatched.
 */
package com.fenvozo.base.network

import android.annotation.SuppressLint
import android.content.Context
import com.android.volley.AuthFailureError
import com.android.volley.ClientError
import com.android.volley.NoConnectionError
import com.android.volley.RequestQueue
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.toolbox.RequestFuture
import com.android.volley.toolbox.Volley
import com.fenvozo.base.EventTimeRecorder
import com.fenvozo.base.ResponseHandler
import com.fenvozo.base.ResultCallbackDispatcher
import com.fenvozo.base.ResultCallbackInvoker
import com.fenvozo.base.ResultResponseCallback
import com.fenvozo.base.SuccessCallbackInvoker
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.network.okhttp.MetricEventListener
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.util.Utils
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Collections
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.zip.CRC32
import javax.net.ssl.SSLHandshakeException
import kotlin.math.abs
import kotlin.math.max
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
object Network {
	/**
	 * Created once by init and reused afterwards; getRequestQueue and the asynchronous Volley path
	 * dereference it with !!, so calling them before init throws.
	 */
	private var requestQueue: RequestQueue? = null
	const val Domain = "com.fenvozo.base.network"
	/**
	 * These three codes describe transport outcomes, not HTTP statuses, and are paired with Domain
	 * in every Result they appear in.
	 */
	const val NoConnectionError = 10001
	const val TimeoutError = 10002
	const val UnknownError = 10003
	/**
	 * Loaded or created by init and persisted in shared preferences, so the caller-detail header
	 * stays the same across launches.
	 */
	private var callerDetailUuid = ""
	/**
	 * OkHttp callbacks add and remove entries on its dispatcher threads while other threads read
	 * through getCallMap, hence the synchronized wrapper.
	 */
	private val callMap = Collections.synchronizedMap(mutableMapOf<Int, Call>())

	/**
	 * Returns the live synchronized map typed as read-only; iterating it while calls finish
	 * requires synchronizing on the returned map.
	 */
	fun getCallMap(): Map<Int, Call> = callMap

	fun getRequestQueue(): RequestQueue = requestQueue!!

	internal fun init(context: Context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context)
			Logger.trace(message = "Network.init")
		}

		//caller-detail
		val savedUuid: String? = context.getSharedPreferences(Domain, Context.MODE_PRIVATE).get(context, "callerDetailUUID", null)
		// A new UUID is generated and saved only when none is stored or the stored one is empty;
		// otherwise the saved value is reused.
		callerDetailUuid = if (savedUuid.isNullOrEmpty()) {
			UUID.randomUUID().toString().also {
				context.getSharedPreferences(Domain, Context.MODE_PRIVATE).put(context, "callerDetailUUID", it)
			}
		} else {
			savedUuid
		}
	}

	@JvmOverloads
	fun performRequest(request: Request, skipLogging: Boolean = false, listener: (Result, Response?) -> Unit): RequestTask {
		val requestWithId = request.withTrackingHeaders()
		// Example: a hash code of -12345 gives abs 12345, padded to "0000012345".
		val networkId = abs(requestWithId.hashCode()).toString().padStart(10, '0')
		if (!skipLogging) {
			Logger.trace(
				level = LogLevel.DEBUG,
				message = "-> $networkId",
				tagList = logTagList(LogTag.REQUEST),
				data = requestWithId.toMap(networkId)
			)
		}

		// Successful responses go to ResponseHandler; failures go to errorListener below.
		val volleyListener = ResponseHandler(!skipLogging, networkId, requestWithId, listener)
		val errorListener = com.android.volley.Response.ErrorListener {
			var result: Result
			var networkResponse: Response? = null

			if (it is NoConnectionError) {
				result = Result(Domain, NoConnectionError, "NoConnectionError")
			} else if (it is TimeoutError) {
				result = Result(Domain, TimeoutError, "TimeoutError")
			} else if (it is ClientError || it is ServerError || it is AuthFailureError) {
				// For 401, 403 and 500 the body is read as JSON carrying the server's own code and
				// message; any other error status passes the raw body text as the Result message.
				if (it.networkResponse.statusCode == 401 || it.networkResponse.statusCode == 403 || it.networkResponse.statusCode == 500) {
					// the response body may be empty
					if (it.networkResponse.data.isEmpty()) {
						result = Result(Domain, it.networkResponse.statusCode, String(it.networkResponse.data, Charsets.UTF_8))
						networkResponse = Response(it.networkResponse.statusCode, it.networkResponse.networkTimeMs, it.networkResponse.headers ?: mapOf(), it.networkResponse.data)
					} else {
						val response = String(it.networkResponse.data, Charsets.UTF_8)

						try {
							val json = JSONObject(response)
							val code = json.getInt("code")
							// These server codes trigger NetworkObserver.callback before the
							// Result is built.
							if (code == 40103 || code == 40104 || code == 40303 || code == 40304) {
								NetworkObserver.callback()
							}

							result = Result.makeServerErrorResult(code, json.getString("message"))
							networkResponse = Response(it.networkResponse.statusCode, it.networkResponse.networkTimeMs, it.networkResponse.headers ?: mapOf(), it.networkResponse.data)
						} catch (e: JSONException) {
							// When the body is not JSON, or lacks an integer code or a message,
							// the Result code is -1 and networkResponse stays null.
							result = Result.makeServerErrorResult(-1, e.toString())
						}
					}
				} else {
					result = Result(Domain, it.networkResponse.statusCode, String(it.networkResponse.data, Charsets.UTF_8))
					networkResponse = Response(it.networkResponse.statusCode, it.networkResponse.networkTimeMs, it.networkResponse.headers ?: mapOf(), it.networkResponse.data)
				}
			} else {
				result = Result(Domain, UnknownError, it.localizedMessage ?: "")
			}

			if (!skipLogging) {
				logResponse(networkId, networkResponse, requestWithId.url, true, result)
			}

			// The listener is dispatched through ThreadHelper rather than on the thread Volley
			// delivered the error to.
			ThreadHelper.runOnDefaultThread(ResultResponseCallback(listener, result, networkResponse))
		}

		val byteArrayRequest = ByteArrayRequest(requestWithId, volleyListener, errorListener).apply {
			setTag(requestWithId)
		}
		requestQueue!!.add(byteArrayRequest)

		return RequestTask(requestWithId)
	}

	@JvmOverloads
	fun performRequest(request: Request, skipLogging: Boolean = false, listener: (Result, Response?, Map<String, Long>) -> Unit): RequestTask {
		val requestWithId = request.withTrackingHeaders()
		val callKey = requestWithId.hashCode()
		val networkId = abs(callKey).toString().padStart(10, '0')
		if (!skipLogging) {
			Logger.trace(
				level = LogLevel.DEBUG,
				message = "-> $networkId",
				tagList = logTagList(LogTag.REQUEST),
				data = requestWithId.toMap(networkId)
			)
		}

		val headers = Headers.Builder().apply {
			requestWithId.headers.forEach { (k, v) -> add(k, v) }
		}.build()
		val origin = okhttp3.Request.Builder()
			.url(requestWithId.url)
			.headers(headers)

		if (requestWithId.method == HttpMethod.GET) {
			origin.method(requestWithId.method.name, null)
		} else {
			origin.method(requestWithId.method.name, requestWithId.body.toString().toRequestBody(requestWithId.contentType.toMediaType()))
		}

		// A timeoutSec of zero or less becomes one second, so the call timeout is never zero.
		val timeout: Long = max(1, requestWithId.timeoutSec).toLong()
		val eventListener = MetricEventListener()
		// A new client is built per request with connection retries disabled, so a failed
		// connection is reported once, through onFailure.
		val call = OkHttpClient.Builder()
			.retryOnConnectionFailure(false)
			.callTimeout(timeout, java.util.concurrent.TimeUnit.SECONDS)
			.eventListener(eventListener).build()
			.newCall(origin.build())
		// Filled by EventTimeRecorder as the event listener reports phases, and handed to the
		// listener; the linked map keeps phase order.
		val logTupleMap = linkedMapOf<String, Long>()
		eventListener.setCallback(EventTimeRecorder(call, logTupleMap))

		// The call is keyed by the tracked request's hash code, worked out once above. Both callbacks
		// remove it once they have dispatched.
		callMap[callKey] = call

		call.enqueue(object: Callback {
			override fun onFailure(call: Call, exception: IOException) {
				// Only the exception is passed, so the Result comes from its type and no Response
				// is built.
				val (result, response) = makeResultAndNetworkResponse(exception, null)

				if (!skipLogging) {
					logResponse(networkId, response, requestWithId.url, true, result)
				}

				ThreadHelper.runOnDefaultThread(ResultCallbackInvoker(listener, result, response, logTupleMap))
				callMap[callKey]?.let {
					callMap.remove(callKey)
				}
			}

			override fun onResponse(call: Call, response: okhttp3.Response) {
				if (response.isSuccessful) {
					// If reading the body fails, onFailure dispatches the failure and removes the
					// call, and the return stops a second dispatch from this branch.
					val responseBytes = try { response.body?.bytes() ?: byteArrayOf() } catch (e: IOException) { onFailure(call, e); return }
					// This branch runs only for successful responses, so the stored code is always
					// 0; time runs from request sent to response received.
					val networkResponse = Response(if (response.isSuccessful) { 0 } else { response.code }, response.receivedResponseAtMillis - response.sentRequestAtMillis, response.headers.toMap(), responseBytes)

					if (!skipLogging) {
						logResponse(networkId, networkResponse, requestWithId.url, false, null)
					}

					ThreadHelper.runOnDefaultThread(SuccessCallbackInvoker(listener, networkResponse, logTupleMap))
				} else {
					// Non-success statuses are mapped by makeResultAndNetworkResponse, which also
					// reads the body.
					val (result, responseBody) = makeResultAndNetworkResponse(null, response)

					if (!skipLogging) {
						logResponse(networkId, responseBody, requestWithId.url, true, result)
					}

					ThreadHelper.runOnDefaultThread(ResultCallbackDispatcher(listener, result, responseBody, logTupleMap))
				}
				callMap[callKey]?.let {
					callMap.remove(callKey)
				}
			}
		})

		return RequestTask(requestWithId)
	}

	@JvmOverloads
	@Suppress("ThrowableNotThrown")
	fun performRequest(context: Context, request: Request, skipLogging: Boolean = false): Response? {
		val requestWithId = request.withTrackingHeaders()
		val networkId = abs(requestWithId.hashCode()).toString().padStart(10, '0')
		var response: Response? = null

		try {
			init(context)

			val future: RequestFuture<ByteArray> = RequestFuture.newFuture()
			val byteArrayRequest = ByteArrayRequestForSync(requestWithId, future, future)
			requestQueue!!.add(byteArrayRequest)
			val byteArrayResponse = future.get(requestWithId.timeoutSec.toLong(), TimeUnit.SECONDS)

			// The status is fixed at 200 and headers are empty, since only the body bytes come
			// back through the future.
			response = Response(200, byteArrayRequest.networkTimeMs, mapOf(), byteArrayResponse)

			// The request entry is logged only after a successful reply, so a failed blocking call
			// produces only the error entry.
			if (!skipLogging) {
				Logger.trace(
					level = LogLevel.DEBUG,
					message = "-> $networkId",
					tagList = logTagList(LogTag.REQUEST),
					data = requestWithId.toMap(networkId)
				)
			}
			if (!skipLogging) {
				logResponse(networkId, response, requestWithId.url, false, null)
			}
		} catch (e: Exception) {
			Logger.trace(
				level = LogLevel.ERROR,
				message = "Network.performRequest.${e.message}",
				tagList = logTagList(LogTag.REQUEST, LogTag.RESPONSE),
				data = mapOf(
					"url" to requestWithId.url,
					"network_id" to networkId
				),
				throwable = e
			)
		} catch (e: OutOfMemoryError) {
			// OutOfMemoryError is an Error rather than an Exception, so it needs its own catch; it
			// is logged without the throwable.
			Logger.trace(
				level = LogLevel.ERROR,
				message = "Network.performRequest.${e.message}",
				tagList = logTagList(LogTag.REQUEST, LogTag.RESPONSE),
				data = mapOf(
					"error" to e.toString(),
					"error_message" to e.message,
					"error_type" to e.javaClass.name,
					"url" to requestWithId.url,
					"network_id" to networkId
				),
			)
		}
		return response
	}

	/**
	 * Returns a copy of the request; the original's headers are not changed.
	 */
	private fun Request.withTrackingHeaders(): Request {
		val headerMap = mutableMapOf<String, String>().apply {
			putAll(this@withTrackingHeaders.headers)
			// Transaction-ID
			if (!this.containsKey("Transaction-ID")) {
				// A Transaction-ID supplied by the caller is kept; otherwise a random one is
				// added.
				this["Transaction-ID"] = Utils.getRandomString()
			}
			// caller-detail
			if (this@withTrackingHeaders.module.isNotEmpty() && this@withTrackingHeaders.version.isNotEmpty()) {
				val callerId = "STOVESDK-${this@withTrackingHeaders.module}-${this@withTrackingHeaders.version}".let {
					// The service_id constant is appended after another dash only when it is set.
					val serviceId = Constants["service_id", ""]
					if (serviceId.isNotEmpty()) {
						"$it-$serviceId"
					} else {
						it
					}
				}
				Pair("caller-ID", callerId).also {
					var uuid: String = callerDetailUuid
					val crc32 = CRC32()
					crc32.reset()
					crc32.update(uuid.toByteArray(Charsets.UTF_8))
					// each dash of the UUID, in order, is replaced by the next two hex digits of its CRC32
					val crcHex = String.format("%08x", crc32.value)
					// The eight hex digits give four pairs, one per UUID dash. Example: CRC
					// "1a2b3c4d" turns "aaaaaaaa-bbbb-cccc-dddd-eeeeeeeeeeee" into
					// "aaaaaaaa1abbbb2bcccc3cdddd4deeeeeeeeeeee".
					for (i in crcHex.indices step 2) {
						uuid = uuid.replaceFirst("-", crcHex.substring(i, i + 2))
					}
					val map = mapOf(it, "caller-detail" to uuid)
					putAll(map)
				}
			}
		}

		return this.copy(headers = headerMap).setModule(this.module).setVersion(this.version)
	}

	/**
	 * Builds a single log entry from the url, the response's own map and, when present, the Result
	 * as JSON under "stove_result", logged at ERROR when isError is set.
	 */
	internal fun logResponse(networkId: String, response: Response?, url: String, isError: Boolean, result: Result?) {
		val map = mutableMapOf<String, Any?>().apply {
			put("url", url)
			response?.toMap(networkId)?.let {
				putAll(it)
			}
			result?.let {
				put("stove_result", it.toJSONObject())
			}
		}.toMap()

		Logger.trace(
			level = if (isError) LogLevel.ERROR else LogLevel.DEBUG,
			message = "<- $networkId",
			tagList = logTagList(LogTag.RESPONSE),
			data = map
		)
	}

	/**
	 * Expects exactly one argument to be non-null; with a null exception, the response is
	 * dereferenced with !!.
	 */
	private fun makeResultAndNetworkResponse(e: IOException?, response: okhttp3.Response?): Pair<Result, Response?> {
		if (e == null) {
			var networkResponse: Response? = null
			var result: Result

			if (response!!.code == 401 || response.code == 403 || response.code == 500) {
				// Reading the bytes consumes the body, so it is read once and reused for both the
				// JSON parse and the Response.
				val responseBody = response.body?.bytes()
				val time = response.receivedResponseAtMillis - response.sentRequestAtMillis
				// the response body may be missing
				if (responseBody == null) {
					networkResponse = Response(response.code, time, response.headers.toMap(), byteArrayOf())
					result = Result(Domain, response.code, String(byteArrayOf(), Charsets.UTF_8))
				} else {
					val responseStr = String(responseBody, Charsets.UTF_8)
					try {
						val json = JSONObject(responseStr)
						val code = json.getInt("code")
						if (code == 40103 || code == 40104 || code == 40303 || code == 40304) {
							NetworkObserver.callback()
						}

						result = Result.makeServerErrorResult(code, json.getString("message"))
						networkResponse = Response(response.code, time, response.headers.toMap(), responseBody)
					} catch (jsonException: JSONException) {
						// A parse failure gives code -1 and leaves networkResponse null, as in the
						// Volley error path.
						result = Result.makeServerErrorResult(-1, jsonException.toString())
					}
				}
			} else {
				val responseBody = response.body?.bytes() ?: byteArrayOf()
				val time = response.receivedResponseAtMillis - response.sentRequestAtMillis
				networkResponse = Response(response.code, time, response.headers.toMap(), responseBody)
				result = Result(Domain, response.code, String(responseBody, Charsets.UTF_8))
			}

			return Pair(result, networkResponse)
		} else {
			val result: Result
			// Unknown hosts and failed TLS handshakes both count as no connection; socket timeouts
			// map to TimeoutError and every other IOException to UnknownError.
			if (e is UnknownHostException || e is SSLHandshakeException) {
				result = Result(Domain, NoConnectionError, "NoConnectionError")
			} else if (e is SocketTimeoutException) {
				result = Result(Domain, TimeoutError, "TimeoutError")
			} else {
				result = Result(Domain, UnknownError, e.localizedMessage ?: "")
			}

			return Pair(result, null)
		}
	}
}
