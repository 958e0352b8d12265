// Stand-in for AppCompat's ToolbarActionBar, which keeps the class and these fields
// package-private: a platform Toolbar and the window callback that menu events go to.
package androidx.appcompat.app

import android.view.Window
import android.widget.Toolbar
import androidx.appcompat.widget.DecorToolbar

/**
 * AppCompat's constructor also takes a title and sets the toolbar up; this one just keeps both
 * arguments.
 */
class ToolbarActionBar(toolbar: Toolbar, windowCallback: Window.Callback) {

    @JvmField
    val mDecorToolbar = DecorToolbar(toolbar)

    @JvmField
    val mWindowCallback = windowCallback

}
