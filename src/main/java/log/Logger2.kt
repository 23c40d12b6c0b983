/*
 * Makes logging.Logger2 importable from the log package under its own name.
 */
package log

typealias Logger2 = logging.Logger2
