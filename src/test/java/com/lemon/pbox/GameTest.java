/*
 * Plays the Sokoban board through real taps on MainUI under Robolectric and checks each outcome
 * two ways: by the board text from Start.board and by the message of the dialog that is shown.
 * Taps go to cell centres, so MainUI's floorDiv maps them back to the intended cell, and HUD
 * buttons are hit a few pixels inside their corners. Drawing checks measure the share of pixels of
 * one exact colour in a rectangle of the frame, which keeps them independent of the skin's finer
 * detail. SetIndex(0) reloads level 0 and clears its undo history between scenarios.
 */
package com.lemon.pbox;

import static com.lemon.pbox.Start.board;
import static com.lemon.pbox.Start.dialogMessage;
import static com.lemon.pbox.Start.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
    // level 0 as the game starts it; the man at (3,3), the box at (3,2), the goal at (1,1)
    static final String LEVEL_0 = "#######\n#.    #\n#  $  #\n#  @  #\n#     #\n#######\n";
    MainUI ui;

    /**
     * A first draw lays out the view and places the HUD buttons, so their positions in the
     * GameRenderer are known before any tapButton call.
     */
    MainUI launch() {
        ui = Robolectric.buildActivity(MainUI.class).setup().get();
        Start.draw(ui); // places the HUD buttons
        return ui;
    }

    void tapCell(int x, int y) {
        int size = ui.GetTileSize();
        // Worked example: with tileSize 60, left 30 and top 120, cell (3,4) is tapped at (240,
        // 390), and floorDiv(240 - 30, 60) = 3, floorDiv(390 - 120, 60) = 4.
        Start.tap(ui, ui.GetLeft() + size * x + size / 2, ui.GetTop() + size * y + size / 2);
        idle();
    }

    void tapButton(float buttonX) {
        // buttonX and buttonY are the button's top-left corner, so 5 px inside lands on the
        // button.
        Start.tap(ui, buttonX + 5, ui.gameView.spriteSet.buttonY + 5);
        idle();
    }

    String message(int id) {
        return ui.getString(id);
    }

    void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Returns the fraction of pixels in the rectangle whose RGB, with alpha masked off, equals rgb
     * exactly. For example, 3240 matches in a 60×60 cell give 0.9. The rectangle must lie inside
     * the bitmap.
     */
    static double share(Bitmap bitmap, int left, int top, int width, int height, int rgb) {
        int hits = 0;
        for (int x = left; x < left + width; x++) {
            for (int y = top; y < top + height; y++) {
                hits += (bitmap.getPixel(x, y) & 0xFFFFFF) == rgb ? 1 : 0;
            }
        }
        return hits / (double) (width * height);
    }

    @Test
    public void startDrawsTheSavedLevelWithItsHud() {
        // Seeded before launch because onCreate reads "level" and "passed"; "0001" marks level 3
        // alone as passed.
        RuntimeEnvironment.getApplication().getSharedPreferences(MainUI.prefsName, 0).edit()
                .putInt("level", 3).putString("passed", "0001").commit();
        launch();
        assertEquals(3, ui.GetIndex());
        Bitmap screen = Start.draw(ui);
        GameRenderer r = ui.gameView.spriteSet;
        int size = ui.GetTileSize();
        // level 3's top-left cell is a wall, its man stands at (5,5)
        assertTrue(share(screen, ui.GetLeft(), ui.GetTop(), size, size, 0x5D4037) > 0.9);
        // Above 0.3 and not 0.9, because the man covers only part of his cell.
        assertTrue(share(screen, ui.GetLeft() + 5 * size, ui.GetTop() + 5 * size, size, size, 0x1565C0) > 0.3);
        int buttonHeight = ui.gameView.buttonHeight;
        for (float x : new float[] {r.prevButtonX, r.nextButtonX, r.backButtonX, r.exitButtonX}) {
            assertTrue(share(screen, (int) x, (int) r.buttonY, ui.gameView.buttonWidth, buttonHeight / 2, 0x43A047) > 0.3);
        }
        assertTrue(share(screen, (int) r.settingsButtonX + 10, (int) r.buttonY, ui.gameView.buttonWidth / 2 - 10, ui.gameView.buttonWidth / 2, 0x43A047) > 0.3);
        int labelWidth = r.levelLabel.getWidth();
        assertTrue(share(screen, 20, (int) r.levelLabelY, labelWidth, r.levelLabel.getHeight(), 0x1B5E20) > 0.3);
        // the number 3, a white numeral
        assertTrue(share(screen, (int) (ui.screenWidth * 0.13F), (int) (ui.screenHeight * 0.105F), 24, 24, 0xFFFFFF) > 0.03);
        // throughDigit is drawn after the level label only for a passed level: it shows for level
        // 3, and after SetIndex(2), an unpassed level, none of its colour is left.
        Bitmap mark = ui.gameView.throughDigit;
        assertTrue(share(screen, labelWidth + 20, (int) r.levelLabelY, mark.getWidth(), mark.getHeight(), 0xFFD600) > 0.5);

        ui.SetIndex(2);
        screen = Start.draw(ui);
        assertTrue(share(screen, labelWidth + 20, (int) r.levelLabelY, mark.getWidth(), mark.getHeight(), 0xFFD600) == 0);

        // a level taller than nine rows shows whole, down to its bottom wall
        ui.levels.set(4, "#####\n#@$.#\n#   #\n#   #\n#   #\n#   #\n#   #\n#   #\n#   #\n#   #\n#####".split("\n"));
        ui.SetIndex(4);
        screen = Start.draw(ui);
        size = ui.GetTileSize();
        assertTrue(share(screen, ui.GetLeft(), ui.GetTop() + 10 * size, size, size, 0x5D4037) > 0.9);
    }

    @Test
    public void oneCellTapsMovePushAndWarn() {
        launch();
        assertEquals(LEVEL_0, board(ui));
        // One cell down from (3,3) is a plain move, and no dialog follows.
        tapCell(3, 4);
        assertEquals("#######\n#.    #\n#  $  #\n#     #\n#  @  #\n#######\n", board(ui));
        assertNull(dialogMessage());
        // (3,5) is the bottom wall, so step returns 3 and the hitwall message shows.
        tapCell(3, 5);
        assertEquals(message(R.string.use_hitwall), dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        tapCell(3, 3);
        // Back up to (3,3), then up again, which pushes the box from (3,2) to (3,1).
        tapCell(3, 2);
        assertEquals("#######\n#. $  #\n#  @  #\n#     #\n#     #\n#######\n", board(ui));
        assertNull(dialogMessage());
        // The box at (3,1) has the wall (3,0) behind it, so the push returns 2 and the
        // somethingblock message shows.
        tapCell(3, 1);
        assertEquals(message(R.string.use_somethingblock), dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        // round the box to the right and push it into the top-right corner
        ui.SetIndex(0);
        tapCell(2, 3);
        tapCell(2, 2);
        // The man at (2,2) pushes the box right, to (4,2). The next two taps push it on to (5,2)
        // and walk the man round below it.
        tapCell(3, 2);
        tapCell(4, 2);
        tapCell(4, 3);
        tapCell(5, 3);
        // Pushing up sends the box to (5,1), off the goal, with walls at (6,1) and (5,0); this
        // corner makes step return 0 and the pushnoback message show.
        tapCell(5, 2);
        assertEquals("#######\n#.   $#\n#    @#\n#     #\n#     #\n#######\n", board(ui));
        assertEquals(message(R.string.use_pushnoback), dialogMessage());
    }

    @Test
    public void straightWalkIsSteppedAndOtherCellsRefused() {
        launch();
        // Two cells left in the same row and with no wall between, so PutDown plans a walk that
        // the view then steps out; busy back at 0 means the walk has finished.
        tapCell(1, 3);
        assertEquals("#######\n#.    #\n#  $  #\n#@    #\n#     #\n#######\n", board(ui));
        assertEquals(0, ui.gameView.busy);
        // (3,1) is neither in the man's row nor in his column, so PutDown returns 4.
        tapCell(3, 1);
        assertEquals(message(R.string.use_jumpwall), dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        // a walk that runs the box into the wall stops there
        ui.SetIndex(0);
        // The walk check looks only at walls, so the box at (3,2) lets it start. Step 1 pushes the
        // box to (3,1), and step 2 returns 2 against the wall and ends the walk with the
        // somethingblock message.
        tapCell(3, 1);
        assertEquals("#######\n#. $  #\n#  @  #\n#     #\n#     #\n#######\n", board(ui));
        assertEquals(message(R.string.use_somethingblock), dialogMessage());
        assertEquals(0, ui.gameView.busy);
    }

    @Test
    public void solvingALevelMarksItAndGoesOn() {
        launch();
        tapCell(4, 3);
        tapCell(4, 2);
        tapCell(3, 2);
        tapCell(2, 2);
        tapCell(2, 3);
        tapCell(1, 3);
        // This last push puts the box on the goal at (1,1), so no box is left off a goal: step
        // returns 5, the level is marked passed and the next one is loaded.
        tapCell(1, 2);
        assertEquals(message(R.string.use_nextround), dialogMessage());
        assertTrue(ui.passedLevels[0]);
        assertEquals(1, ui.GetIndex());
        // the index and the marks survive a restart
        launch();
        assertEquals(1, ui.GetIndex());
        assertTrue(ui.passedLevels[0]);
        assertFalse(ui.passedLevels[1]);
    }

    @Test
    public void solvingTheLastLevelByAWalkGoesNoFurther() {
        launch();
        ui.SetIndex(229);
        // Moves in the usual Sokoban notation, one letter per cell, with capitals for pushes. Each
        // letter becomes a tap on the neighbouring cell.
        String moves = "UllddrRRRRdrUUl";
        for (char c : moves.toCharArray()) {
            // Letters turn into a unit step: l/L gives dx -1, r/R +1, u/U dy -1, d/D +1.
            int dx = "lL".indexOf(c) >= 0 ? -1 : "rR".indexOf(c) >= 0 ? 1 : 0;
            int dy = "uU".indexOf(c) >= 0 ? -1 : "dD".indexOf(c) >= 0 ? 1 : 0;
            tapCell(ui.manX + dx, ui.manY + dy);
        }
        assertNull(dialogMessage());
        tapCell(ui.manX - 2, ui.manY); // walks one cell, then pushes the last box home
        // There is no level after 229, so solving it shows lastround and the index stays at 229.
        assertEquals(message(R.string.use_lastround), dialogMessage());
        assertEquals(229, ui.GetIndex());
        assertFalse(board(ui).contains("$"));
    }

    @Test
    public void undoStepsBackToTheStart() {
        launch();
        // The man pushes the box to (3,1), then moves left to (2,2).
        tapCell(3, 2);
        tapCell(2, 2);
        tapButton(ui.gameView.spriteSet.backButtonX);
        // The first undo restores the objects as they were before the move left.
        assertEquals("#######\n#. $  #\n#  @  #\n#     #\n#     #\n#######\n", board(ui));
        tapButton(ui.gameView.spriteSet.backButtonX);
        // The second undo restores the start. The third finds the history empty and changes
        // nothing.
        tapButton(ui.gameView.spriteSet.backButtonX);
        assertEquals(LEVEL_0, board(ui));
    }

    @Test
    public void prevAndNextChangeLevelUntilTenAreUnpassed() {
        launch();
        // At level 0 the previous button stays at 0.
        tapButton(ui.gameView.spriteSet.prevButtonX);
        assertEquals(0, ui.GetIndex());
        tapButton(ui.gameView.spriteSet.nextButtonX);
        assertEquals(1, ui.GetIndex());
        // The level is really reloaded, not just renumbered: the row count follows level 1's
        // lines.
        assertEquals(ui.levels.get(1).length, ui.GetRows());
        tapButton(ui.gameView.spriteSet.prevButtonX);
        assertEquals(0, ui.GetIndex());
        assertEquals(LEVEL_0, board(ui));
        ui.SetIndex(9);
        // Levels 0 to 9 are all unpassed, so next is refused with has10nopass. Once level 4 is
        // marked passed, the same tap moves on to level 10.
        tapButton(ui.gameView.spriteSet.nextButtonX);
        assertEquals(9, ui.GetIndex());
        assertEquals(message(R.string.use_has10nopass), dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        ui.passedLevels[4] = true;
        tapButton(ui.gameView.spriteSet.nextButtonX);
        assertEquals(10, ui.GetIndex());
    }

    @Test
    public void exitAsksFirst() {
        launch();
        tapButton(ui.gameView.spriteSet.exitButtonX);
        assertEquals(message(R.string.use_exitquestion), dialogMessage());
        // The negative answer leaves the activity running, and the positive one finishes it.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ui.isFinishing());
        tapButton(ui.gameView.spriteSet.exitButtonX);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ui.isFinishing());
    }
}
