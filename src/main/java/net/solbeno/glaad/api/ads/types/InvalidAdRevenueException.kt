/*
 * IllegalStateException whose message carries the ad revenue value that was rejected.
 */
package net.solbeno.glaad.api.ads.types

class InvalidAdRevenueException(value: Double) : IllegalStateException("Received invalid ad revenue value $value")
