/*
 * Lets callers name the Logger2 object as Logger; both are the same object.
 */
package logging

typealias Logger = Logger2
