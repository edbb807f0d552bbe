/*
 * Checks the comma-joined region codes that the settings give for chosen countries: with none
 * chosen the string is empty.
 */
package com.bravotec.privesceu

import com.bravotec.privesceu.models.Country
import com.bravotec.privesceu.models.PrivescEuSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun regionCodesAreTheChosenCountriesInOrderOrNothingForTheServerToDecide() {
        PrivescEuSettings.Load(app)
        assertEquals("", PrivescEuSettings.getCountriesComma())
        PrivescEuSettings.selectCountry(Country.Moldova)
        PrivescEuSettings.selectCountry(Country.Romania)
        PrivescEuSettings.selectCountry(Country.Moldova)
        // Moldova, chosen twice, appears once, and Romania's code 2 comes before Moldova's 3 even
        // though Moldova was chosen first.
        assertEquals("2,3", PrivescEuSettings.getCountriesComma())
        PrivescEuSettings.unSelectCountry(Country.Romania)
        assertEquals("3", PrivescEuSettings.getCountriesComma())
    }
}
