package detection

import app.syrovio.interactor.AppContainer
import com.scottyab.rootbeer.RootBeer

/** Whether the device is rooted, by the RootBeer library's overall verdict. */
object RootDetector {
    /**
     * A new RootBeer check runs on every read; the result is not cached.
     */
    val isRooted: Boolean get() = RootBeer(AppContainer.context).isRooted
}
