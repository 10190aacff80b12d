/*
 * Stand-in for the SDK platform server (a remote service that can't be had here): an HTTP server on
 * 127.0.0.1 that answers the SDK's POST calls as {"ret":0,"msg":"","data":{...}}, or a non-zero ret
 * and a message when it refuses, keeping devices, accounts, one-time codes, session keys, roles and
 * orders in memory. exchangeCode (also POST users/v1.0/tokens) is the game server's side of login.
 */
package sdkserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID

class SdkServer private constructor(port: Int) {
    class Refused(val ret: Int, message: String) : RuntimeException(message)

    private class Account(val id: Int, val password: String?, val regDate: String)
    private class Order(val no: String, val userId: Int, val params: JsonObject) {
        var purchaseToken: String? = null  // set once the order is paid
    }

    /** Customer-service page handed out on activation; a setting of this machine. */
    val customerServiceUrl: String = System.getProperty("sdkserver.service_url", "http://127.0.0.1:$port/service/index.html")

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
    private val activations = HashMap<String, JsonObject>()   // device id -> its last activation
    private val adIds = HashMap<String, Int>()                 // device id -> ad id
    private val attributions = HashMap<Int, JsonObject>()     // ad id -> attribution data
    private val accounts = HashMap<String, Account>()          // "type:name" -> account
    private val codes = HashMap<String, Account>()             // one-time code -> account
    private val sessions = HashMap<String, Account>()          // session key (access token) -> account
    private val roles = HashMap<Int, JsonObject>()             // user id -> last role
    private val orders = HashMap<String, Order>()              // order_no -> order
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    init {
        http.createContext("/") { ex -> answer(ex) }
        http.start()
    }

    fun stop() = http.stop(0)

    private fun answer(ex: HttpExchange) {
        val reply = JsonObject()
        try {
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
            val bearer = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            reply.add("data", handle(ex.requestURI.path.trim('/'), body, bearer))
            reply.addProperty("ret", 0)
            reply.addProperty("msg", "")
        } catch (e: Exception) {
            reply.addProperty("ret", if (e is Refused) e.ret else 1)
            reply.addProperty("msg", e.message ?: e.toString())
        }
        val bytes = gson.toJson(reply).toByteArray()
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** The purchase token that orders/v1.0/callbacks recorded for an order; null while unconfirmed or unknown. */
    fun purchaseToken(orderNo: String): String? = synchronized(this) { orders[orderNo]?.purchaseToken }

    /** The game server's side of login: a one-time code for user_id, access_token and expires_in. */
    fun exchangeCode(code: String): JsonObject = handle("users/v1.0/tokens", JsonObject().apply { addProperty("code", code) }, null)

    @Synchronized
    private fun handle(path: String, body: JsonObject, bearer: String?): JsonObject {
        val data = JsonObject()
        when (path) {
            "games/v1.0/activation" -> {
                activations[str(body, "device_id")] = body
                data.addProperty("customer_service_url", customerServiceUrl)
            }
            "ads/v1.0/attributions" -> {
                val adId = adIds.getOrPut(str(body, "device_id")) { adIds.size + 1 }
                attributions[adId] = body
                data.addProperty("ad_id", adId)
            }
            "users/v1.0/registers" -> {
                val auth = body.getAsJsonObject("params")
                val key = "base:" + str(auth, "username")
                if (accounts.containsKey(key)) throw Refused(1002, "user name taken")
                accounts[key] = Account(10000 + accounts.size + 1, str(auth, "password"), today())
                data.addProperty("user_id", accounts[key]!!.id)
            }
            "users/v1.0/authorizations" -> {
                val type = str(body, "type")
                val auth = body.getAsJsonObject("params")
                var isNew = false
                val account = when (type) {
                    "base" -> accounts["base:" + str(auth, "username")]?.takeIf { it.password == str(auth, "password") }
                        ?: throw Refused(1003, "wrong user name or password")
                    "actoken" -> sessions[str(auth, "actoken")] ?: throw Refused(1004, "session expired, please sign in again")
                    "google", "facebook", "twitter" -> accounts.getOrPut(type + ":" + str(auth, "token").ifEmpty { throw Refused(1001, "missing token") }) {
                        isNew = true
                        Account(10000 + accounts.size + 1, null, today())
                    }
                    else -> throw Refused(1005, "unknown authorization type $type")
                }
                val code = UUID.randomUUID().toString().replace("-", "")
                codes[code] = account
                data.addProperty("code", code)
                data.addProperty("is_new", isNew)
                data.addProperty("reg_date", account.regDate)
            }
            "users/v1.0/tokens" -> {
                val account = codes.remove(str(body, "code")) ?: throw Refused(1006, "unknown or used code")
                val claims = JsonObject().apply { addProperty("user_id", account.id); addProperty("iat", System.currentTimeMillis() / 1000) }
                val token = listOf("{\"alg\":\"none\"}", gson.toJson(claims)).joinToString(".") {
                    Base64.getEncoder().encodeToString(it.toByteArray())
                } + "." + UUID.randomUUID().toString().replace("-", "")
                sessions[token] = account
                data.addProperty("user_id", account.id)
                data.addProperty("access_token", token)
                data.addProperty("expires_in", 7 * 24 * 3600)
            }
            "users/v1.0/roles" -> roles[signedIn(bearer).id] = body
            "orders/v1.0" -> {
                val no = "SO" + System.currentTimeMillis() + (orders.size + 1)
                orders[no] = Order(no, signedIn(bearer).id, body)
                data.addProperty("order_no", no)
            }
            "orders/v1.0/callbacks" -> {
                val order = orders[str(body, "order_no")] ?: throw Refused(1008, "unknown order")
                order.purchaseToken = str(body, "purchase_token")
                data.addProperty("order_no", order.no)
            }
            else -> throw Refused(404, "no such endpoint: $path")
        }
        return data
    }

    private fun signedIn(bearer: String?): Account = sessions[bearer ?: ""] ?: throw Refused(1007, "sign in first")

    private fun str(obj: JsonObject?, key: String): String =
        obj?.get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: throw Refused(1001, "missing $key")

    private fun today() = SimpleDateFormat("yyyy-MM-dd").format(Date())

    companion object {
        /** Starts on the port of a base URL such as the app's zk_base_url setting. */
        @JvmStatic
        fun start(baseUrl: String) = SdkServer(URI(baseUrl).port)
    }
}
