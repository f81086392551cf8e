/*
 * A custom view that draws the game board over a full-screen background and routes taps either to
 * a bottom row of buttons or to the game logic in MainUI. Sprites come from APK assets: each
 * file's bytes pass through MainUI's GetPaiBytes before BitmapFactory decodes them. They are then
 * scaled to the tile, button or screen sizes that updateSizes computes, so updateSizes should run
 * before any skin loader. The three skin loaders fill the shared GameRenderer with the same set of
 * sprites from different asset folders. Taps on buttons change the level index, open settings or
 * ask to exit. Taps inside gameArea go to PutDown, whose result code picks a sound, a dialog, a
 * redraw or a timed refresh.
 */
package com.lemon.pbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PanelView extends View {
	private static final String downloadDir = Environment.getExternalStorageDirectory() + "/download_test/";	

    /**
     * Delay in milliseconds passed to postRefresh when PutDown returns 8.
     */
    public int refreshDelay = 50;
    /**
     * Board taps reach PutDown only while this is 0; any other value makes them do nothing.
     */
    public int busy = 0;
    /**
     * postRefresh schedules refreshTask on this handler; what each run does is in
     * PanelMoveRunnable.
     */
    Handler handler = new Handler();
    Runnable refreshTask = new PanelMoveRunnable(this);
    /**
     * onDraw and board taps use this reference, so it must be set before the first draw. The
     * buttons go through MainUI.instance instead.
     */
    public MainUI mainUI;
    /**
     * The skin loaders fill its bitmaps and onDraw calls its draw. Its button x positions and
     * buttonY also set the hit boxes that onTouchEvent tests.
     */
    public GameRenderer spriteSet = new GameRenderer();
    
    /**
     * Board bounds in pixels. A tap counts only when it is strictly inside, so touches on an edge
     * line are ignored.
     */
    Rect gameArea = new Rect();
    
    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Opens an asset, reads it into memory and lets MainUI.GetPaiBytes change the bytes in place
     * before they are decoded. It returns null on an IOException. BitmapFactory also returns null
     * for data it cannot decode.
     */
    Bitmap loadBitmap(String filePath)
    {
    	Bitmap bitmap = null;
    	AssetManager assetManager = MainUI.instance.getAssets();
		InputStream is;
        try
        {
        	is = assetManager.open(filePath);
		
	        // The buffer is sized from available() and filled with one read, so nbytes passes on
	        // the count actually read.
	        byte[] buffer = new byte[is.available()];
	        int nbytes = is.read(buffer, 0, buffer.length);
	        is.close();
	        // asset data is decoded in place before decoding the image
	        MainUI.instance.GetPaiBytes(buffer, nbytes);
	        InputStream decodedInputStream = new ByteArrayInputStream(buffer);
	        bitmap = BitmapFactory.decodeStream(decodedInputStream);
        }
        catch(IOException e)
        {
        	// Any IOException, whether from open or read, ends here and the method returns null.
        	System.out.println("###########IOException#########");

        	e.printStackTrace();
        	bitmap = null;
        }
       
        return bitmap;
    }
    
    /**
     * Pixel sizes set by updateSizes. The skin loaders and the touch hit tests read them, and they
     * stay 0 until it runs.
     */
    int buttonWidth;
    int buttonHeight; 
    int levelLabelWidth;
    int levelLabelHeight;
    int screenWidth;
   int bottomBarHeight;
   
   /**
    * Derives all sizes from the screen width, keeping the art's aspect ratios: 85:37 for buttons,
    * 295:75 for the level label and 480:60 for the bottom bar. With width 480 this gives
    * buttonWidth 76 (76.8 truncated), buttonHeight 76*37/85 = 33, levelLabelWidth 120,
    * levelLabelHeight 120*75/295 = 30 and bottomBarHeight 60.
    */
   public void updateSizes()
   {
	   buttonWidth = (int)(MainUI.instance.screenWidth*0.16);
	   buttonHeight = buttonWidth*37/85;
	   levelLabelWidth = (int)(MainUI.instance.screenWidth*0.25);
	   levelLabelHeight = levelLabelWidth*75/295;
	   screenWidth = MainUI.instance.screenWidth;
	   bottomBarHeight =screenWidth*60/480;
   }
    
    // refresh screen after some delay:
    public void postRefresh(int delay) {
        // Each call queues another run of refreshTask after delay milliseconds. Calls are not
        // merged, so two quick calls give two runs.
        handler.postDelayed(refreshTask, delay);
    }
    
    /**
     * 准备游戏渲染所用图标
     */
    public void loadSkinBitmaps()
    {

        // green_road is decoded only to take its width and height as the tile size. The next
        // statements replace the bitmap itself.
        spriteSet.fillTile = BitmapFactory.decodeResource(
        		this.getResources(), R.drawable.green_road);

        // Every board sprite below is scaled to this one tile size so the renderer can lay them on
        // a single grid.
        int tileWidth = spriteSet.fillTile.getWidth();
        int tileHeight = spriteSet.fillTile.getHeight();
        // scale some bitmaps to this size:
        spriteSet.fillTile = Bitmap.createScaledBitmap(
        		loadBitmap("skin/background.dmt"), tileWidth, tileHeight, true);
        spriteSet.wallTile = Bitmap.createScaledBitmap(
        		loadBitmap("skin/wall.dmt"), tileWidth, tileHeight, true);
        spriteSet.mushroomTile = Bitmap.createScaledBitmap(
        		loadBitmap("skin/mushroom.dmt"), tileWidth, tileHeight, true);
        spriteSet.goalBitmap = Bitmap.createScaledBitmap(
        		loadBitmap("skin/ball.dmt"), tileWidth, tileHeight, true);
        spriteSet.boxBitmap = Bitmap.createScaledBitmap(
        		loadBitmap("skin/box1.dmt"), tileWidth, tileHeight, true);
        spriteSet.boxOnGoalBitmap = Bitmap.createScaledBitmap(
        		loadBitmap("skin/box2.dmt"), tileWidth, tileHeight, true);
        spriteSet.manBitmap = Bitmap.createScaledBitmap(
        		loadBitmap("skin/boy.dmt"), tileWidth, tileHeight, true);
        spriteSet.manOnGoalBitmap = Bitmap.createScaledBitmap(
        		loadBitmap("skin/boyball.dmt"), tileWidth, tileHeight, true);
        // floor is built from the same asset as fillTile, as a separate scaled copy.
        spriteSet.floor = Bitmap.createScaledBitmap(
        		loadBitmap("skin/background.dmt"), tileWidth, tileHeight, true);

        // The array has four slots, but only slots 0 to 2 are filled here, so slot 3 stays null.
        spriteSet.floorDecorations = new Bitmap[4];
        spriteSet.floorDecorations[0] = Bitmap.createScaledBitmap(
        		loadBitmap("skin/stone1.dmt"), tileWidth, tileHeight, true);
        spriteSet.floorDecorations[1] = Bitmap.createScaledBitmap(
        		loadBitmap("skin/stone2.dmt"), tileWidth, tileHeight, true);
        spriteSet.floorDecorations[2] = Bitmap.createScaledBitmap(
        		loadBitmap("skin/stone3.dmt"), tileWidth, tileHeight, true);
        // The level label keeps its 295:75 shape; at width 480 it is 120 by 30.
        spriteSet.levelLabel = Bitmap.createScaledBitmap(
        		loadBitmap("skin/guan.dmt"), levelLabelWidth, levelLabelHeight, true);
        spriteSet.prevButton = Bitmap.createScaledBitmap(
        		loadBitmap("skin/shangyiguan.dmt"), buttonWidth, buttonHeight, true);
        
        spriteSet.nextButton = Bitmap.createScaledBitmap(
        		loadBitmap("skin/xiayiguan.dmt"), buttonWidth, buttonHeight, true);
        
        spriteSet.backButton = Bitmap.createScaledBitmap(
        		loadBitmap("skin/fanhui.dmt"), buttonWidth, buttonHeight, true);
        
        // The settings button is square at half a button width, so buttonWidth 76 gives 38 by 38.
        spriteSet.settingsButton = Bitmap.createScaledBitmap(
        		loadBitmap("skin/shezhi.dmt"), buttonWidth/2, buttonWidth/2, true);
        
        spriteSet.exitButton = Bitmap.createScaledBitmap(
        		loadBitmap("skin/tuichu.dmt"), buttonWidth, buttonHeight, true);
        
        // The bottom bar is as wide as the screen and one eighth of that tall.
        spriteSet.bottomBar = Bitmap.createScaledBitmap(
        		loadBitmap("skin/z1.dmt"), screenWidth, bottomBarHeight, true);
       
        // The background is stretched to the exact screen size, so its aspect ratio is not kept.
        background = Bitmap.createScaledBitmap(
        		loadBitmap("skin/back2.dmt"), MainUI.instance.screenWidth, MainUI.instance.screenHeight, true);
    }
    
    /**
     * Digit sprites and a wide label are held on this view rather than in spriteSet, and are null
     * until loadNumberBitmaps runs.
     */
    Bitmap digit0;
    Bitmap digit1;
    Bitmap digit2;
    Bitmap digit3;
    Bitmap digit4;
    Bitmap digit5;
    Bitmap digit6;
    Bitmap digit7;
    Bitmap digit8;
    Bitmap digit9;
    Bitmap throughDigit;
    
    /**
     * Digit size is 5% of the screen width by 3% of its height (truncated). On a 480 by 800
     * screen, that is 24 by 24.
     */
    public void loadNumberBitmaps() {
    	int digitWidth = (int)(MainUI.instance.screenWidth*0.05F);
    	int digitHeight = (int)(MainUI.instance.screenHeight*0.03F);
        digit0 = Bitmap.createScaledBitmap(
        		loadBitmap("num/0.dmt"), digitWidth, digitHeight, true);
        digit1 = Bitmap.createScaledBitmap(
        		loadBitmap("num/1.dmt"), digitWidth, digitHeight, true);
        digit2 = Bitmap.createScaledBitmap(
        		loadBitmap("num/2.dmt"), digitWidth, digitHeight, true);
        digit3 = Bitmap.createScaledBitmap(
        		loadBitmap("num/3.dmt"), digitWidth, digitHeight, true);
        digit4 = Bitmap.createScaledBitmap(
        		loadBitmap("num/4.dmt"), digitWidth, digitHeight, true);
        digit5 = Bitmap.createScaledBitmap(
        		loadBitmap("num/5.dmt"), digitWidth, digitHeight, true);
        digit6 = Bitmap.createScaledBitmap(
        		loadBitmap("num/6.dmt"), digitWidth, digitHeight, true);
        digit7 = Bitmap.createScaledBitmap(
        		loadBitmap("num/7.dmt"), digitWidth, digitHeight, true);
        digit8 = Bitmap.createScaledBitmap(
        		loadBitmap("num/8.dmt"), digitWidth, digitHeight, true);
        digit9 = Bitmap.createScaledBitmap(
        		loadBitmap("num/9.dmt"), digitWidth, digitHeight, true);
        // The through label keeps a 295:75 ratio at digit height. With height 24 its width is
        // 24*295/75 = 94.
        throughDigit = Bitmap.createScaledBitmap(
        		loadBitmap("num/through.dmt"), digitHeight*295/75, digitHeight, true);
    }
    
    /**
     * Loads the same sprite set as loadSkinBitmaps from the skin2 folder. The level label here is
     * levelLabelWidth by buttonHeight, and the bottom bar comes from z2.
     */
    public void loadSkin2Bitmaps() {
		spriteSet.fillTile = BitmapFactory.decodeResource(getResources(),
				R.drawable.green_road);
		int tileWidth = spriteSet.fillTile.getWidth();
		int tileHeight = spriteSet.fillTile.getHeight();
		// scale some bitmaps to this size:
		spriteSet.fillTile = Bitmap.createScaledBitmap(
				loadBitmap("skin2/background.dmt"), tileWidth, tileHeight, true);
		spriteSet.wallTile = Bitmap.createScaledBitmap(
				loadBitmap("skin2/wall.dmt"), tileWidth, tileHeight, true);
		spriteSet.mushroomTile = Bitmap.createScaledBitmap(
				loadBitmap("skin2/mushroom.dmt"), tileWidth, tileHeight, true);
		spriteSet.goalBitmap = Bitmap.createScaledBitmap(
				loadBitmap("skin2/ball.dmt"), tileWidth, tileHeight, true);
		spriteSet.boxBitmap = Bitmap.createScaledBitmap(
				loadBitmap("skin2/box1.dmt"), tileWidth, tileHeight, true);
		spriteSet.boxOnGoalBitmap = Bitmap.createScaledBitmap(
				loadBitmap("skin2/box2.dmt"), tileWidth, tileHeight, true);
		spriteSet.manBitmap = Bitmap.createScaledBitmap(
				loadBitmap("skin2/boy.dmt"), tileWidth, tileHeight, true);
		spriteSet.manOnGoalBitmap = Bitmap.createScaledBitmap(
				loadBitmap("skin2/boyball.dmt"), tileWidth, tileHeight, true);
		spriteSet.floor = Bitmap.createScaledBitmap(
				loadBitmap("skin2/background.dmt"), tileWidth, tileHeight, true);

		spriteSet.floorDecorations = new Bitmap[4];
		spriteSet.floorDecorations[0] = Bitmap.createScaledBitmap(
				loadBitmap("skin2/stone1.dmt"), tileWidth, tileHeight, true);
		spriteSet.floorDecorations[1] = Bitmap.createScaledBitmap(
				loadBitmap("skin2/stone2.dmt"), tileWidth, tileHeight, true);
		spriteSet.floorDecorations[2] = Bitmap.createScaledBitmap(
				loadBitmap("skin2/stone3.dmt"), tileWidth, tileHeight, true);
		// With screen width 480 this label is 120 by 33, instead of the 120 by 30 the first skin
		// uses.
		spriteSet.levelLabel = Bitmap.createScaledBitmap(
				loadBitmap("skin2/guan.dmt"), levelLabelWidth, buttonHeight, true);

		spriteSet.prevButton = Bitmap.createScaledBitmap(
				loadBitmap("skin2/shangyiguan.dmt"), buttonWidth, buttonHeight, true);

		spriteSet.nextButton = Bitmap.createScaledBitmap(
				loadBitmap("skin2/xiayiguan.dmt"), buttonWidth, buttonHeight, true);

		spriteSet.backButton = Bitmap.createScaledBitmap(
				loadBitmap("skin2/fanhui.dmt"), buttonWidth, buttonHeight, true);

		spriteSet.settingsButton = Bitmap.createScaledBitmap(
				loadBitmap("skin2/shezhi.dmt"), buttonWidth/2, buttonWidth/2, true);

		spriteSet.exitButton = Bitmap.createScaledBitmap(
				loadBitmap("skin2/tuichu.dmt"), buttonWidth, buttonHeight, true);

		spriteSet.bottomBar = Bitmap.createScaledBitmap(
				loadBitmap("skin2/z2.dmt"), screenWidth, bottomBarHeight, true);
		background = Bitmap.createScaledBitmap(
				loadBitmap("skin2/back2.dmt"), MainUI.instance.screenWidth, MainUI.instance.screenHeight,
				true);
	}
    
    /**
     * Loads the same sprite set from the skin3 folder. The bottom bar comes from z3, and the third
     * floor decoration is made smaller than a tile.
     */
    public void loadSkin3Bitmaps() {
		spriteSet.fillTile = BitmapFactory.decodeResource(getResources(),
				R.drawable.green_road);
		int tileWidth = spriteSet.fillTile.getWidth();
		int tileHeight = spriteSet.fillTile.getHeight();
		// scale some bitmaps to this size:
		spriteSet.fillTile = Bitmap.createScaledBitmap(
				loadBitmap("skin3/background.dmt"), tileWidth, tileHeight, true);
		spriteSet.wallTile = Bitmap.createScaledBitmap(
				loadBitmap("skin3/wall.dmt"), tileWidth, tileHeight, true);
		spriteSet.mushroomTile = Bitmap.createScaledBitmap(
				loadBitmap("skin3/mushroom.dmt"), tileWidth, tileHeight, true);
		spriteSet.goalBitmap = Bitmap.createScaledBitmap(
				loadBitmap("skin3/ball.dmt"), tileWidth, tileHeight, true);
		spriteSet.boxBitmap = Bitmap.createScaledBitmap(
				loadBitmap("skin3/box1.dmt"), tileWidth, tileHeight, true);
		spriteSet.boxOnGoalBitmap = Bitmap.createScaledBitmap(
				loadBitmap("skin3/box2.dmt"), tileWidth, tileHeight, true);
		spriteSet.manBitmap = Bitmap.createScaledBitmap(
				loadBitmap("skin3/boy.dmt"), tileWidth, tileHeight, true);
		spriteSet.manOnGoalBitmap = Bitmap.createScaledBitmap(
				loadBitmap("skin3/boyball.dmt"), tileWidth, tileHeight, true);
		spriteSet.floor = Bitmap.createScaledBitmap(
				loadBitmap("skin3/background.dmt"), tileWidth, tileHeight, true);

		spriteSet.floorDecorations = new Bitmap[4];
		spriteSet.floorDecorations[0] = Bitmap.createScaledBitmap(
				loadBitmap("skin3/stone1.dmt"), tileWidth, tileHeight, true);
		spriteSet.floorDecorations[1] = Bitmap.createScaledBitmap(
				loadBitmap("skin3/stone2.dmt"), tileWidth, tileHeight, true);
		// The third decoration is cut to two thirds of a tile in each direction; a 48-pixel tile
		// gives 48 - 16 = 32.
		spriteSet.floorDecorations[2] = Bitmap.createScaledBitmap(
				loadBitmap("skin3/stone3.dmt"), tileWidth - tileWidth/3, tileHeight - tileHeight/3, true);
		spriteSet.levelLabel = Bitmap.createScaledBitmap(
				loadBitmap("skin3/guan.dmt"), levelLabelWidth, buttonHeight, true);

		spriteSet.prevButton = Bitmap.createScaledBitmap(
				loadBitmap("skin3/shangyiguan.dmt"), buttonWidth, buttonHeight, true);

		spriteSet.nextButton = Bitmap.createScaledBitmap(
				loadBitmap("skin3/xiayiguan.dmt"), buttonWidth, buttonHeight, true);

		spriteSet.backButton = Bitmap.createScaledBitmap(
				loadBitmap("skin3/fanhui.dmt"), buttonWidth, buttonHeight, true);

		spriteSet.settingsButton = Bitmap.createScaledBitmap(
				loadBitmap("skin3/shezhi.dmt"), buttonWidth/2, buttonWidth/2, true);

		spriteSet.exitButton = Bitmap.createScaledBitmap(
				loadBitmap("skin3/tuichu.dmt"), buttonWidth, buttonHeight, true);

		spriteSet.bottomBar = Bitmap.createScaledBitmap(
				loadBitmap("skin3/z3.dmt"), screenWidth, bottomBarHeight, true);
		background = Bitmap.createScaledBitmap(
				loadBitmap("skin3/back2.dmt"), MainUI.instance.screenWidth, MainUI.instance.screenHeight,
				true);
	}
    
    /**
     * A full-screen backdrop set by whichever skin loader ran last; onDraw paints it first on
     * every frame.
     */
    Bitmap background;
    
    /**
     * invalidate only asks Android for a later onDraw; nothing is drawn during this call.
     */
    public void redraw() {
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {       
		// The board size in pixels is tiles times tile size; for example, 10 tiles of 48 pixels
		// gives 480.
		int width = mainUI.GetMapSizeX() * mainUI.GetTileSize();
		int height = mainUI.GetMapSizeY() * mainUI.GetTileSize();
		// If there is no map yet (zero tiles or zero tile size), the method returns before drawing
		// anything, the background included.
		if (width == 0 || height == 0) return;
		// The whole background bitmap is mapped onto the screen rect on each frame.
		canvas.drawBitmap(background, // bitmap
				new Rect(0, 0, background.getWidth(), background.getHeight()), // src
				new Rect(0, 0, mainUI.screenWidth, mainUI.screenHeight), // dest
				null); // paint
		
		// The renderer reads game state through ui, so the reference is refreshed before each
		// draw.
		spriteSet.ui = mainUI;
		spriteSet.draw(canvas);
		super.onDraw(canvas);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean b = false;
       
       // Buttons are tested in the order previous, next, back, settings, exit, and the first match
       // wins. A hit box is strictly between buttonX and buttonX plus buttonWidth in x. In y it
       // only needs to be below buttonY minus buttonHeight, with no lower limit.
       if (x > spriteSet.prevButtonX && x < spriteSet.prevButtonX + buttonWidth
				&& y > spriteSet.buttonY - buttonHeight) {
			MainUI.instance.settings.playSound(1);
			int n = MainUI.instance.GetIndex();
			// Index 0 is the first level, so at 0 the tap only plays the sound.
			if (n > 0) {
				n--;
				MainUI.instance.SetIndex(n);
				MainUI.instance.gameView.invalidate();
			}
		}
		else if (x > spriteSet.nextButtonX && x < spriteSet.nextButtonX + buttonWidth
				&& y > spriteSet.buttonY - buttonHeight) {
			MainUI.instance.settings.playSound(1);
			int n = MainUI.instance.GetIndex();
			
				// Moving forward is refused with a dialog while getUnpassedCount reports ten or
				// more; for example, a count of 10 blocks it and 9 allows it.
				if (MainUI.instance.getUnpassedCount(n) >= 10) {
					new AlertDialog.Builder(MainUI.instance)
					.setTitle(R.string.use_tiptitle)
					.setMessage(
							R.string.use_has10nopass)
					.setPositiveButton(R.string.app_ok,
							new OkDialogListener(this))
					.show();
			} else if (n < 229) {
				// 229 is the highest index, so at 229 the tap leaves the index unchanged.
				n++;
				MainUI.instance.SetIndex(n);
				MainUI.instance.gameView.invalidate();
			}
		}
		else if (x > spriteSet.backButtonX && x < spriteSet.backButtonX + buttonWidth
				&& y > spriteSet.buttonY - buttonHeight) {
			MainUI.instance.settings.playSound(1);
			MainUI.instance.ToBack();
			MainUI.instance.gameView.invalidate();
		} else if (x > spriteSet.settingsButtonX && x < spriteSet.settingsButtonX + buttonWidth
				&& y > spriteSet.buttonY - buttonHeight) {
			// Opens SetActivity with request code 0; this branch plays no sound.
			Intent intent = new Intent(MainUI.instance, SetActivity.class);
			MainUI.instance.startActivityForResult(intent, 0);
		} else if (x > spriteSet.exitButtonX && x < spriteSet.exitButtonX + buttonWidth
				&& y > spriteSet.buttonY - buttonHeight) {
			MainUI.instance.settings.playSound(1);
			// Asks before exiting; only the positive button ends the activity, through
			// ExitConfirmListener.
			new AlertDialog.Builder(MainUI.instance)
					.setTitle(R.string.menu_exit)
					.setMessage(R.string.use_exitquestion)
					.setPositiveButton(R.string.menu_exit,
							new ExitConfirmListener(this))
					.setNegativeButton(R.string.app_canel,
							new ExitCancelListener(this)).show();
		}
		else {
			
			// Taps that are not on a button count as board taps only when they are strictly inside
			// gameArea and no refresh is marked busy.
			if (x > gameArea.left && x < gameArea.right) {
				if (y > gameArea.top && y < gameArea.bottom) {
					if (busy == 0) {
						// PutDown takes the tap in pixels and returns a code. Codes 2 to 4 get
						// sound 4 and a dialog, 0 gets sound 3 and a dialog, and 5 means the level
						// is solved. Codes 6 and 7 redraw with sounds 3 and 2, and 8 starts a
						// timed refresh. Any other code does nothing.
						switch (mainUI.PutDown((int)x, (int)y)) {
						
						case 0:
							mainUI.settings.playSound(3);
							new AlertDialog.Builder(mainUI)
									.setTitle(R.string.use_tiptitle)
									.setMessage(R.string.use_pushnoback)
									.setPositiveButton(
											R.string.app_ok,
											new PushNoBackListener(this))
									.show();
							break;
							
						// A solved level plays sound 5. At index 229 or above, only the last-level
						// dialog is shown and the index stays.
						case 5:		
							mainUI.settings.playSound(5);
							// The index is read before SetIndex so that passedLevels marks the
							// level just finished.
							int n = mainUI.GetIndex();
							// 最后一关为229
							if (mainUI.GetIndex() >= 229) {
								new AlertDialog.Builder(mainUI)
										.setTitle(R.string.use_tiptitle)
										.setMessage(R.string.use_lastround)
										.setPositiveButton(R.string.app_ok,
												new LastRoundListener(this))
										.show();
								break;
							
							} else {
								// show() returns at once, so the next level is marked, loaded and
								// redrawn while this dialog is still on screen.
								new AlertDialog.Builder(mainUI)
										.setTitle(R.string.use_tiptitle)
										.setMessage(R.string.use_nextround)
										.setPositiveButton(R.string.app_ok,
												new ButtonSoundListener(this))
										.show();
								// For example, solving index 12 sets passedLevels[12], moves to
								// index 13 and loads it.
								mainUI.passedLevels[n] = true;
								mainUI.SetIndex(n + 1);							
								
								mainUI.loadLevel();
								
								super.invalidate();
							}
							break;
						case 2:
							mainUI.settings.playSound(4);
							new AlertDialog.Builder(mainUI)
								.setTitle(R.string.use_tiptitle)
								.setMessage(R.string.use_somethingblock)
								.setPositiveButton(R.string.app_ok, new BlockListener(this))
								.show();
							break;
						case 3:
							mainUI.settings.playSound(4);
							new AlertDialog.Builder(mainUI)
								.setTitle(R.string.use_tiptitle)
								.setMessage(R.string.use_hitwall)
								.setPositiveButton(R.string.app_ok, new HitWallListener(this))
								.show();
							break;
						case 4:
							mainUI.settings.playSound(4);
							new AlertDialog.Builder(mainUI)
								.setTitle(R.string.use_tiptitle)
								.setMessage(R.string.use_jumpwall)
								.setPositiveButton(R.string.app_ok, new JumpWallListener(this))
								.show();
							break;

						// Codes 6 and 7 only change the sound played before the redraw.
						case 6:
							mainUI.settings.playSound(3);
							super.invalidate();
							break;
						case 7:
							mainUI.settings.playSound(2);
							super.invalidate();
							break;
						// No redraw happens here; the posted refreshTask runs after refreshDelay
						// milliseconds.
						case 8:
							postRefresh(refreshDelay);
							break;
						
						}
					}
				}
			}
            // Only non-button touches reach the View's own handling; button taps return false.
            b = super.onTouchEvent(event);
        }
        return b; 
    }
    
     
}
