package com.solvilix.biz.conch.parts

/**
 * Where a conch part gets its sections.
 */
interface SectionRepository {
    suspend fun fetchSection(sectionId: String): Section
}
