// Stand-in for AppCompat's MenuPresenter, whose AAR can't stand on a Maven class path: only the
// Callback that MarkdownElementType implements.
package androidx.appcompat.view.menu

interface MenuPresenter {

    interface Callback {

        fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean)

        fun onOpenSubMenu(subMenu: MenuBuilder): Boolean

    }

}
