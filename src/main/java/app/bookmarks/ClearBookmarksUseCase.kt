package app.bookmarks

import app.resume.ResumePointDao

/**
 * Forgets the places kept in episodes (resume points) once the user signs out.
 */
class ClearBookmarksUseCase(private val resumePointDao: ResumePointDao) {

    suspend fun execute(params: Unit) {
        resumePointDao.deleteAll()
    }
}
