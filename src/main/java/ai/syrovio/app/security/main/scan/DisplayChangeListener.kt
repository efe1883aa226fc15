/*
 * All three DisplayListener callbacks have empty bodies, so display additions, changes and
 * removals trigger no action.
 */
package ai.syrovio.app.security.main.scan

import android.hardware.display.DisplayManager

class DisplayChangeListener : DisplayManager.DisplayListener {
    override fun onDisplayAdded(displayId: Int) {
    }

    override fun onDisplayChanged(displayId: Int) {
    }

    override fun onDisplayRemoved(displayId: Int) {
    }
}
