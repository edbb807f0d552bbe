package com.bravotec.privesceu.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Composable lambdas shared by SubscriptonBuyDialogBox.
object `ComposableSingletons$SubscriptonBuyDialogBoxKt` {
  // Empty content.
  internal var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -1603891687, false, @Composable {}) as Function2<Composer, Int, Unit>

  // Label of the close button.
  internal var lambda_2: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      -76647541, false, @Composable { _: RowScope ->
    Text(text = "Închide")
  }) as Function3<RowScope, Composer, Int, Unit>
}
