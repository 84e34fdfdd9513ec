package app.assist

/**
 * What the assist pages ask of their presenter (AssistPresenterImpl).
 */
interface AssistPresenter {
    fun start()
}
