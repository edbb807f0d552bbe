package com.bravotec.privesceu.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Composable lambdas shared by TagCell.
object `ComposableSingletons$TagCellKt` {
  internal var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -1956830464, false, @Composable {
    // Fixed sample label, second argument false and a no-op callback, so the cell renders without
    // real data.
    TagCell("maia sandu", false, {})
  }) as Function2<Composer, Int, Unit>
}
