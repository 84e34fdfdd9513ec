package schedule.service

/**
 * The support page address, with the user, app version and device filled in as its parameter.
 */
interface SupportUrlUseCase {
    fun getSupportUrl(): String
}
