package com.solvilix.biz.conch.parts

/**
 * One-shot commands of a conch part.
 */
sealed class PartEvent {
    /** Go on to the section sectionIndex of the course's task. */
    data class Navigate(
        val courseId: String,
        val taskId: String,
        val sectionIndex: Int,
        val isSpecial: Boolean,
    ) : PartEvent()
}
