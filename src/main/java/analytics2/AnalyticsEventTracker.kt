/*
 * Filters each logged event against a fixed list of names and forwards only the matches to
 * AdsManager. Ad-watch revenue and coin purchases go through revenue tracking first. Everything
 * else, and any revenue event that falls through, is sent as a plain JSON event. identifyUser
 * copies the user's zid into AdsManager's stored state, but only once AdsManager reports it is
 * ready. The class holds no mutable state, only the fixed name lists.
 */
package analytics2

import android.content.SharedPreferences
import app.ads.AdsManager
import app.ads.Utils
import logging.Logger2
import analytics.toSnakeCase
import eventlog.EventSink
import net.solbeno.glaad.api.events.model.EventName
import net.solbeno.glaad.api.events.model.EventProperties
import net.solbeno.glaad.api.events.model.LoggableEvent
import net.solbeno.glaad.api.events.model.UserProperties
import org.json.JSONException
import org.json.JSONObject

/** Forwards session events and the user id to [AdsManager]. */
class AnalyticsEventTracker : EventSink {

    /**
     * Used twice: as the start of sessionEvents, and again in log to fold every generation event
     * into one tracked name.
     */
    private val generationEvents =
        listOf(
            EventName.GENERATE_FROM_PROMPT,
            EventName.GENERATE_FROM_IMAGE,
            EventName.GENERATE_FROM_INPAINT,
            EventName.REGENERATE_IMAGE,
        )

    /**
     * Only events whose name matches an entry here reach AdsManager; log ignores any other name.
     */
    private val sessionEvents =
        ArrayList<EventName>(generationEvents).apply {
            addAll(
                listOf(
                    EventName.OPEN_APP,
                    EventName.RESUME_APP,
                    EventName.SUSPEND_APP,
                    EventName.WATCH_AD,
                    EventName.PURCHASE_COINS,
                    EventName.LOGIN_SUCCESSFUL,
                )
            )
        }

    private val uiEvents =
        listOf(
            EventName.CLICK_BOTTOM_BAR,
            EventName.NAVIGATE_BACK,
            EventName.CLICK_OFFERWALL_OFFER,
            EventName.OUT_OF_COINS,
            EventName.CLICK_LOGIN,
            EventName.SUBMIT_REASON,
            EventName.START_ONBOARDING,
            EventName.ONBOARDING_SCREEN,
            EventName.COMPLETE_ONBOARDING,
            EventName.OPEN_SESSION,
            EventName.DOWNLOAD_IMAGE,
            EventName.EDIT_BACKGROUND,
            EventName.EDIT_TEXT,
            EventName.EDIT_INPAINT,
            EventName.SUBMIT_FEEDBACK,
            EventName.CLICK_IMAGE,
            EventName.CLICK_REMIX,
        )

    /**
     * Matching compares enum constant names with the event's string name, so an event name spelled
     * differently from its constant is never forwarded.
     */
    override fun log(loggableEvent: LoggableEvent) {
        sessionEvents
            .firstOrNull { type -> type.name == loggableEvent.name }
            ?.run {
                // With revenue present, the publisherRevenue entry (under its snake_case key) is
                // dropped, then a USD currency, the revenue and a revenue flag are added. If
                // building that JSON throws, revenue is tracked directly instead.
                if (loggableEvent.name == "WATCH_AD") {
                    val publisherRevenue = loggableEvent.properties.publisherRevenue
                    if (publisherRevenue != null) {
                        val revenue = publisherRevenue.toDouble()
                        val propertiesWithCurrency =
                            JSONObject(loggableEvent.properties.properties - EventProperties::publisherRevenue.name.toSnakeCase()).apply {
                                try {
                                    put("pcc", "USD")
                                    put("r", revenue)
                                    put("is_revenue_event", true)
                                    AdsManager.trackEvent(loggableEvent.name, this)
                                } catch (ignore: JSONException) {
                                    Utils.logException(ignore)
                                    AdsManager.trackRevenue(
                                        loggableEvent.name,
                                        "USD",
                                        revenue,
                                    )
                                }
                            }
                        // Returning here stops the same ad event from also being sent through the
                        // generic path below.
                        return
                    } else {
                        // Without revenue the event is still tracked, through the generic path
                        // with its properties unchanged.
                        Logger2.INSTANCE.log(
                            "Revenue event ${loggableEvent.name} does not have publisherRevenue property"
                        )
                    }
                } else if (loggableEvent.name == "PURCHASE_COINS") {
                    // A missing currency or micro price throws IllegalArgumentException, which log
                    // does not catch.
                    val currency = requireNotNull(loggableEvent.properties.currency)
                    // Example: 1_990_000 micros gives (1_990_000 + 5000) / 10000 = 199 cents,
                    // which is 1.99; 1_234_567 micros gives 123 cents, which is 1.23.
                    val microPrice = requireNotNull(loggableEvent.properties.microPrice)
                    // Round micros to the nearest cent, then convert cents to currency units
                    if (
                        AdsManager.trackRevenue(
                            loggableEvent.name,
                            currency,
                            (microPrice.toLong() + 5000) / 10000 / 100.0,
                        )
                    ) {
                        // If trackRevenue returns false, the purchase falls through and is also
                        // sent as a generic event.
                        return
                    }
                }

                val amplitudeProperties = JSONObject()

                // Every property is copied with its key unchanged; nothing is removed, unlike the
                // ad-revenue path.
                loggableEvent.properties.properties.forEach { (key, value) ->
                    amplitudeProperties.put(key, value)
                }

                // All generation events are tracked under one shared name
                val eventName =
                    if (generationEvents.any { x -> x.name == loggableEvent.name })
                        "GENERATE_FROM_ANY"
                    else loggableEvent.name

                // Example: REGENERATE_IMAGE is sent as GENERATE_FROM_ANY, while OPEN_APP keeps its
                // own name.
                AdsManager.trackEvent(eventName, amplitudeProperties)
            }
    }

    override fun identifyUser(userProperties: UserProperties) {

        // A null zid, or AdsManager not being ready, makes this a no-op, and nothing retries it
        // later.
        userProperties.zid?.let { userId ->
            try {
                if (AdsManager.isReady) {
                    AdsManager.state.apply {
                        val editor: SharedPreferences.Editor = prefs().edit()
                        editor.putString("custom_user_id", userId)
                        // commit writes synchronously on the calling thread. The id is stored
                        // before the in-memory session copy is updated, and a null sessionData is
                        // skipped.
                        editor.commit()
                        sessionData?.customUserId = userId
                    }
                }
            } catch (e: RuntimeException) {
                // A RuntimeException is both reported to AdsManager and logged locally, and is not
                // rethrown.
                AdsManager.reportError(e)
                Utils.logException(e)
            }
        }
    }
}
