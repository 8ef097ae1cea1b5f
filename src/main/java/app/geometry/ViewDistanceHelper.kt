/*
 * Provides small geometry helpers: linear interpolation, point-to-point distance, and the farthest
 * corner of a rectangle from a point. The class satisfies its three interfaces by handing both
 * offset calls straight to the given helper and by doing nothing in run.
 */
package app.geometry

import android.view.View
import androidx.recyclerview.widget.o
import app.layout.ViewOffsetListener
import app.ui.DistanceProvider
import io.fabric.sdk.android.services.common.k_2

open class ViewDistanceHelper() : ViewOffsetListener, DistanceProvider, k_2 {
    // The arguments are not used.
    constructor(text: String, number: Int) : this()

    override fun startOffset(helper: o): Int {
        return helper.m()
    }

    override fun endOffset(targetView: View, helper: o): Int {
        return helper.g(targetView)
    }

    override fun run() {}

    companion object {
        val ATTRS_PRIMARY: IntArray = intArrayOf(
                2130968924,
                2130968928,
                2130968929,
                2130968934)
        val ATTRS_SECONDARY: IntArray = intArrayOf(
                2130968927,
                2130968932)

        /**
         * Fraction 0 gives start and 1 gives end; for example, 0 to 10 at 0.5 gives 5. Fractions
         * are not clamped, so values outside 0..1 extrapolate.
         */
        fun lerp(start: Float, end: Float, fraction: Float): Float {
            return start * (1.0f - fraction) + end * fraction
        }

        /**
         * Euclidean distance; Math.hypot computes in double, and the result is narrowed back to
         * Float.
         */
        fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            val distX = (x2 - x1).toDouble()
            val distY = (y2 - y1).toDouble()
            return Math.hypot(distX, distY).toFloat()
        }

        /**
         * Returns the largest of the four corner distances. For example, point (0,0) with edges 0,
         * 3, 0 and 4 gives 5, the distance to corner (3,4). The strict comparisons send ties to
         * later branches, but the value returned is still the maximum.
         */
        fun maxCornerDistance(x: Float, y: Float, leftEdge: Float, rightEdge: Float, topEdge: Float, bottomEdge: Float): Float {
            val distTopLeft = distance(x, y, leftEdge, topEdge)
            val distTopRight = distance(x, y, rightEdge, topEdge)
            val distBottomRight = distance(x, y, rightEdge, bottomEdge)
            val distBottomLeft = distance(x, y, leftEdge, bottomEdge)

            return when {
                distTopLeft > distTopRight && distTopLeft > distBottomRight && distTopLeft > distBottomLeft -> distTopLeft
                distTopRight > distBottomRight && distTopRight > distBottomLeft -> distTopRight
                else -> if (distBottomRight > distBottomLeft) distBottomRight else distBottomLeft
            }
        }
    }
}
