package app.syrovio.interactor

/**
 * Start, stop, pause and resume notifications.
 */
interface ProgressListener {
    fun onStart()
    fun onStop()
    fun onPause()
    fun onResume()
}
