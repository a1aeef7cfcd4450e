/*
 * Checks the static helpers in Functions with fixed numbers: weight and length conversions and
 * rounding, the weight unit stored through a Context, the text forms of a height in centimetres or
 * in feet and inches, and the weight range for BMI 18.5 to 25. The Robolectric runner supplies the
 * application Context that the unit and bound checks need.
 */
package de.fenbeza.aktifit;

import static de.fenbeza.aktifit.utils.Functions.displayFtInch;
import static de.fenbeza.aktifit.utils.Functions.displayFtInchToDouble;
import static de.fenbeza.aktifit.utils.Functions.displayHeight;
import static de.fenbeza.aktifit.utils.Functions.getHeight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.fenbeza.aktifit.utils.Functions;

/** The unit conversions, the height text forms and the BMI bounds. */
@RunWith(RobolectricTestRunner.class)
public class FunctionsUnitTest {

    @Test
    public void unitConversions() {
        // 80 kg times 2.2046 is 176.368, rounded to one place as 176.4. The next line converts
        // 176.4 back to about 80.01, which rounds to 80.0.
        assertEquals(176.4, Functions.Round(Functions.kilogramsToPound(80), 1), 0);
        assertEquals(80.0, Functions.Round(Functions.poundToKilograms(176.4), 1), 0);
        assertEquals(3.14, Functions.Round(3.14159, 2), 0);
        // feet floored, inches rounded up
        assertEquals("5.7", Functions.centimeterToFeet(170));
        // 180 cm is about 70.87 in, which is 5 ft and 10.87 in, and 10.87 rounds up to 11.
        assertEquals("5.11", Functions.centimeterToFeet(180));
        assertEquals("5.0", Functions.centimeterToFeet(152.4));
        // 182.5 cm is about 71.85 in, so the 11.85 inches round up to 12 and carry into the feet,
        // giving "6.0" and not "5.12".
        assertEquals("6.0", Functions.centimeterToFeet(182.5));
        // back to whole centimetres, floored
        assertEquals(170, Functions.feetInchToCentimeter(5, 7), 0);
        assertEquals(182, Functions.feetInchToCentimeter(6, 0), 0);
        assertEquals(167.64, Functions.feetToCentimeter(5.5), 1e-9);

        // the Context form converts only when the stored unit is lb
        Context c = RuntimeEnvironment.getApplication();
        // No unit is stored yet, so kilograms is the default and the value comes back unchanged.
        assertEquals(80, Functions.kilogramsToPound(c, 80), 0);
        Functions.saveUnitKilograms(c, false);
        assertEquals(176.368, Functions.kilogramsToPound(c, 80), 1e-9);
        Functions.deleteUnitKilograms(c);
        // After the stored unit is deleted, the check falls back to kilograms.
        assertTrue(Functions.useUnitKilograms(c));
    }

    @Test
    public void heightTextForms() {
        assertEquals("170", displayHeight(true, 170.0, 0, 0));
        assertEquals("170.5", displayHeight(true, 170.5, 0, 0));
        assertEquals("5' 7\"", displayHeight(false, 5, 5, 7));
        assertEquals("5' 11\"", displayFtInch("5.11", false));
        assertEquals("5' 10\"", displayFtInch("5.10", false));
        assertEquals("5' 10\"", displayFtInch(5.10, false));
        assertEquals("170", displayFtInch("170", true));
        // Feet and inches text is turned into a number text with a comma between feet and inches.
        assertEquals("6,3", displayFtInchToDouble("6' 3\""));

        assertEquals(170, getHeight(true, "170", 0));
        // The last argument picks the part: 0 reads the feet and 1 the inches. The comma form
        // "5,7" is read too.
        assertEquals(5, getHeight(false, "5' 11\"", 0));
        assertEquals(11, getHeight(false, "5' 11\"", 1));
        assertEquals(7, getHeight(false, "5,7", 1));
        assertEquals(0, getHeight(false, "6' 0\"", 1));
    }

    /** The BMI 18.5 and 25 bounds that the weight chart draws. */
    @Test
    public void normalWeightBoundsAreBmi18_5And25() {
        Context c = RuntimeEnvironment.getApplication(); // kg/cm (lb: WeightLogTest)
        // With the height given in centimetres: 18.5 × 1.80² = 59.94 and 25 × 1.80² = 81.0.
        assertEquals(59.94, Functions.getMinNormalWeight(c, 180, 0, 0), 0.001);
        assertEquals(81.0, Functions.getMaxNormalWeight(c, 180, 0, 0), 0.001);
    }
}
