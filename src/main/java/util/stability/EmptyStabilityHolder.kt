/*
 * Declares a class with no members or fields, so its instances carry no state.
 */
package util.stability

class EmptyStabilityHolder
