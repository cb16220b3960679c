/*
 * Stand-in for the content API (players.webradio.example/wr_api3/): answers every endpoint of
 * app.webradio.WebRadioService from ContentData, computing each answer from the request.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.net.URLDecoder
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Errors go out as the app's ErrorResponse: {"status": ..., "reason": ...}. A user is the token of
 * the Authorization header (with or without "Bearer "); bookmarks, resume points and listened web
 * radios are kept per user while the server runs.
 */
class ContentBackend(private val data: ContentData) : HttpHandler {

    private class ApiError(val status: Int, val reason: String) : Exception(reason)

    private class UserState {
        val bookmarks = mapOf("podcasts" to LinkedHashSet<Int>(), "webradios" to LinkedHashSet(), "premiums" to LinkedHashSet())
        val progress = LinkedHashMap<Int, JsonObject>()
        val listened = ArrayDeque<Int>()
    }

    private class Request(val method: String, val path: List<String>, val query: Map<String, String>, val token: String?, val appId: String?, val body: String)

    private val users = HashMap<String, UserState>()
    private val gson = Gson()

    override fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            200 to answer(read(exchange))
        } catch (e: ApiError) {
            e.status to JsonObject().apply { addProperty("status", e.status); addProperty("reason", e.reason) }
        } catch (e: RuntimeException) {
            500 to JsonObject().apply { addProperty("status", 500); addProperty("reason", e.toString()) }
        }
        val bytes = if (body == null) ByteArray(0) else gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (body == null) 204 else status, if (body == null) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun read(exchange: HttpExchange): Request {
        val path = exchange.requestURI.rawPath.removePrefix(PATH).split('/').filter { it.isNotEmpty() }.map { decode(it) }
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            decode(k) to decode(v)
        }
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }
        val body = exchange.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
        return Request(exchange.requestMethod, path, query, token, exchange.requestHeaders.getFirst("x-app-id"), body)
    }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    // ----- routing

    private fun answer(r: Request): JsonElement? {
        val p = r.path
        fun at(vararg parts: String) = p.size == parts.size && parts.indices.all { parts[it] == "*" || parts[it] == p[it] }
        return when {
            r.method == "GET" && at("app", "configuration") -> obj("data" to configuration(r))
            r.method == "GET" && at("app", "update") -> obj("data" to data.app.get("update"))
            r.method == "GET" && at("app", "push-location-groups") -> { user(r); obj("data" to data.app.get("push_location_groups")) }
            r.method == "GET" && at("auto", "live") -> dataList(data.webradios.filter { it.has("_live") }.map { webradio(it) })
            r.method == "GET" && at("auto", "podcasts") -> autoPodcasts()
            r.method == "GET" && at("auto", "webradios") -> autoWebradios(r)
            r.method == "GET" && at("auto", "explorer") -> obj("data" to data.app.get("auto_explorer"))
            r.method == "GET" && at("brands", "*", "programs") -> programGrid(brandBySlug(p[1]))
            r.method == "GET" && at("brands", "*", "recently-played") -> recentlyPlayed(brandBySlug(p[1]))
            r.method == "GET" && at("brands", "*", "*") -> screen(r, brandBySlug(p[1]), p[2])
            r.method == "GET" && at("collections", "*") -> obj("data" to out(found("podcast_collection", p[1])))
            r.method == "GET" && at("episodes", "removed") -> obj("data" to data.app.get("removed_episodes"))
            r.method == "GET" && at("podcasts", "removed") -> obj("data" to data.app.get("removed_podcasts"))
            r.method == "GET" && at("episodes", "*") -> withIncluded(obj("data" to episode(found("episode", p[1]), r)), listOf(found("episode", p[1])))
            r.method == "GET" && at("podcasts", "*", "episodes") -> podcastEpisodes(r, found("podcast", p[1]))
            r.method == "GET" && at("podcasts", "*") -> obj("data" to podcastDetail(found("podcast", p[1])))
            r.method == "GET" && at("mixtapes") -> { user(r); dataList(data.mixtapes.map { mixtape(it) }) }
            r.method == "GET" && at("mixtapes", "*", "download") -> { user(r); obj("data" to obj("url" to JsonPrimitive(found("mixtape", p[1]).get("_download_url").asString))) }
            r.method == "GET" && at("premiums", "*", "on-air") -> obj("data" to onAir(found("webradio", p[1]).also { if (!it.get("is_premium").asBoolean) throw ApiError(404, "Not a premium web radio: ${p[1]}") }))
            r.method == "GET" && at("radioshows", "*") -> withIncluded(obj("data" to radioShowDetail(found("radioshow", p[1]), r)), radioShowEpisodes(found("radioshow", p[1])))
            r.method == "GET" && at("videos", "*") -> obj("data" to out(found("video", p[1])))
            r.method == "GET" && at("webradios") -> dataList(data.webradios.map { webradio(it) })
            r.method == "GET" && at("webradios", "recommended") -> recommended(r)
            r.method == "GET" && at("webradios", "autoplay") -> obj("data" to webradio(autoplay(r)))
            r.method == "GET" && at("webradios", "*", "tracklist") -> obj("data" to trackList(found("webradio", p[1]), r))
            r.method == "GET" && at("webradios", "*") -> obj("data" to webradio(found("webradio", p[1]).also { listened(r, it) }))
            r.method == "GET" && at("walls", "*") -> wall(r, p[1])
            r.method == "GET" && at("search") -> search(r)
            r.method == "GET" && at("search", "autocomplete") -> autocomplete(r)
            r.method == "GET" && at("search", "suggestions") -> obj("data" to data.app.get("search_suggestions"))
            r.method == "GET" && at("user", "bookmarks") -> userBookmarkIds(r)
            r.method == "GET" && at("user", "bookmarks", "*") -> userBookmarks(r, p[2])
            (r.method == "POST" || r.method == "DELETE") && at("user", "bookmarks", "*", "*") -> { bookmark(r, p[2], p[3]); null }
            r.method == "GET" && at("user", "episodes") -> userEpisodes(r, latest = false)
            r.method == "GET" && at("user", "episodes", "latest") -> userEpisodes(r, latest = true)
            r.method == "GET" && at("user", "progress") -> userProgress(r)
            r.method == "POST" && at("user", "progress") -> { updateProgress(r); null }
            r.method == "GET" && at("user", "recently-listened") -> recentlyListened(r)
            else -> throw ApiError(404, "No endpoint ${r.method} /${p.joinToString("/")}")
        }
    }

    // ----- lookups and checks

    private fun id(text: String): Int = text.toIntOrNull() ?: throw ApiError(400, "Not an id: $text")

    private fun found(type: String, text: String): JsonObject =
        data.find(type, id(text)) ?: throw ApiError(404, "No $type $text")

    private fun brandBySlug(slug: String): JsonObject =
        data.brands.firstOrNull { it.get("slug").asString == slug } ?: throw ApiError(404, "No brand $slug")

    private fun user(r: Request): UserState {
        val token = r.token ?: throw ApiError(401, "Sign-in required")
        return synchronized(users) { users.getOrPut(token) { UserState() } }
    }

    private fun optionalUser(r: Request): UserState? = r.token?.let { user(r) }

    private fun intParam(r: Request, name: String): Int? =
        r.query[name]?.let { it.toIntOrNull() ?: throw ApiError(400, "$name must be a number") }

    private fun requiredParam(r: Request, name: String): String =
        r.query[name]?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "Missing $name")

    // ----- JSON helpers

    private fun obj(vararg pairs: Pair<String, JsonElement?>) = JsonObject().apply {
        pairs.forEach { (k, v) -> add(k, v ?: JsonNull.INSTANCE) }
    }

    private fun arr(items: Iterable<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

    private fun ints(items: Iterable<Int>) = arr(items.map { JsonPrimitive(it) })

    /** A copy without the server's own "_" keys. */
    private fun out(o: JsonObject): JsonObject = JsonObject().apply {
        o.entrySet().filter { !it.key.startsWith("_") }.forEach { add(it.key, it.value.deepCopy()) }
    }

    private fun dataList(items: List<JsonElement>, included: List<JsonObject> = emptyList()) =
        obj("data" to arr(items), "included" to arr(included.map { out(it) }))

    /** Adds the podcasts and brands the given episodes refer to, for the app to resolve. */
    private fun withIncluded(response: JsonObject, episodes: List<JsonObject>): JsonObject {
        val podcasts = episodes.mapNotNull { data.find("podcast", it.getAsJsonObject("podcast_ref").get("id").asInt) }.distinct()
        val brands = podcasts.mapNotNull { p -> p.getAsJsonObject("brand_ref")?.let { data.find("brand", it.get("id").asInt) } }.distinct()
        response.add("included", arr((podcasts.map { podcast(it) } + brands.map { out(it) })))
        return response
    }

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    private fun date(d: Date) = JsonPrimitive(synchronized(dateFormat) { dateFormat.format(d) })

    private fun parseDate(s: String): Date = synchronized(dateFormat) {
        try {
            dateFormat.parse(s)
        } catch (e: java.text.ParseException) {
            throw ApiError(400, "Not a date: $s")
        }
    }

    private fun norm(s: String) = Normalizer.normalize(s, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase(Locale.ROOT)

    private fun <T> page(items: List<T>, r: Request, defaultPerPage: Int): Triple<List<T>, Int, Int> {
        val perPage = intParam(r, "per_page") ?: defaultPerPage
        val pageNo = intParam(r, "page") ?: 1
        if (perPage < 1 || pageNo < 1) throw ApiError(400, "page and per_page start at 1")
        val pages = maxOf(1, (items.size + perPage - 1) / perPage)
        return Triple(items.drop((pageNo - 1) * perPage).take(perPage), pageNo, pages)
    }

    // ----- content objects as the API sends them

    private fun brandOf(o: JsonObject): JsonElement =
        (o.getAsJsonObject("brand_ref")?.get("id") ?: o.get("_brand_id"))?.let { data.find("brand", it.asInt) }?.let { out(it) } ?: JsonNull.INSTANCE

    private fun webradio(w: JsonObject) = out(w).apply { add("brand", brandOf(w)) }

    private fun podcast(p: JsonObject): JsonObject = out(p).apply {
        addProperty("total_episodes", episodesOf(p).size)
        add("publisher", p.get("_publisher_id")?.let { data.find("publisher", it.asInt) }?.let { out(it) } ?: JsonNull.INSTANCE)
        add("brand", brandOf(p))
    }

    private fun podcastDetail(p: JsonObject): JsonObject = podcast(p)

    private fun episodesOf(p: JsonObject): List<JsonObject> = data.episodes
        .filter { it.getAsJsonObject("podcast_ref").get("id").asInt == p.get("id").asInt }
        .sortedByDescending { parseDate(it.get("release_date").asString) }

    private fun episode(e: JsonObject, r: Request): JsonObject = out(e).apply {
        add("resume_point", optionalUser(r)?.let { synchronized(users) { it.progress[e.get("id").asInt] } } ?: JsonNull.INSTANCE)
    }

    private fun mixtape(m: JsonObject): JsonObject = out(m).apply { add("brand", brandOf(m)) }

    private fun radioShow(s: JsonObject): JsonObject = out(s).apply { add("brand", brandOf(s)) }

    private fun replay(r: JsonObject): JsonObject = out(r).apply {
        add("podcast", r.get("_podcast_id")?.let { data.find("podcast", it.asInt) }?.let { podcast(it) } ?: JsonNull.INSTANCE)
    }

    private fun radioShowEpisodes(s: JsonObject): List<JsonObject> =
        s.getAsJsonArray("_podcast_ids")?.mapNotNull { data.find("podcast", it.asInt) }?.flatMap { episodesOf(it) } ?: emptyList()

    private fun radioShowDetail(s: JsonObject, r: Request): JsonObject = radioShow(s).apply {
        val episodes = radioShowEpisodes(s)
        add("episodes", arr(episodes.map { episode(it, r) }))
        add("podcasts", arr(s.getAsJsonArray("_podcast_ids")?.mapNotNull { data.find("podcast", it.asInt) }?.map { podcast(it) } ?: emptyList()))
        add("episode_highlight", episodes.firstOrNull()?.let { obj("title" to s.get("_highlight_title"), "episode" to episode(it, r)) } ?: JsonNull.INSTANCE)
        add("webradio_highlight", s.get("_webradio_id")?.let { data.find("webradio", it.asInt) }?.let { webradio(it) } ?: JsonNull.INSTANCE)
        add("marketings", arr(s.getAsJsonArray("_marketing_ids")?.mapNotNull { data.find("marketing", it.asInt) }?.map { out(it) } ?: emptyList()))
        add("ad_banner", s.get("_ad_banner") ?: JsonNull.INSTANCE)
    }

    private fun item(type: String, o: JsonObject, r: Request): JsonObject = when (type) {
        "podcast" -> podcast(o)
        "episode" -> episode(o, r)
        "mixtape" -> mixtape(o)
        "radioshow" -> radioShow(o)
        "replay" -> replay(o)
        "webradio" -> webradio(o)
        else -> out(o)
    }

    // ----- app

    private fun configuration(r: Request): JsonObject {
        val brandId = r.appId?.let { data.app.getAsJsonObject("app_brands").get(it)?.asInt } ?: data.brands.first().get("id").asInt
        return obj(
            "app_brand" to obj("type" to JsonPrimitive("brand"), "id" to JsonPrimitive(brandId)),
            "brands" to arr(data.brands.map { out(it) }),
            "webview_settings" to data.app.get("webview_settings"),
            "feature_flags" to data.app.get("feature_flags"),
        )
    }

    // ----- screens

    /** A brand's home (explorer, live, podcasts, webradios): its sections with their items looked up. */
    private fun screen(r: Request, brand: JsonObject, home: String): JsonObject {
        val sections = data.screens.getAsJsonObject(brand.get("slug").asString)?.getAsJsonArray(home)
            ?: throw ApiError(404, "No $home screen for ${brand.get("slug").asString}")
        val universe = intParam(r, "universe_id")
        val episodes = ArrayList<JsonObject>()
        val out = sections.map { it.asJsonObject }.map { s ->
            val section = out(s)
            s.getAsJsonObject("_items")?.let { items ->
                val type = items.get("type").asString
                val list = items.getAsJsonArray("ids").mapNotNull { data.find(type, it.asInt) }
                    .filter { type != "webradio" || universe == null || universe == 0 || it.get("universe_id")?.asInt == universe }
                if (type == "episode") episodes += list
                section.add("content_items", arr(list.map { item(type, it, r) }))
            }
            when (s.get("section_type").asString) {
                "webradio_recently_listened" ->
                    section.add("content_items", arr(listenedBy(optionalUser(r)).map { webradio(it) }))
                "live_radio_show" -> section.add("live_radio_show", onAir(data.find("webradio", brand.get("_live_webradio_id").asInt)!!))
                "podcast_highlight", "podcast_hero" -> {
                    val podcast = data.find("podcast", s.get("_podcast_id").asInt)!!
                    val latest = episodesOf(podcast).take(3)
                    episodes += latest
                    section.add("podcast", podcast(podcast))
                    section.add("episodes", arr(latest.map { episode(it, r) }))
                }
                "webradio_highlight" -> section.add("webradio", webradio(data.find("webradio", s.get("_webradio_id").asInt)!!))
                "video_highlight" -> section.add("video", out(data.find("video", s.get("_video_id").asInt)!!))
                "explorer_recently_played" -> section.add("brands", arr(data.brands.map { out(it) }))
            }
            section
        }
        return withIncluded(obj("data" to arr(out), "analytic_id" to JsonPrimitive("${brand.get("slug").asString}_$home")), episodes)
    }

    // ----- live, programme grid, tracks

    private fun minuteOfDay(cal: Calendar) = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)

    private fun hm(text: String) = text.split(':').let { it[0].toInt() * 60 + it[1].toInt() }

    private fun slotsOf(brand: JsonObject): JsonObject =
        data.programs.getAsJsonObject(brand.get("slug").asString) ?: throw ApiError(404, "No programme for ${brand.get("slug").asString}")

    /** What a live web radio's brand has on air now, from its programme. */
    private fun onAir(w: JsonObject): JsonObject {
        val brand = data.find("brand", w.getAsJsonObject("brand_ref").get("id").asInt)!!
        val now = minuteOfDay(Calendar.getInstance())
        val slots = slotsOf(brand).getAsJsonArray("slots").map { it.asJsonObject }
        val slot = slots.firstOrNull { now >= hm(it.get("start").asString) && now < hm(it.get("end").asString) } ?: slots.last()
        val show = data.find("radioshow", slot.get("radioshow_id").asInt)!!
        return obj(
            "webradio" to webradio(w),
            "radioshow" to radioShow(show),
            "live_video" to slot.get("live_video_id")?.let { data.find("video", it.asInt) }?.let { out(it) },
            "header_image" to show.get("header_image"),
            "poster_image" to show.get("poster_image"),
            "title" to show.get("name"),
            "subtitle" to show.get("description"),
            "timeslot" to JsonPrimitive("${slot.get("start").asString} - ${slot.get("end").asString}"),
            "brand" to out(brand),
        )
    }

    /** Seven days from today, each with the brand's daily slots dated on that day. */
    private fun programGrid(brand: JsonObject): JsonObject {
        val programme = slotsOf(brand)
        val days = (0 until 7).map { offset ->
            val day = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
                add(Calendar.DAY_OF_YEAR, offset)
            }
            fun at(minutes: Int) = Date(day.timeInMillis + minutes * 60_000L)
            obj(
                "date" to date(day.time),
                "label" to JsonPrimitive(SimpleDateFormat("EEEE d", Locale.FRANCE).apply { timeZone = day.timeZone }.format(day.time)),
                "slots" to arr(programme.getAsJsonArray("slots").map { it.asJsonObject }.map { slot ->
                    val show = data.find("radioshow", slot.get("radioshow_id").asInt)!!
                    obj(
                        "start_date" to date(at(hm(slot.get("start").asString))),
                        "end_date" to date(at(hm(slot.get("end").asString))),
                        "radioshow" to radioShow(show),
                        "video" to slot.get("replay_video_id")?.let { data.find("video", it.asInt) }?.let { out(it) },
                        "episodes" to arr(radioShowEpisodes(show).take(2).map { out(it) }),
                    )
                }),
            )
        }
        return obj("data" to obj("analytic_id" to programme.get("analytic_id"), "days" to arr(days)))
    }

    /**
     * A web radio plays its tracks in a loop from midnight UTC; the track at a moment follows from
     * the tracks' durations.
     */
    private fun trackAt(w: JsonObject, epochSeconds: Long): Pair<Int, Long> {
        val tracks = w.getAsJsonArray("_tracks") ?: throw ApiError(404, "No track list for ${w.get("id")}")
        val loop = tracks.sumOf { it.asJsonObject.get("duration_s").asLong }
        var t = Math.floorMod(epochSeconds, loop)
        tracks.forEachIndexed { i, track ->
            val d = track.asJsonObject.get("duration_s").asLong
            if (t < d) return i to (d - t)
            t -= d
        }
        return 0 to 0
    }

    private fun track(t: JsonObject) = obj(
        "type" to JsonPrimitive("track"), "id" to t.get("id"), "title" to t.get("title"), "artist" to t.get("artist"),
        "artwork_image" to t.get("artwork_image"), "track_type" to t.get("track_type"),
    )

    /** The tracks from start_at (a Unix time, now when 0 or absent) on, the current one first. */
    private fun trackList(w: JsonObject, r: Request): JsonObject {
        val tracks = w.getAsJsonArray("_tracks")?.map { it.asJsonObject } ?: throw ApiError(404, "No track list for ${w.get("id")}")
        val start = intParam(r, "start_at")?.takeIf { it > 0 }?.toLong() ?: (System.currentTimeMillis() / 1000)
        val (current, left) = trackAt(w, start)
        val next = (tracks.indices).map { tracks[(current + it) % tracks.size] }
        return obj("tracks" to arr(next.map { track(it) }), "current" to track(tracks[current]), "reload_interval" to JsonPrimitive(left))
    }

    /** The last ten tracks the brand's live radio played, the latest first. */
    private fun recentlyPlayed(brand: JsonObject): JsonObject {
        val live = data.find("webradio", brand.get("_live_webradio_id").asInt)!!
        val tracks = live.getAsJsonArray("_tracks").map { it.asJsonObject }
        var time = System.currentTimeMillis() / 1000
        val played = ArrayList<JsonObject>()
        while (played.size < 10) {
            val (i, left) = trackAt(live, time)
            val startedAt = time - (tracks[i].get("duration_s").asLong - left)
            played += obj("title" to tracks[i].get("title"), "artist" to tracks[i].get("artist"),
                "artwork_image" to tracks[i].get("artwork_image"), "played_at" to date(Date(startedAt * 1000)))
            time = startedAt - 1
        }
        return obj("data" to obj("analytic_id" to JsonPrimitive("${brand.get("slug").asString}_titles"), "tracks" to arr(played)))
    }

    // ----- web radios

    private fun listened(r: Request, w: JsonObject) {
        val user = optionalUser(r) ?: return
        synchronized(users) {
            user.listened.remove(w.get("id").asInt)
            user.listened.addFirst(w.get("id").asInt)
        }
    }

    private fun listenedBy(user: UserState?): List<JsonObject> =
        user?.let { synchronized(users) { it.listened.toList() } }.orEmpty().mapNotNull { data.find("webradio", it) }

    private fun recentlyListened(r: Request): JsonObject {
        val universe = intParam(r, "universe_id")
        return obj("data" to arr(listenedBy(optionalUser(r))
            .filter { universe == null || universe == 0 || it.get("universe_id")?.asInt == universe }.map { webradio(it) }))
    }

    /** Web radios the user has not bookmarked, free ones first. */
    private fun recommended(r: Request): JsonObject {
        val user = user(r)
        val mine = synchronized(users) { user.bookmarks.getValue("webradios") + user.bookmarks.getValue("premiums") }
        return dataList(data.webradios.filter { it.get("id").asInt !in mine }.sortedBy { it.get("is_premium").asBoolean }.map { webradio(it) })
    }

    /** A web radio that plays the artist (artist_id), else the first free one. */
    private fun autoplay(r: Request): JsonObject {
        val artist = intParam(r, "artist_id")
        return data.webradios.firstOrNull { w ->
            artist != null && w.getAsJsonArray("_tracks")?.any { t -> t.asJsonObject.get("artist_id")?.takeIf { !it.isJsonNull }?.asInt == artist } == true
        } ?: data.webradios.firstOrNull { !it.get("is_premium").asBoolean } ?: throw ApiError(404, "No web radio to play")
    }

    private fun autoWebradios(r: Request): JsonObject {
        val universe = intParam(r, "universe_id")
        return obj("data" to arr(data.catalogList("webradio_category").map { c ->
            obj("title" to c.get("name"), "webradios" to arr(data.webradios
                .filter { it.get("_category_id")?.asInt == c.get("id").asInt }
                .filter { universe == null || universe == 0 || it.get("universe_id")?.asInt == universe }
                .map { webradio(it) }))
        }))
    }

    private fun autoPodcasts(): JsonObject = obj("data" to arr(data.catalogList("podcast_category").map { c ->
        obj("title" to c.get("name"), "podcasts" to arr(data.podcasts.filter { it.get("_category_id")?.asInt == c.get("id").asInt }.map { podcast(it) }))
    }))

    // ----- podcasts

    /** A podcast's episodes, the latest first; per_page/page page them, ad_repeat is the data's. */
    private fun podcastEpisodes(r: Request, p: JsonObject): JsonObject {
        val all = episodesOf(p)
        val (items, _, _) = page(all, r, all.size.coerceAtLeast(1))
        return withIncluded(obj(
            "data" to arr(items.map { episode(it, r) }),
            "meta" to obj("total" to JsonPrimitive(all.size), "ad_repeat" to obj("repeat" to data.app.get("episode_ad_repeat"))),
        ), items)
    }

    // ----- walls

    /**
     * A "see all" list. Filters: category_id, collection_id, publisher_id, brand_id, podcast_id,
     * radioshow_id, q (in the name), from_library=true (the user's bookmarks), then page/per_page.
     */
    private fun wall(r: Request, kind: String): JsonObject {
        val type = when (kind) {
            "webradios" -> "webradio"; "podcasts" -> "podcast"; "episodes" -> "episode"; "mixtapes" -> "mixtape"
            "radioshows" -> "radioshow"; "publishers" -> "publisher"; "collections" -> "podcast_collection"
            "podcast-categories" -> "podcast_category"
            else -> throw ApiError(404, "No wall $kind")
        }
        var items = data.byType(type)
        fun filter(param: String, match: (JsonObject, Int) -> Boolean) {
            intParam(r, param)?.let { v -> items = items.filter { match(it, v) } }
        }
        filter("category_id") { o, v -> o.get("_category_id")?.asInt == v }
        filter("collection_id") { o, v -> o.getAsJsonArray("_collection_ids")?.any { it.asInt == v } == true }
        filter("publisher_id") { o, v -> o.get("_publisher_id")?.asInt == v }
        filter("brand_id") { o, v -> (o.getAsJsonObject("brand_ref")?.get("id") ?: o.get("_brand_id"))?.asInt == v }
        filter("podcast_id") { o, v -> o.getAsJsonObject("podcast_ref")?.get("id")?.asInt == v }
        filter("radioshow_id") { o, v -> data.find("radioshow", v)?.getAsJsonArray("_podcast_ids")?.any { it.asInt == (o.getAsJsonObject("podcast_ref")?.get("id")?.asInt ?: o.get("id").asInt) } == true }
        r.query["q"]?.takeIf { it.isNotBlank() }?.let { q -> items = items.filter { norm(it.get("name").asString).contains(norm(q)) } }
        if (r.query["from_library"] == "true") {
            val user = user(r)
            val ids = synchronized(users) {
                when (type) {
                    "podcast" -> user.bookmarks.getValue("podcasts").toSet()
                    "webradio" -> user.bookmarks.getValue("webradios") + user.bookmarks.getValue("premiums")
                    "episode" -> user.progress.keys.toSet()
                    else -> null
                }
            }
            if (ids != null) items = items.filter { it.get("id").asInt in ids }
        }
        if (type == "episode") items = items.sortedByDescending { parseDate(it.get("release_date").asString) }
        val (pageItems, _, _) = page(items, r, 50)
        val titles = data.app.getAsJsonObject("wall_titles")
        return withIncluded(obj(
            "data" to arr(pageItems.map { item(type, it, r) }),
            "meta" to obj("analytic_id" to JsonPrimitive("wall_$kind"), "title" to titles.get(kind),
                "columns_count" to obj("mobile" to JsonPrimitive(2), "tablet" to JsonPrimitive(4))),
        ), if (type == "episode") pageItems else emptyList())
    }

    // ----- search

    private val searchTypes = listOf("webradio", "podcast", "episode", "radioshow", "mixtape")

    private fun matches(q: String): List<Pair<String, JsonObject>> {
        val needle = norm(q)
        return searchTypes.flatMap { type -> data.byType(type).filter { norm(it.get("name").asString).contains(needle) }.map { type to it } }
    }

    /**
     * Content whose name holds q, of the type asked (type) or all; filter=recent keeps episodes of
     * the last 30 days. meta.types are the types found before the type is applied.
     */
    private fun search(r: Request): JsonObject {
        requiredParam(r, "platform")
        val found = matches(requiredParam(r, "q"))
        var items = r.query["type"]?.takeIf { it.isNotBlank() }?.let { t ->
            if (t !in searchTypes) throw ApiError(400, "Unknown type $t")
            found.filter { it.first == t }
        } ?: found
        when (r.query["filter"]) {
            null, "", "all" -> Unit
            "recent" -> {
                val since = System.currentTimeMillis() - 30L * 24 * 3600 * 1000
                items = items.filter { it.first != "episode" || parseDate(it.second.get("release_date").asString).time >= since }
            }
            else -> throw ApiError(400, "Unknown filter ${r.query["filter"]}")
        }
        val (pageItems, pageNo, pages) = page(items, r, 20)
        return withIncluded(obj(
            "data" to arr(pageItems.map { item(it.first, it.second, r) }),
            "meta" to obj("offset" to JsonPrimitive(pageNo), "pages" to JsonPrimitive(pages), "total" to JsonPrimitive(items.size),
                "types" to arr(found.map { it.first }.distinct().map { JsonPrimitive(it) })),
        ), pageItems.filter { it.first == "episode" }.map { it.second })
    }

    /** Names that hold q, with where q stands in each. */
    private fun autocomplete(r: Request): JsonObject {
        requiredParam(r, "platform")
        val q = requiredParam(r, "q")
        val needle = norm(q)
        return obj("data" to arr(matches(q).map { it.second.get("name").asString }.distinct().take(10).map { name ->
            val at = norm(name).indexOf(needle)
            obj("text" to JsonPrimitive(name), "highlights" to arr(listOf(obj("start" to JsonPrimitive(at), "end" to JsonPrimitive(at + q.length - 1)))))
        }))
    }

    // ----- user

    private fun kindType(kind: String) = when (kind) {
        "podcasts" -> "podcast"; "webradios", "premiums" -> "webradio"
        else -> throw ApiError(404, "No bookmark kind $kind")
    }

    private fun userBookmarkIds(r: Request): JsonObject {
        val user = user(r)
        return synchronized(users) {
            obj("data" to obj("podcasts" to ints(user.bookmarks.getValue("podcasts")),
                "webradios" to ints(user.bookmarks.getValue("webradios")), "premiums" to ints(user.bookmarks.getValue("premiums"))))
        }
    }

    private fun userBookmarks(r: Request, kind: String): JsonObject {
        val type = kindType(kind)
        val ids = synchronized(users) { user(r).bookmarks.getValue(kind).toList() }
        return dataList(ids.mapNotNull { data.find(type, it) }.map { item(type, it, r) })
    }

    /** A web radio bookmark takes a free radio, a premium bookmark a premium one. */
    private fun bookmark(r: Request, kind: String, idText: String) {
        val target = found(kindType(kind), idText)
        if (kind != "podcasts" && target.get("is_premium").asBoolean != (kind == "premiums")) {
            throw ApiError(400, "Web radio $idText does not go in $kind")
        }
        val user = user(r)
        synchronized(users) {
            val set = user.bookmarks.getValue(kind)
            if (r.method == "POST") set.add(target.get("id").asInt) else set.remove(target.get("id").asInt)
        }
    }

    /** Episodes of the bookmarked podcasts (or of podcast_id), the latest first; latest keeps one a podcast. */
    private fun userEpisodes(r: Request, latest: Boolean): JsonObject {
        val user = user(r)
        val podcastIds = intParam(r, "podcast_id")?.let { listOf(found("podcast", it.toString()).get("id").asInt) }
            ?: synchronized(users) { user.bookmarks.getValue("podcasts").toList() }
        val podcasts = podcastIds.mapNotNull { data.find("podcast", it) }
        var episodes = podcasts.flatMap { p -> episodesOf(p).let { if (latest) it.take(1) else it } }
            .sortedByDescending { parseDate(it.get("release_date").asString) }
        if (latest && r.query["push_play"] == "true") {
            episodes = episodes.filter { synchronized(users) { user.progress[it.get("id").asInt] }?.get("fully_played")?.asBoolean != true }
        }
        return withIncluded(dataList(episodes.map { episode(it, r) }), episodes)
    }

    private fun userProgress(r: Request): JsonObject {
        val user = user(r)
        return synchronized(users) {
            obj("data" to arr(user.progress.map { (id, point) -> obj("episode_id" to JsonPrimitive(id), "resume_point" to point.deepCopy()) }))
        }
    }

    /** Stores each sent point unless the stored one is more recent. */
    private fun updateProgress(r: Request) {
        val user = user(r)
        val body = runCatching { JsonParser.parseString(r.body).asJsonArray }.getOrNull() ?: throw ApiError(400, "A list of resume points is expected")
        val points = body.map { it.asJsonObject }.map { p ->
            val id = p.get("episode_id")?.asInt ?: throw ApiError(400, "Missing episode_id")
            data.find("episode", id) ?: throw ApiError(404, "No episode $id")
            val position = p.get("resume_position_ms")?.asLong ?: throw ApiError(400, "Missing resume_position_ms")
            val date = p.get("last_played_date")?.asString ?: throw ApiError(400, "Missing last_played_date")
            id to obj("asset_id" to JsonPrimitive(id), "resume_position_ms" to JsonPrimitive(position),
                "fully_played" to JsonPrimitive(p.get("fully_played")?.asBoolean ?: false), "last_played_date" to JsonPrimitive(date))
        }
        synchronized(users) {
            points.forEach { (id, point) ->
                val stored = user.progress[id]
                if (stored == null || !parseDate(stored.get("last_played_date").asString).after(parseDate(point.get("last_played_date").asString))) {
                    user.progress[id] = point
                }
            }
        }
    }

    companion object {
        const val PATH = "/wr_api3/"
    }
}
