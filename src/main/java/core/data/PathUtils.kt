/*
 * The whitespace regex is built once by WhitespaceRegexFactory, on first access, with lazy's
 * default synchronized initialization.
 */
package core.data

val whitespaceRegex: Lazy<Regex> = lazy(WhitespaceRegexFactory)

fun trailingSlash(): String = if (!"".endsWith('/')) "/" else ""
