/*
 * Image and video kinds; value is stored in tag_crossref rows.
 */
package unnamed

enum class MediaType(@JvmField val value: Int) { IMAGE(0), VIDEO(1) }
