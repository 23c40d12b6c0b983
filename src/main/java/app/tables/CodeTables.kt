/*
 * Holds two integer arrays of 32 and 16 entries, each created filled with zeros.
 */
package app.tables

class CodeTables {
    val firstTable = IntArray(32)

    val secondTable = IntArray(16)
}
