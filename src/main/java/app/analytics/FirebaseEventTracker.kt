/*
 * Forwards app events and user properties to Firebase Analytics as an EventSink. log drops
 * excluded events and turns a WATCH_AD event that carries publisherRevenue into an ad_impression
 * event with a value and USD currency; every other event goes out under its own name. identifyUser
 * flattens the experiments list into numbered properties, then sets each property. Both paths
 * enable collection before each Firebase call, so collection is off when the wrapper is built and
 * turns on with the first event or property sent.
 */
package app.analytics

import android.os.Bundle
import analytics.toSnakeCase
import eventlog.EventSink
import logging.Logger2
import net.solbeno.glaad.api.events.model.EventName
import net.solbeno.glaad.api.events.model.EventProperties
import net.solbeno.glaad.api.events.model.LoggableEvent
import net.solbeno.glaad.api.events.model.UserProperties
import okhttp3.internal.toImmutableMap

class FirebaseEventTracker(private val firebase: FirebaseAnalyticsWrapper) : EventSink {

    override fun log(event: LoggableEvent) {
        // Events are matched by name against the EventName constants, so a PURCHASE_COINS event
        // returns here and nothing is sent.
        if (EXCLUDED_EVENTS.any { it.name == event.name }) {
            return
        }
        when {
            event.name == "WATCH_AD" -> {
                val publisherRevenue = event.properties.publisherRevenue
                // With no revenue, the event is not reported as an ad impression: after this log
                // line it leaves the when and is sent under its own name.
                if (publisherRevenue == null) {
                    Logger2.appLogger.log("Ad revenue event ${event.name} does not have publisherRevenue property")
                } else {
                    val bundle = Bundle()
                    // The revenue key is removed in its snake_case form, so the revenue appears
                    // only as the value parameter.
                    bundle.putAllFiltered(event.properties.properties - EventProperties::publisherRevenue.name.toSnakeCase())
                    bundle.putDouble("value", publisherRevenue)
                    bundle.putString("currency", "USD")
                    firebase.analytics.setAnalyticsCollectionEnabled(true)
                    firebase.analytics.logEvent("ad_impression", bundle)
                    return
                }
            }
        }
        val bundle = Bundle()
        bundle.putAllFiltered(event.properties.properties)
        firebase.analytics.setAnalyticsCollectionEnabled(true)
        firebase.analytics.logEvent(event.name, bundle)
        Logger2.appLogger.log("Firebase: Logging event=${event.name} bundle=$bundle")
    }

    override fun identifyUser(properties: UserProperties) {
        val allProperties = properties.properties.toMutableMap()
        val experiments = allProperties["experiments"]
        if (experiments is List<*>) {
            // A two-entry list becomes experiment1 and experiment2. An experiments value that is
            // not a list is dropped by the remove below.
            for ((i, value) in experiments.withIndex()) {
                allProperties["experiment${i + 1}"] = value
            }
        }
        allProperties.remove("experiments")

        for ((name, value) in allProperties.toImmutableMap()) {
            var strValue = value?.toString()
            // Only the flattened experiment keys get the placeholder, so an empty slot is still
            // set. Blank values under other keys pass through as they are.
            if (experimentKey.matches(name) && strValue != null && strValue.isBlank()) {
                strValue = "_empty_"
            }
            if (strValue == null) {
                firebase.analytics.setAnalyticsCollectionEnabled(true)
                firebase.analytics.setUserProperty(name, null)
                Logger2.appLogger.log("Firebase: Unsetting user property $name")
            } else {
                firebase.analytics.setAnalyticsCollectionEnabled(true)
                firebase.analytics.setUserProperty(name, strValue)
                Logger2.appLogger.log("Firebase: Logging user property $name=$strValue")
            }
        }
    }

    private fun Bundle.putAllFiltered(map: Map<*, *>) {
        for ((rawKey, value) in map) {
            // A key that is not a String throws ClassCastException here.
            val key = rawKey as String
            // Int, Short and Byte widen to Long, Float widens to Double, and a Boolean becomes 1
            // or 0. Nulls are skipped, and any other type is sent as its toString().
            when (value) {
                is String -> putString(key, value)
                is Long -> putLong(key, value)
                is Int -> putLong(key, value.toLong())
                is Short -> putLong(key, value.toLong())
                is Byte -> putLong(key, value.toLong())
                is Double -> putDouble(key, value)
                is Float -> putDouble(key, value.toDouble())
                is Boolean -> putInt(key, if (value) 1 else 0)
                is List<*>, is Set<*>, is Collection<*> -> {
                    Logger2.appLogger.log("Firebase Analytics does not support logging arrays. Ignoring $key=$value.")
                }
                null -> {}
                else -> putString(key, value.toString())
            }
        }
    }

    private companion object {
        // Events that are not forwarded to Firebase.
        private val EXCLUDED_EVENTS = listOf(
            EventName.PURCHASE_COINS,
        )
    }
}

/** The keys that the experiments list is flattened to: experiment1, experiment2, … */
private val experimentKey = Regex("experiment\\d+")
