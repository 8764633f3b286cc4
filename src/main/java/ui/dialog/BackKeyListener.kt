/*
 * A stateless key listener. Because it keeps nothing, one object can serve every dialog it is set
 * on.
 */
package ui.dialog

import android.content.DialogInterface
import android.view.KeyEvent

/** One shared key listener for the loading dialogs; Java reads it as BackKeyListener.INSTANCE. */
object BackKeyListener : DialogInterface.OnKeyListener {

    @JvmStatic
    val instance: BackKeyListener
        get() = this

    override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
        // Consumes the home and search keys; every other key, back included, passes through.
        return keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH
    }
}
