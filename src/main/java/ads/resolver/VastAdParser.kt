/*
 * Builds the ad.vast model from one parsed VAST Ad node. parseAd reads the attributes and children
 * shared by both ad kinds from whichever of InLine or Wrapper is present, then branches to build
 * an InLine or a Wrapper. Both branches get creative ids, universal ids and companions from
 * parseCreative, and tracking and clicks from parseLinear. InLine creatives also get a duration,
 * media files and caption files, while Wrapper creatives keep only the WrapperLinear.
 * parseTracking discards tracking entries whose event is not a known TrackingEventType. Unknown
 * adType or delivery values raise IllegalStateException through error(), and non-numeric text in
 * integer fields raises NumberFormatException from toInt or toLong.
 */
package ads.resolver

import ad.vast.*
import parser.attribute
import parser.childOrNull
import parser.children
import parser.requireAttribute
import parser.requireChild
import xml.VastAdData

/**
 * Pretvara XML VAST oglasa u objekte modela.
 *
 * FUNKCIJA:
 * - parseAd čita InLine ili Wrapper deo VAST-a
 * - Linear parsira video sadržaj, tracking i click URL-ove
 * - Creative / Companion parsira creative i companion podatke
 * - vraća objekte iz ad.vast modela
 */
internal object VastAdParser {
    // Zajednički ulaz za parsiranje jednog oglasa bez obzira da li je InLine ili Wrapper.
    fun parseAd(source: VastAdData): Ad {
        // InLine is checked first and Wrapper is required only when InLine is absent, so a node
        // with both is treated as InLine.
        val inline = source.childOrNull("InLine")
        // Despite its name, this holds the InLine node when one exists, so every common field
        // below is read from whichever element was found.
        val wrapper = inline ?: source.requireChild("Wrapper")
        val id = source.attribute("id")
        // This uses the lenient parseBoolean below, so "1" gives true and "0" gives false.
        val conditionalAd = source.attribute("conditionalAd")?.let { it.parseBoolean() }
        // Only whole numbers are accepted, so a value like "1.5" throws NumberFormatException.
        val sequence = source.attribute("sequence")?.toInt()
        // The attribute must match an AdType value exactly, including case. An absent attribute
        // gives null, and an unmatched one throws with the list of allowed values.
        val adType = source.attribute("adType")?.let { value ->
            AdType.entries.firstOrNull { it.value == value }
                ?: error("Unknown adType `$value`. Expected one of: `${AdType.entries.joinToString { "`${it.value}`" }}`.")
        }
        // AdSystem is required, while its version attribute may be missing.
        val adSystemNode = wrapper.requireChild("AdSystem")
        val adSystem = AdSystem(adSystemNode.text, adSystemNode.attribute("version"))
        val impressions = wrapper.children("Impression").map {
            Impression(it.text, it.attribute("id"))
        }
        // This keeps the text of each Error child in document order, and gives an empty list when
        // there are none.
        val errors =
            wrapper.children("Error").map {
                it.text
            }
        // Pricing is optional, but when it is present both model and currency are required.
        val pricing = wrapper.childOrNull("Pricing")?.let {
            Pricing(it.requireAttribute("model"), it.requireAttribute("currency"), it.text)
        }
        val viewableImpression = wrapper.childOrNull("ViewableImpression")?.let {
            ViewableImpression(
                id = it.attribute("id"),
                viewable = it.children("Viewable").map { node -> node.text },
                notViewable = it.children("NotViewable").map { node -> node.text },
                viewUndetermined = it.children("ViewUndetermined").map { node -> node.text },
            )
        }
        // A missing AdVerifications container gives an empty list, and every Verification inside
        // it must have a vendor.
        val adVerifications = wrapper.childOrNull("AdVerifications")?.children("Verification")?.map { node ->
            val vendor = node.requireAttribute("vendor")

            // browserOptional uses the standard toBoolean, not parseBoolean, so only "true" in any
            // case gives true and "1" gives false.
            val jsResources = node.children("JavaScriptResource").map { resource ->
                JavaScriptResource(
                    apiFramework = resource.requireAttribute("apiFramework"),
                    browserOptional = resource.attribute("browserOptional")?.toBoolean(),
                    text = resource.text,
                )
            }

            val executableResources = node.children("ExecutableResource").map { resource ->
                ExecutableResource(
                    apiFramework = resource.requireAttribute("apiFramework"),
                    type = resource.requireAttribute("type"),
                    text = resource.text,
                )
            }

            // Unlike parseTracking, these entries keep the raw event string, and no unknown event
            // is dropped.
            val trackingEvents = node.childOrNull("TrackingEvents")?.children("Tracking")?.map { tracking ->
                TrackingEvent(
                    event = tracking.requireAttribute("event"),
                    text = tracking.text,
                )
            } ?: emptyList()

            // Every VerificationParameters child is kept, not only the first.
            val verificationParameters = node.children("VerificationParameters").map { it.text }

            Verification(
                vendor = vendor,
                javaScriptResources = jsResources,
                executableResources = executableResources,
                trackingEvents = trackingEvents,
                verificationParameters = verificationParameters,
            )
        } ?: emptyList()
        // xmlEncoded also uses the standard toBoolean, so "1" gives false here.
        val adParameters = wrapper.childOrNull("AdParameters")?.let {
            AdParameters(it.attribute("xmlEncoded")?.toBoolean(), it.text)
        }
        // InLine i Wrapper oglasi se parsiraju odvojeno.
        return when {
            // In this branch the Creatives element is required, while the Wrapper branch allows it
            // to be absent. For Wrapper, a missing followAdditionalWrappers defaults to true, a
            // missing allowMultipleAds to false, fallbackOnNoAd stays null, and VASTAdTagURI is
            // required.
            inline != null -> InLine(
                id = id,
                conditionalAd = conditionalAd,
                sequence = sequence,
                adSystem = adSystem,
                errors = errors,
                pricing = pricing,
                impressions = impressions,
                creatives = inline.requireChild("Creatives").children("Creative").map {
                    // parseCreative supplies the id, adId, sequence, universal ids and companions
                    // that both branches share.
                    val creative = it.parseCreative()
                    // The Linear node is read twice: parseLinear gives tracking and clicks, and
                    // the rest of this block adds the InLine-only fields.
                    val linear = it.childOrNull("Linear")?.let {
                        val wrapperLinear = it.parseLinear()
                        Linear(
                            duration = it.requireChild("Duration").text.parseTime(),
                            mediaFiles = it.requireChild("MediaFiles").children("MediaFile").map {
                                // delivery is required and must match a DeliveryType value
                                // exactly, otherwise error() throws with the accepted values.
                                val delivery = it.requireAttribute("delivery")
                                val deliveryType =
                                    DeliveryType.entries.firstOrNull { deliveryType -> deliveryType.value == delivery }
                                        ?: error("Unknown deliveryType `$delivery`. Expected one of: `${DeliveryType.entries.joinToString { "`${it.value}`" }}`.")

                                // width and height are required integers, the bitrate fields are
                                // optional integers, and fileSize is parsed as a Long.
                                MediaFile(
                                    fileUrl = it.text,
                                    deliveryType = deliveryType,
                                    type = it.requireAttribute("type"),
                                    width = it.requireAttribute("width").toInt(),
                                    height = it.requireAttribute("height").toInt(),
                                    bitrate = it.attribute("bitrate")?.toInt(),
                                    minBitrate = it.attribute("minBitrate")?.toInt(),
                                    maxBitrate = it.attribute("maxBitrate")?.toInt(),
                                    scalable = it.attribute("scalable")?.let { it.parseBoolean() },
                                    maintainAspectRatio = it.attribute("maintainAspectRatio")?.let { it.parseBoolean() },
                                    mediaType = it.attribute("mediaType"),
                                    codec = it.attribute("codec"),
                                    fileSize = it.attribute("fileSize")?.toLong(),
                                    apiFramework = it.attribute("apiFramework"),
                                )
                            },
                            closedCaptionFiles = it.requireChild("MediaFiles").childOrNull("ClosedCaptionFiles")?.children("ClosedCaptionFile")?.map {
                                // Captions sit under the same required MediaFiles node, and a
                                // missing ClosedCaptionFiles element gives an empty list.
                                ClosedCaptionFile(
                                    fileUrl = it.text,
                                    type = it.attribute("type"),
                                    language = it.attribute("language"),
                                )
                            } ?: emptyList(),
                            trackingEvents = wrapperLinear.trackingEvents,
                            skipOffset = it.attribute("skipoffset")?.parseTime(),
                            videoClicks = wrapperLinear.videoClicks,
                        )
                    }
                    // The shared creative fields are copied across, and linear is null when the
                    // creative has no Linear child.
                    InlineCreative(
                        id = creative.id,
                        adId = creative.adId,
                        sequence = creative.sequence,
                        linear = linear,
                        universalAdIds = creative.universalAdIds,
                        companionAds = creative.companionAds,
                    )
                },
                adTitle = inline.requireChild("AdTitle").text,
                description = inline.childOrNull("Description")?.text,
                adServingId = inline.childOrNull("AdServingId")?.text,
                adType = adType,
                viewableImpression = viewableImpression,
                adVerifications = adVerifications,
                advertiser = inline.childOrNull("Advertiser")?.let {
                    // The advertiser id is optional, and the element text is the advertiser value.
                    Advertiser(it.attribute("id"), it.text)
                },
                expires = inline.childOrNull("Expires")?.text?.toInt(),
                adParameters = adParameters,
            )

            else -> Wrapper(
                id = id,
                conditionalAd = conditionalAd,
                sequence = sequence,
                adSystem = adSystem,
                impressions = impressions,
                errors = errors,
                pricing = pricing,
                creatives = wrapper.childOrNull("Creatives")?.children("Creative")?.map {
                    // The same parseCreative call is reused, but here a Creatives element may be
                    // missing, which gives an empty list.
                    val creative = it.parseCreative()
                    // Wrapper creatives keep only tracking and clicks, with no duration or media
                    // files.
                    val linear = it.childOrNull("Linear")?.parseLinear()
                    WrapperCreative(
                        id = creative.id,
                        adId = creative.adId,
                        sequence = creative.sequence,
                        linear = linear,
                        universalAdIds = creative.universalAdIds,
                        companionAds = creative.companionAds,
                    )
                } ?: emptyList(),
                vastAdTagUri = wrapper.requireChild("VASTAdTagURI").text,
                followAdditionalWrappers = wrapper.attribute("followAdditionalWrappers")?.parseBoolean() ?: true,
                allowMultipleAds = wrapper.attribute("allowMultipleAds")?.parseBoolean() ?: false,
                fallbackOnNoAd = wrapper.attribute("fallbackOnNoAd")?.parseBoolean(),
                adType = adType,
                viewableImpression = viewableImpression,
                adVerifications = adVerifications,
                adParameters = adParameters,
            )
        }
    }
    // Čita Linear node koji sadrži tracking događaje i klikove za video oglas.

    fun VastAdData.parseLinear(): WrapperLinear {
        // Tracking entries with unknown events are dropped by mapNotNull, and a missing
        // TrackingEvents element gives an empty list.
        return WrapperLinear(
            trackingEvents = childOrNull("TrackingEvents")?.children("Tracking")?.mapNotNull {
                it.parseTracking()
            } ?: emptyList(),
            videoClicks = childOrNull("VideoClicks")?.let {
                // videoClicks is null when VideoClicks is absent; inside it ClickThrough is
                // optional, and every ClickTracking and CustomClick is kept.
                VideoClicks(
                    clickThrough = it.childOrNull("ClickThrough")?.let {
                        ClickThrough(it.attribute("id"), it.text)
                    },
                    clickTrackings = it.children("ClickTracking").map {
                        ClickTracking(it.attribute("id"), it.text)
                    },
                    customClicks = it.children("CustomClick").map {
                        CustomClick(it.attribute("id"), it.text)
                    },
                )
            },
        )
    }
    // Pored true/false, vrednost "0" je false, a svaka druga true.

    fun String.parseBoolean(): Boolean {
        // The strict check matches only lowercase "true" or "false", so any other spelling falls
        // to the "0" test. For example, "1" gives true.
        return toBooleanStrictOrNull() ?: (this != "0")
    }

    /**
     * Each Companion needs integer width and height. Its other sizes are optional, and the slot id
     * is read from the attribute spelled adSlotID.
     */
    fun VastAdData.parseCreative(): CreativeData {
        val companions = childOrNull("CompanionAds")?.children("Companion")?.map {
            CompanionAd(
                width = it.requireAttribute("width").toInt(),
                height = it.requireAttribute("height").toInt(),
                id = it.attribute("id"),
                assetWidth = it.attribute("assetWidth")?.toInt(),
                assetHeight = it.attribute("assetHeight")?.toInt(),
                expandedWidth = it.attribute("expandedWidth")?.toInt(),
                expandedHeight = it.attribute("expandedHeight")?.toInt(),
                apiFramework = it.attribute("apiFramework"),
                adSlotId = it.attribute("adSlotID"),
                pxratio = it.attribute("pxratio")?.toInt(),
                trackingEvents = it.childOrNull("TrackingEvents")?.children("Tracking")?.mapNotNull {
                    // Unknown tracking events become null here and are filtered out.
                    it.parseTracking()
                } ?: emptyList(),
                staticResources = it.children("StaticResource").map {
                    StaticResource(
                        creativeType = it.requireAttribute("creativeType"),
                        fileUrl = it.text,
                    )
                },
                companionClickThrough = it.childOrNull("CompanionClickThrough")?.let {
                    CompanionAdClickThrough(
                        targetUrl = it.text,
                        id = it.attribute("id"),
                    )
                },
            )
        } ?: emptyList()

        // adId tries the spellings adId, AdID and adID in that order, and the first one present
        // wins.
        return CreativeData(
            id = attribute("id"),
            adId = attribute("adId") ?: attribute("AdID") ?: attribute("adID"),
            sequence = attribute("sequence")?.toInt(),
            universalAdIds = children("UniversalAdId").map {
                // idRegistry is required, and idValue falls back to the element text when the
                // attribute is missing.
                UniversalAdId(
                    idRegistry = it.requireAttribute("idRegistry"),
                    idValue = it.attribute("idValue") ?: it.text,
                )
            },
            companionAds = companions,
        )
    }

    // Nepoznat tip događaja daje null.
    fun VastAdData.parseTracking(): Tracking? {
        // The event attribute is read inside the predicate, so it is looked up again for each
        // candidate, and a missing attribute fails on the first comparison.
        val eventType = TrackingEventType.entries.firstOrNull {
            it.value == requireAttribute("event")
        } ?: return null
        // offset is kept as the raw attribute string or null, and url is the element text.
        return Tracking(
            event = eventType,
            url = text,
            offset = attribute("offset"),
        )
    }
}
