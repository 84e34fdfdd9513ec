/*
 * Lays carousel items out with LinearLayoutManager and asks RecyclerView to lay out twice the item
 * spacing beyond each edge.
 */
package jp.co.weltalin.android.ads.dynamic

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class DynamicCarouselLayoutManager protected constructor() : LinearLayoutManager(null) {

  var itemSpacing = 0

  /**
   * Index 0 is the start side and 1 the end side; a spacing of 0 adds no extra space.
   */
  override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
    extraLayoutSpace[0] = itemSpacing * 2
    extraLayoutSpace[1] = extraLayoutSpace[0]
  }
}
