// Stand-in for AndroidX's TextDirectionHeuristicsCompat, which keeps FirstStrong package-private.
// Only FirstStrong is given: its callers check the type and run the algorithm themselves.
package androidx.core.text

object TextDirectionHeuristicsCompat {

    /**
     * Empty here, unlike AndroidX's FirstStrong, which implements checkRtl.
     */
    class FirstStrong

}
