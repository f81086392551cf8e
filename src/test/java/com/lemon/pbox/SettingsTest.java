/*
 * Opens the settings screen from the game's settings button, changes a choice there and returns
 * the result to MainUI, then checks that the game follows it. openSettings captures the
 * startActivityForResult intent and builds the SetActivity from it. closeSettings presses OK and
 * hands a RESULT_OK back, so MainUI.onActivityResult reloads the skin and redraws. Both tests go
 * through that round trip.
 */
package com.lemon.pbox;

import static com.lemon.pbox.Start.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    MainUI ui;
    SetActivity settings;
    ShadowActivity.IntentForResult request;

    @Before
    public void openSettings() {
        ui = Robolectric.buildActivity(MainUI.class).setup().get();
        Start.draw(ui);
        GameRenderer r = ui.gameView.spriteSet;
        // 15 px right and 5 px down from the settings button's corner lands on it; the tap must
        // start SetActivity for a result.
        Start.tap(ui, r.settingsButtonX + 15, r.buttonY + 5);
        request = shadowOf(ui).getNextStartedActivityForResult();
        assertEquals(SetActivity.class.getName(), request.intent.getComponent().getClassName());
        settings = Robolectric.buildActivity(SetActivity.class, request.intent).setup().get();
    }

    void closeSettings() {
        settings.okButton.performClick();
        assertTrue(settings.isFinishing());
        // Delivering the result runs MainUI.onActivityResult, which reads the stored "bg" choice
        // and reloads the skin bitmaps.
        shadowOf(ui).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
    }

    static android.graphics.Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void choosingAThemeChangesTheSkin() {
        // The selected theme shows its highlighted bitmap, such as bitmapBg11, and the others show
        // their plain ones.
        assertSame(settings.bitmapBg11, shown(settings.imageSmall1));
        settings.imageSmall3.performClick();
        assertSame(settings.bitmapBg1, shown(settings.imageSmall1));
        assertSame(settings.bitmapBg2, shown(settings.imageSmall2));
        assertSame(settings.bitmapBg33, shown(settings.imageSmall3));
        settings.imageSmall2.performClick();
        assertSame(settings.bitmapBg22, shown(settings.imageSmall2));
        assertSame(settings.bitmapBg3, shown(settings.imageSmall3));
        // Choosing the second thumbnail stores 2, which loadSkin maps to loadSkin2Bitmaps.
        assertEquals(2, settings.getBackgroundSetting());
        closeSettings();
        // skin2's floor and wall colours
        assertEquals(0x9FA8DA, ui.gameView.spriteSet.fillTile.getPixel(30, 30) & 0xFFFFFF);
        assertEquals(0x263238, ui.gameView.spriteSet.wallTile.getPixel(30, 30) & 0xFFFFFF);
        int size = ui.GetTileSize();
        // Level 0's top-left cell is a wall, so the centre of the first cell on screen has skin2's
        // wall colour.
        assertEquals(0x263238, Start.draw(ui).getPixel(ui.GetLeft() + size / 2, ui.GetTop() + size / 2) & 0xFFFFFF);
    }

    @Test
    public void soundFollowsTheCheckBox() {
        assertTrue(settings.soundCheckBox.isChecked());
        // Sound starts checked; one click turns it off and stores 0.
        settings.soundCheckBox.performClick();
        assertEquals(0, settings.getSoundSetting());
        closeSettings();
        int size = ui.GetTileSize();
        // Taps (4,3), one cell right of the man at (3,3). That is a plain move, yet no move sound
        // may play.
        Start.tap(ui, ui.GetLeft() + size * 4 + size / 2, ui.GetTop() + size * 3 + size / 2);
        idle();
        assertFalse(shadowOf(ui.settings.soundPool).wasResourcePlayed(R.raw.move));

        // A fresh SetActivity from the same intent shows the stored choice, now unchecked.
        settings = Robolectric.buildActivity(SetActivity.class, request.intent).setup().get();
        assertFalse(settings.soundCheckBox.isChecked());
        settings.soundCheckBox.performClick();
        assertEquals(1, settings.getSoundSetting());
        closeSettings();
        // The man now stands at (4,3), so (3,3) is one cell back to the left, and with sound on
        // the move sound plays.
        Start.tap(ui, ui.GetLeft() + size * 3 + size / 2, ui.GetTop() + size * 3 + size / 2);
        idle();
        assertTrue(shadowOf(ui.settings.soundPool).wasResourcePlayed(R.raw.move));
    }
}
