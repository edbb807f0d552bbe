package com.bravotec.privesceu.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Composable lambdas shared by SubscriptionView.
object `ComposableSingletons$SubscriptionViewKt` {
  /**
   * Each key must stay distinct from the other lambdas' keys so the runtime can tell them apart.
   * False leaves them untracked, as their bodies never change.
   */
  internal var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -218472396, false, `ComposableSingletons$SubscriptionViewKt$1`.INSTANCE) as Function2<Composer, Int, Unit>

  internal var lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -872261743, false, `ComposableSingletons$SubscriptionViewKt$2`.INSTANCE) as Function2<Composer, Int, Unit>
}
