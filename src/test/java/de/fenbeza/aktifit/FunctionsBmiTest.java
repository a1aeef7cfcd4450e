package de.fenbeza.aktifit;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.fenbeza.aktifit.utils.Functions;

/** The feet/inch height text of the weight form and the BMI bounds of the weight chart. */
@RunWith(RobolectricTestRunner.class)
public class FunctionsBmiTest {

    @Test
    public void feetInchHeightTextReadsBackAsFeetAndInches() {
        String text = Functions.displayHeight(false, 5, 5, 11);
        assertEquals("5' 11\"", text);
        assertEquals(5, Functions.getHeight(false, text, 0));
        assertEquals(11, Functions.getHeight(false, text, 1));
        assertEquals(0, Functions.getHeight(false, Functions.displayHeight(false, 6, 6, 0), 1));
    }

    @Test
    public void normalWeightBoundsAreBmi18_5And25() {
        Context c = RuntimeEnvironment.getApplication(); // kg/cm (lb: WeightLogTest)
        assertEquals(59.94, Functions.getMinNormalWeight(c, 180, 0, 0), 0.001);
        assertEquals(81.0, Functions.getMaxNormalWeight(c, 180, 0, 0), 0.001);
    }
}
