package com.bravotec.privesceu.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Composable lambdas shared by TagsView.
object `ComposableSingletons$TagsViewKt` {
  // Header of the alerts list.
  internal var lambda_1: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      -1573505687, false, @Composable { _: LazyItemScope ->
    Text(
        text = "Alerte",
        modifier = Modifier.padding(
            bottom = 6.dp,
        ),
        style = MaterialTheme.typography.subtitle2)
    // The 6dp bottom padding leaves a gap between the title and this 1dp line. The hint below uses
    // a matching 6dp top padding, so header and footer spacing stay even around the list.
    Divider(thickness = 1.dp)
  }) as Function3<LazyItemScope, Composer, Int, Unit>

  // Hint below the alerts list.
  internal var lambda_2: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      1406470112, false, @Composable { _: LazyItemScope ->
    Text(
        text = "Atingeți clopoțelul pentru a primi notificări de la evenimente similare.",
        modifier = Modifier.padding(
            top = 6.dp,
        ),
        style = MaterialTheme.typography.caption)
  }) as Function3<LazyItemScope, Composer, Int, Unit>
}
