package com.bravotec.privesceu.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.bravotec.privesceu.test.TestData

// Composable lambdas shared by VideoDetails.
object `ComposableSingletons$VideoDetailsKt` {
  internal var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -163644006, false, @Composable {
    // Renders with the fixed TestData.playitem, so the details show without any item being loaded.
    VideoDetails(TestData.playitem)
  }) as Function2<Composer, Int, Unit>
}
