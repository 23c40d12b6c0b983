/*
 * Lets code in package xi use logging.Logger2 under the same name.
 */
package xi

typealias Logger2 = logging.Logger2
