/*
 * Checks two path picker pieces. A HeadingSignalGroup tracks visibility per signal object,
 * matching by identity rather than by equal contents, and only for signals that were in its list
 * when it was built. A ChooseColorButton picks a text colour that contrasts with its own colour.
 */
package Player.Geo.PathPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import PlayerProtos.HeadingSignal;

import java.awt.Color;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

public class PathPickerTest
{
    @Test
    public void headingSignalsStartHiddenAndAreMatchedByIdentity()
    {
        HeadingSignal yaw = new HeadingSignal("OSD.yaw", Color.RED, new double[0]);
        HeadingSignal sameName = new HeadingSignal("OSD.yaw", Color.RED, new double[0]);
        // yaw is listed twice, and sameName is a separate object with the same name, colour and
        // values, so any match by equality rather than by identity would show up in the asserts
        // below.
        LinkedList<HeadingSignal> signals = new LinkedList<HeadingSignal>(Arrays.asList(yaw, yaw));
        HeadingSignalGroup group = new HeadingSignalGroup(null, signals);
        assertFalse(group.headingSigVisible(yaw));

        group.setHeadingSigVisible(sameName, true);
        assertFalse(group.headingSigVisible(yaw));
        assertFalse(group.headingSigVisible(sameName));

        group.setHeadingSigVisible(yaw, true);
        assertTrue(group.headingSigVisible(yaw));

        // a signal added after the group was made is never matched
        signals.add(sameName);
        group.setHeadingSigVisible(sameName, true);
        assertFalse(group.headingSigVisible(sameName));
    }

    /**
     * Converts the colour to hue, saturation and brightness. It checks hue and brightness within
     * 0.01 and requires full saturation.
     */
    private static void assertHsb(float hue, float brightness, Color color)
    {
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        assertEquals(hue, hsb[0], 0.01);
        assertEquals(1.0, hsb[1], 0.01);
        assertEquals(brightness, hsb[2], 0.01);
    }

    @Test
    public void colorButtonTextTurnsTheHueHalfWayWithOppositeBrightness()
    {
        // Hue 0.8 turned half way is 1.3, which wraps to 0.3. The dark brightness 0.4 gives bright
        // text at 1.0. The bright colour at 0.9 gives plain black instead.
        ChooseColorButton dark = new ChooseColorButton(Color.getHSBColor(0.8f, 0.5f, 0.4f));
        assertHsb(0.3f, 1.0f, dark.getForeground());
        ChooseColorButton bright = new ChooseColorButton(Color.getHSBColor(0.2f, 0.5f, 0.9f));
        assertEquals(Color.BLACK, bright.getForeground());
    }
}
