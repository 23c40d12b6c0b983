/*
 * Gives one logging type, logging.Logger2, three names within app.logging.
 */
package app.logging

typealias Logger2 = logging.Logger2
typealias Logger = logging.Logger2
typealias AppLoggerHolder = logging.Logger2
