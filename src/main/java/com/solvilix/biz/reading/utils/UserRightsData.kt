/*
 * Holds one rights row: icon and title resource IDs, and a nullable highlight flag defaulting to
 * false.
 */
package com.solvilix.biz.reading.utils

internal data class UserRightsData(
    val icon: Int,
    val title: Int,
    var highlight: Boolean? = false,
)
