/*
 * Holds one compile-time string constant, inlined wherever it is referenced.
 */
package com.bravotec.privesceu.models

object PrivescEuConstants {
    const val NEW_LIVE_STARTED_LOCAL_INTENT = "NEW_LIVE_STARTED";
}
