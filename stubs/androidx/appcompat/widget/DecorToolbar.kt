// Stand-in for AppCompat's DecorToolbar, whose AAR can't stand on a Maven class path. It hands on
// to a platform Toolbar.
package androidx.appcompat.widget

import android.widget.Toolbar

/**
 * AppCompat's DecorToolbar is an interface; here it is a class forwarding one call.
 */
class DecorToolbar(private val toolbar: Toolbar) {

    fun dismissPopupMenus() {
        toolbar.dismissPopupMenus()
    }

}
