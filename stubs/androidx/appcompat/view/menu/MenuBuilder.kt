// Stand-in for AppCompat's MenuBuilder, whose AAR can't stand on a Maven class path. The platform's
// menu builder does the work, so that it is the android.view.Menu that Window.Callback takes.
package androidx.appcompat.view.menu

import android.content.Context

class MenuBuilder(context: Context) : com.android.internal.view.menu.MenuBuilder(context)
