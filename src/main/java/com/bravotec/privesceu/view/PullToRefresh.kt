/*
 * Draws a pull-to-refresh wrapper around scrollable content, showing a progress indicator that
 * follows the user's drag. A nested-scroll connection takes leftover downward drag into offsetY
 * and gives it back on upward drag. On release it either calls onRefresh or animates offsetY back
 * to zero. Compose state shared by the handlers and the layout drives the indicator's position,
 * rotation, scale and progress. When isRefreshing turns false after a refresh, the indicator
 * shrinks away before offsetY is cleared.
 */
package com.bravotec.privesceu.view

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp

/**
 * Both limits are in pixels, because offsetY is converted with toDp only when it is drawn.
 */
private const val MAX_OFFSET = 400f
private const val MIN_REFRESH_OFFSET = 250f

private const val PERCENT_INDICATOR_PROGRESS_ON_DRAG = .85f
/**
 * In dp, added to the indicator's y position so that at zero drag it sits above the clipped top
 * edge.
 */
private const val BASE_OFFSET = -48

@Composable
fun PullToRefresh(
    modifier: Modifier = Modifier,
    maxOffset: Float = MAX_OFFSET,
    minRefreshOffset: Float = MIN_REFRESH_OFFSET,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    content: @Composable () -> Unit
) {
    var offsetY by remember { mutableStateOf(0f) }
    // Records that a refresh is under way, so the drop of isRefreshing back to false can start the
    // shrink exactly once.
    var isActive by remember { mutableStateOf(false) }
    var isScrollingToReset by remember { mutableStateOf(false) }
    var scrollToReset by remember { mutableStateOf(0f) }
    var showResetVelocityAnimation by remember { mutableStateOf(false) }

    // Scale of the indicator: it eases from 1 to 0 after a refresh ends, then clears offsetY and
    // the flag so the scale returns to 1 for the next pull.
    val animatableVelocity by animateFloatAsState(
        targetValue = if (showResetVelocityAnimation) 0f else 1f,
        finishedListener = {
            offsetY = 0f
            showResetVelocityAnimation = false
        }
    )

    // While refreshing, the target is offsetY - minRefreshOffset, so the drawn position settles at
    // minRefreshOffset; e.g. offsetY 300 gives 50, leaving 250 px.
    val animatedOffset by animateFloatAsState(
        targetValue = if (!isRefreshing && !showResetVelocityAnimation) 0f else offsetY - minRefreshOffset
    )

    val animatedVelocity = if (isScrollingToReset) scrollToReset else 0f

    val animatedScrollToReset by animateFloatAsState(
        targetValue = animatedVelocity,
        finishedListener = {
            if (isScrollingToReset) {
                offsetY = 0f
                isScrollingToReset = false
            }
        }
    )

    // While a reset runs, each composition subtracts the current animated amount from offsetY, and
    // the finish listener above forces it to exactly 0.
    if (isScrollingToReset) {
        offsetY -= animatedScrollToReset
    }

    // Runs during composition: a true-to-false change of isRefreshing starts the shrink animation.
    if (!isRefreshing && isActive) {
        showResetVelocityAnimation = true
        isActive = false
    }

    if (isRefreshing && !isActive) {
        isActive = true
    }

    Box(
        modifier = modifier
            .then(
                Modifier
                    .nestedScroll(
                        object : NestedScrollConnection {
                            override fun onPostScroll(
                                consumed: Offset,
                                available: Offset,
                                source: NestedScrollSource
                            ): Offset {
                                if (!isRefreshing) {
                                    //dragging down
                                    if (source == NestedScrollSource.Drag) {
                                        // Clamps offsetY to 0..maxOffset; e.g. offsetY 380,
                                        // available 50, maxOffset 400 gives y = 20 and offsetY
                                        // 400.
                                        val y = when {
                                            offsetY + available.y > maxOffset -> {
                                                available.y - (offsetY + available.y - maxOffset)
                                            }

                                            // Consumes nothing, so upward leftovers pass on
                                            // unchanged.
                                            offsetY + available.y < 0f -> {
                                                0f
                                            }

                                            else -> available.y
                                        }
                                        offsetY += y
                                        return Offset(x = 0f, y = y)
                                    }
                                }
                                // The default implementation consumes nothing.
                                return super.onPostScroll(consumed, available, source)
                            }

                            override fun onPreScroll(
                                available: Offset,
                                source: NestedScrollSource
                            ): Offset {
                                if (!isRefreshing) {
                                    //scrolling up
                                    if (source == NestedScrollSource.Drag && available.y < 0 && offsetY > 0) {
                                        // Upward drag is taken before the child scrolls, so the
                                        // indicator retracts first; e.g. offsetY 30, available -50
                                        // consumes -30 and leaves -20 for the child.
                                        val y = if (offsetY + available.y < 0) {
                                            val absorbed = -offsetY
                                            offsetY = 0f
                                            absorbed

                                        } else {
                                            offsetY += available.y
                                            available.y
                                        }
                                        showResetVelocityAnimation = false
                                        return Offset.Zero.copy(y = y)
                                    }
                                }
                                return super.onPreScroll(available, source)
                            }

                            // On release, a pull past minRefreshOffset starts a refresh; otherwise
                            // a reset animation from the current offsetY toward zero begins.
                            override suspend fun onPostFling(
                                consumed: Velocity,
                                available: Velocity
                            ): Velocity {
                                if (!isRefreshing) {
                                    if (offsetY > minRefreshOffset) {
                                        onRefresh()
                                        isActive = true
                                    } else {
                                        isScrollingToReset = true
                                        scrollToReset = offsetY
                                    }
                                }
                                return super.onPostFling(consumed, available)
                            }
                        }
                    )
                    .clip(RectangleShape)
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        content()

        // Outside a refresh or shrink, the offset is 0 so the indicator tracks offsetY directly
        // instead of trailing the animation.
        val offset = if (!isRefreshing && !showResetVelocityAnimation) 0f else animatedOffset

        // Rotation is the pixels pulled past minRefreshOffset, used as degrees; progress is e.g.
        // 200 / 400 * 0.85 = 0.425.
        PullToRefreshProgressIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .absoluteOffset(y = BASE_OFFSET.dp + with(LocalDensity.current) { (offsetY - offset).toDp() })
                .scale(animatableVelocity)
                .rotate(if (offsetY > minRefreshOffset) offsetY - minRefreshOffset else 0f),
            progress = if (!isRefreshing) {
                (offsetY / maxOffset) * PERCENT_INDICATOR_PROGRESS_ON_DRAG
            } else {
                null
            }
        )
    }
}
