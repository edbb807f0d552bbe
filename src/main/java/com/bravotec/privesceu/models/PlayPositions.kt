/*
 * Process-wide singleton that maps a live ID to a saved Long position, shared by every caller in
 * the process.
 */
package com.bravotec.privesceu.models

object PlayPositions {
    private val positionMap = mutableMapOf<Int, Long>()
    val positions get() = positionMap

    /**
     * Returns the stored position, or 0 for an ID never set.
     */
    fun GetPositionByLiveID(liveId: Int): Long {
        return if (positionMap.containsKey(liveId))
            positionMap.getValue(liveId)
        else 0
    }

    fun SetPositionToLiveID(liveId: Int,position: Long) {
        positionMap[liveId] = position
    }
}
