/*
 * Countries as integer codes; None is 0 and All is 1.
 */
package com.bravotec.privesceu.models

enum class Country(val country: Int) {
    None(0),
    All(1),
    Romania (2),
    Moldova (3)

}
