// Stand-in for the account backend of the DalnoNo account library (and the brand-accounts list of
// the content backend): a small HTTP server that keeps users in memory, checks passwords, hands
// out tokens, refuses a wrong password or a taken e-mail, and answers every account endpoint of
// api/user/UserApi.kt and BrandApi.kt from the request. Newsletters and brands come from
// stubs/backend/data/account.json.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Locale
import java.util.UUID

class AccountBackend(dataDir: File = File("stubs/backend/data"), private val base: String = "") {

    private class Account(
        val id: Int,
        var email: String,
        var salt: String,
        var passwordHash: String,
        val sites: MutableSet<Int>,
        var info: JsonObject = JsonObject(),
        val subscriptions: MutableMap<Int, Boolean> = HashMap()
    )

    private class Catalog(val subscriptions: List<JsonObject>, val brands: List<JsonObject>)

    private class Answer(val code: Int, val body: Any?)

    private val gson = Gson()
    private val catalog: Catalog = File(dataDir, "account.json").reader(Charsets.UTF_8).use {
        gson.fromJson(it, Catalog::class.java)
    }
    private val accounts = LinkedHashMap<String, Account>()
    private val tokens = HashMap<String, Account>()
    private val random = SecureRandom()
    private var nextId = 1
    private var server: HttpServer? = null

    /**
     * Serves on 127.0.0.1 at a free port; returns the base URL to give the app.
     */
    fun start(): String {
        val httpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        httpServer.createContext("/") { exchange ->
            if (!handle(exchange)) {
                send(exchange, Answer(404, error(404, "Not found.")))
            }
        }
        httpServer.start()
        server = httpServer
        return "http://127.0.0.1:${httpServer.address.port}/"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /**
     * Answers the exchange when it is an account or brands call; false leaves it to the caller.
     */
    fun handle(exchange: HttpExchange): Boolean {
        val path = exchange.requestURI.path
        val query = parseForm(exchange.requestURI.rawQuery)
        if (path == "/wr_api/live/fr" && query["act"] == "get_brand_accounts") {
            send(exchange, brands(query["package"]))
            return true
        }
        // a brand's icon, at the path the data gives it
        if (exchange.requestMethod == "GET" && catalog.brands.any { it.text("icon") == path }) {
            // Every brand's icon path answers with the same fixed image, MediaBackend.PNG, rather
            // than with that brand's own icon.
            val png = Base64.getDecoder().decode(MediaBackend.PNG)
            exchange.responseHeaders.add("Content-Type", "image/png")
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.use { it.write(png) }
            return true
        }
        val match = Regex("^/api/(\\d+)/(.*?)/?$").find(path) ?: return false
        val idSite = match.groupValues[1].toInt()
        val route = exchange.requestMethod + " " + match.groupValues[2]
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val answer = synchronized(this) {
            when (route) {
                "POST login" -> login(idSite, parseForm(body))
                "POST login/reset-password" -> resetPassword(parseForm(body))
                "POST users/email-available-radio-sites" -> emailAvailable(idSite, parseForm(body))
                "POST users/radio-sites" -> createUser(idSite, json(body))
                "POST users/user-radio-sites" -> linkUser(idSite, json(body))
                "GET subscriptions" -> Answer(200, catalog.subscriptions)
                else -> {
                    val token = exchange.requestHeaders.getFirst("x-auth-token") ?: ""
                    val account = tokens[token]
                    if (account == null || idSite !in account.sites) {
                        Answer(401, error(401, "Invalid token."))
                    } else when (route) {
                        // the app stores this user as the session: it carries the session's token
                        "GET users" -> Answer(200, user(account, idSite, token))
                        "PUT users/userinfos" -> updateInfo(account, json(body))
                        "PATCH users/password" -> changePassword(account, idSite, parseForm(body))
                        "PATCH users/email" -> changeEmail(account, idSite, json(body))
                        "PATCH users/subscription" -> setSubscriptions(account, json(body))
                        "DELETE users" -> deleteUser(account, idSite)
                        else -> Answer(404, error(404, "Not found."))
                    }
                }
            }
        }
        send(exchange, answer)
        return true
    }

    private fun login(idSite: Int, form: Map<String, String>): Answer {
        val account = accounts[form["email"].orEmpty().lowercase()]
        if (account == null || idSite !in account.sites || !checkPassword(account, form["password"].orEmpty())) {
            return Answer(401, error(401, "Invalid credentials."))
        }
        return Answer(200, user(account, idSite, newToken(account)))
    }

    /**
     * 200 when the e-mail is free, 400 when it has an account on this site, 409 when only on
     * another site of the group (the account can be merged).
     */
    private fun emailAvailable(idSite: Int, form: Map<String, String>): Answer {
        val email = form["email"].orEmpty().lowercase()
        invalidEmail(email)?.let { return Answer(422, fieldErrors("email", it)) }
        val account = accounts[email] ?: return Answer(200, mapOf("available" to true))
        return if (idSite in account.sites) {
            Answer(400, error(400, "This email is already used."))
        } else {
            Answer(409, error(409, "This email is already used."))
        }
    }

    private fun createUser(idSite: Int, param: JsonObject): Answer {
        val user = param.getAsJsonObject("user") ?: JsonObject()
        val email = user.text("email").lowercase()
        val password = user.text("password")
        val errors = LinkedHashMap<String, String>()
        (invalidEmail(email) ?: if (accounts.containsKey(email)) "This email is already used." else null)
            ?.let { errors["email"] = it }
        invalidPassword(password)?.let { errors["password"] = it }
        if (errors.isNotEmpty()) {
            return Answer(400, JsonObject().apply {
                addProperty("code", 400)
                addProperty("message", "Validation Failed")
                add("errors", JsonObject().apply { add("user", errorFields(errors)) })
            })
        }
        val salt = newSalt()
        val account = Account(nextId++, email, salt, hash(salt, password), mutableSetOf(idSite))
        accounts[email] = account
        return Answer(201, user(account, idSite, newToken(account)))
    }

    /**
     * Adds this site to an account made on another site, once its password is given.
     */
    private fun linkUser(idSite: Int, param: JsonObject): Answer {
        val account = accounts[param.text("email").lowercase()]
        if (account == null || !checkPassword(account, param.text("password"))) {
            return Answer(401, error(401, "Invalid credentials."))
        }
        account.sites.add(idSite)
        return Answer(200, user(account, idSite, newToken(account)))
    }

    /**
     * This only checks that the e-mail is valid and known, then reports sent as true; no mail
     * leaves this stub, whereas a reset-password call on the account backend mails the user.
     */
    private fun resetPassword(form: Map<String, String>): Answer {
        val email = form["email"].orEmpty().lowercase()
        invalidEmail(email)?.let { return Answer(400, fieldErrors("email", it)) }
        if (!accounts.containsKey(email)) return Answer(404, error(404, "User not found."))
        return Answer(200, mapOf("email" to email, "sent" to true))
    }

    private fun updateInfo(account: Account, info: JsonObject): Answer {
        val birthday = info.text("birthday")
        if (birthday.isNotEmpty()) {
            try {
                SimpleDateFormat("dd/MM/yyyy", Locale.US).apply { isLenient = false }.parse(birthday)
            } catch (e: ParseException) {
                return Answer(400, fieldErrors("birthday", "This value is not a valid date."))
            }
        }
        account.info = info
        return Answer(200, info)
    }

    private fun changePassword(account: Account, idSite: Int, form: Map<String, String>): Answer {
        val password = form["plain_password"].orEmpty()
        invalidPassword(password)?.let { return Answer(400, fieldErrors("password", it)) }
        account.salt = newSalt()
        account.passwordHash = hash(account.salt, password)
        return Answer(200, user(account, idSite, tokenOf(account)))
    }

    private fun changeEmail(account: Account, idSite: Int, param: JsonObject): Answer {
        val email = param.text("email").lowercase()
        (invalidEmail(email) ?: if (accounts[email].let { it != null && it !== account }) "This email is already used." else null)
            ?.let { return Answer(400, fieldErrors("email", it)) }
        accounts.remove(account.email)
        account.email = email
        accounts[email] = account
        return Answer(200, user(account, idSite, tokenOf(account)))
    }

    private fun setSubscriptions(account: Account, param: JsonObject): Answer {
        val known = catalog.subscriptions.map { it.get("id").asInt }.toSet()
        val asked = param.getAsJsonArray("subscriptions")?.map { it.asJsonObject } ?: emptyList()
        if (asked.any { it.get("id").asInt !in known }) {
            return Answer(400, error(400, "Unknown subscription."))
        }
        asked.forEach { account.subscriptions[it.get("id").asInt] = it.get("subscribed").asBoolean }
        return Answer(200, userSubscriptions(account))
    }

    private fun deleteUser(account: Account, idSite: Int): Answer {
        account.sites.remove(idSite)
        tokens.values.removeAll { it === account }
        if (account.sites.isEmpty()) accounts.remove(account.email)
        return Answer(200, mapOf("deleted" to true))
    }

    /**
     * The group's other brands: every brand but the asking app's, their icons' paths made urls on
     * [base], the server's own address.
     */
    private fun brands(packageName: String?): Answer =
        Answer(200, mapOf("list_brand_account" to catalog.brands
            .filter { it.text("package") != packageName }
            .map { mapOf("name" to it.text("name"), "icon" to base.removeSuffix("/") + it.text("icon")) }))

    private fun user(account: Account, idSite: Int, token: String?): Map<String, Any?> = mapOf(
        "id" to account.id,
        "email" to account.email,
        "api_token" to token,
        "info" to account.info,
        "user_subscriptions" to userSubscriptions(account),
        "tag" to "site-$idSite-user-${account.id}"
    )

    private fun userSubscriptions(account: Account) = catalog.subscriptions.map {
        mapOf("subscription" to it, "subscribed" to (account.subscriptions[it.get("id").asInt] ?: false))
    }

    private fun invalidEmail(email: String): String? = when {
        email.isEmpty() -> "This value should not be blank."
        !Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email) -> "This value is not a valid email address."
        else -> null
    }

    private fun invalidPassword(password: String): String? = when {
        password.isEmpty() -> "This value should not be blank."
        password.length < 8 -> "This value is too short. It should have 8 characters or more."
        else -> null
    }

    private fun checkPassword(account: Account, password: String) =
        MessageDigest.isEqual(hash(account.salt, password).toByteArray(), account.passwordHash.toByteArray())

    private fun newSalt(): String = ByteArray(16).also { random.nextBytes(it) }.toHex()

    private fun hash(salt: String, password: String): String =
        MessageDigest.getInstance("SHA-256").digest((salt + password).toByteArray()).toHex()

    private fun newToken(account: Account): String =
        UUID.randomUUID().toString().replace("-", "").also { tokens[it] = account }

    private fun tokenOf(account: Account): String? = tokens.entries.lastOrNull { it.value === account }?.key

    private fun error(code: Int, message: String) = mapOf("code" to code, "message" to message)

    private fun fieldErrors(field: String, message: String) = JsonObject().apply {
        addProperty("code", 400)
        addProperty("message", "Validation Failed")
        add("errors", errorFields(mapOf(field to message)))
    }

    private fun errorFields(errors: Map<String, String>) = JsonObject().apply {
        errors.forEach { (field, message) ->
            add(field, gson.toJsonTree(listOf(mapOf("message" to message))))
        }
    }

    private fun json(body: String): JsonObject =
        if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java) ?: JsonObject()

    private fun JsonObject.text(name: String): String =
        get(name)?.takeUnless { it.isJsonNull }?.asString ?: ""

    private fun parseForm(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val parts = it.split('=', limit = 2)
            URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
        }

    private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

    private fun send(exchange: HttpExchange, answer: Answer) {
        val bytes = gson.toJson(answer.body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(answer.code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
