package com.lemon.pbox;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AdManager;

import com.lemon.publish.SettingsManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game's activity. It holds the board as GameRenderer draws it: a level layer and an object
 * layer, both indexed 16*x+y, and applies the player's taps to it.
 */
public class MainUI extends Activity {
	public static MainUI instance;
	public static String prefsName = "pboxsettings";
	public static String channel = "default";
	public static int connectCount = 0;

	// 关卡总数，最后一关为229
	static final int levelCount = 230;
	static final int mapMaxX = 20;
	static final int mapMaxY = 16;

	public SettingsManager settings = new SettingsManager();
	public PanelView gameView;
	public int screenWidth;
	public int screenHeight;
	public Handler handler;
	public ViewGroup adContainer;
	public boolean adDismissed = false;
	public int adFailCount = 0;
	public Signature signature;
	public ShareHelper shareHelper = new ShareHelper(this);
	public boolean[] passedLevels = new boolean[levelCount];

	NetworkReceiver networkReceiver;
	List<String[]> levels = new ArrayList<String[]>();
	int index;
	int columns;
	int rows;
	int tileSize;
	int left;
	int top;
	int manX;
	int manY;
	/**
	 * Both layers are indexed mapMaxY*x+y, so a level must fit 20 columns by 16 rows. For example,
	 * cell (3,2) is index 50.
	 */
	byte[] map = new byte[mapMaxX * mapMaxY];
	byte[] objects = new byte[mapMaxX * mapMaxY];
	// the object layer before each step, for ToBack
	List<byte[]> history = new ArrayList<byte[]>();
	int walkX;
	int walkY;
	int walkSteps;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.main);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		settings.loadSettings();
		settings.initSoundPool();

		gameView = findViewById(R.id.gameView);
		gameView.mainUI = this;
		gameView.updateSizes();
		gameView.loadNumberBitmaps();
		loadSkin();

		readLevels();
		SharedPreferences pref = getSharedPreferences(prefsName, 0);
		String marks = pref.getString("passed", "");
		// SetIndex always writes levelCount marks, but a shorter string such as "0001" is
		// accepted. Levels past its end stay unpassed.
		for (int i = 0; i < marks.length(); i++) {
			passedLevels[i] = marks.charAt(i) == '1';
		}
		// Must follow readLevels and gameView.updateSizes(), because loadLevel reads levels and
		// buttonHeight. It also saves the index and marks back.
		SetIndex(pref.getInt("level", 0));

		handler = new UpdateHandler(this);
		new MessageThread(this).start();

		adContainer = findViewById(R.id.adContainer);
		AdManager.getInstance().init(this, findViewById(R.id.mainContainer), adContainer);
		AdManager.getInstance().setAdListener(new GameCallbackListener(this));
		networkReceiver = new NetworkReceiver(this);
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(networkReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(networkReceiver);
		super.onDestroy();
	}

	// back from SetActivity: the stored theme may have changed
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		loadSkin();
		gameView.invalidate();
	}

	void loadSkin() {
		// 1 is the default. Any value other than 2 or 3 falls back to the first skin.
		switch (getSharedPreferences("poxbg", MODE_PRIVATE).getInt("bg", 1)) {
		case 2:
			gameView.loadSkin2Bitmaps();
			break;
		case 3:
			gameView.loadSkin3Bitmaps();
			break;
		default:
			gameView.loadSkinBitmaps();
			break;
		}
		// every tile bitmap has green_road's size, 60 px at scale 1
		gameView.spriteSet.scale = gameView.spriteSet.fillTile.getWidth() / 60F;
	}

	/**
	 * Would decode asset data in place; the bytes are left as they are.
	 */
	public void GetPaiBytes(byte[] buffer, int n) {
	}

	public void handleAdLoaded() {
		// adDismissed keeps a banner the player closed hidden when a later ad loads.
		AdManager.getInstance().mainContainer.setVisibility(adDismissed ? View.GONE : View.VISIBLE);
	}

	/**
	 * levels.txt holds the levels one after another, each behind a line starting with ';'.
	 */
	void readLevels() {
		try {
			InputStream is = getAssets().open("levels.txt");
			byte[] buffer = new byte[is.available()];
			new DataInputStream(is).readFully(buffer);
			is.close();
			// Each ';' header line, up to its newline, is a separator. Text before the first
			// header splits off as an empty string, which is skipped.
			for (String level : new String(buffer, "UTF-8").split(";[^\n]*\n")) {
				if (level.length() > 0) {
					levels.add(level.split("\n"));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int GetIndex() {
		return index;
	}

	public void SetIndex(int n) {
		// There is no range check, so n must be below both levels.size() and levelCount.
		index = n;
		loadLevel();
		char[] marks = new char[levelCount];
		for (int i = 0; i < levelCount; i++) {
			marks[i] = passedLevels[i] ? '1' : '0';
		}
		// commit() writes synchronously, so the index and marks are stored before this returns.
		getSharedPreferences(prefsName, 0).edit()
				.putInt("level", index)
				.putString("passed", new String(marks))
				.commit();
	}

	/**
	 * How many of the levels 0..n are not passed yet.
	 */
	public int getUnpassedCount(int n) {
		// Counts n+1 entries, so n must be below levelCount. With nothing passed, n = 9 gives 10.
		int count = 0;
		for (int i = 0; i <= n; i++) {
			if (!passedLevels[i]) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Loads the current level afresh: '#' walls become '+', goals '.', floor ' ' and the cells
	 * past the end of a row '-'; boxes '#' and the man '^' go into the object layer.
	 */
	public void loadLevel() {
		String[] lines = levels.get(index);
		rows = lines.length;
		columns = 0;
		for (String line : lines) {
			columns = Math.max(columns, line.length());
		}
		// Clears the whole layers so a larger previous level leaves no stale cells.
		Arrays.fill(map, (byte) 0);
		Arrays.fill(objects, (byte) 0);
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < columns; x++) {
				// Rows shorter than the widest one are padded with '-'.
				char c = x < lines[y].length() ? lines[y].charAt(x) : '-';
				int i = mapMaxY * x + y;
				if (c == '#') {
					map[i] = '+';
				} else if (c == '-') {
					map[i] = '-';
				} else {
					// '*' (box on goal) and '+' (man on goal) keep their goal in the map layer.
					map[i] = (byte) (c == '.' || c == '*' || c == '+' ? '.' : ' ');
				}
				if (c == '$' || c == '*') {
					objects[i] = '#';
				} else if (c == '@' || c == '+') {
					objects[i] = '^';
					// If a level holds several men, the last one read becomes the position.
					manX = x;
					manY = y;
				}
			}
		}
		// Undo never crosses into another level, and any planned walk is dropped.
		history.clear();
		walkSteps = 0;

		// the level shows whole between the level number and the buttons, centred
		int areaTop = screenHeight * 3 / 20;
		int areaBottom = (int) (screenHeight * 0.95F) - gameView.buttonHeight;
		// For example, on a 480x800 screen with buttonHeight 80, the area is 120..680. A 7x6 level
		// then gets min(68, 93) = 68, left = 2 and top = 196.
		tileSize = Math.min(screenWidth / columns, (areaBottom - areaTop) / rows);
		left = (screenWidth - tileSize * columns) / 2;
		top = areaTop + (areaBottom - areaTop - tileSize * rows) / 2;
		gameView.gameArea.set(left, top, left + tileSize * columns, top + tileSize * rows);
	}

	public void GetMap(byte[] layer) {
		System.arraycopy(map, 0, layer, 0, map.length);
	}

	public void GetObjects(byte[] layer) {
		System.arraycopy(objects, 0, layer, 0, objects.length);
	}

	public int GetColumns() {
		return columns;
	}

	public int GetRows() {
		return rows;
	}

	public int GetTileSize() {
		return tileSize;
	}

	public int GetMapSizeX() {
		// Adds one tile for the partial tile at the edge; 480/68 gives 8.
		return screenWidth / tileSize + 1;
	}

	public int GetMapSizeY() {
		return screenHeight / tileSize + 1;
	}

	public int GetLeft() {
		return left;
	}

	public int GetTop() {
		return top;
	}

	public void SetManXY(int x, int y) {
		manX = x;
		manY = y;
	}

	boolean isWall(int x, int y) {
		// Cells off the board count as walls, so steps and walks never leave it.
		if (x < 0 || y < 0 || x >= columns || y >= rows) {
			return true;
		}
		byte c = map[mapMaxY * x + y];
		return c == '+' || c == '~';
	}

	/**
	 * A tap in screen pixels. Returns 7 moved, 6 pushed, 5 solved, 3 wall, 2 box blocked, 0 box
	 * pushed into a dead corner, 4 not reachable in a straight line, 8 a walk planned; 1 for a tap
	 * on the man or off the level.
	 */
	public int PutDown(int x, int y) {
		// floorDiv makes taps left of or above the board negative. Plain division would round -0.5
		// up to cell 0.
		int cx = Math.floorDiv(x - left, tileSize);
		int cy = Math.floorDiv(y - top, tileSize);
		if (cx < 0 || cy < 0 || cx >= columns || cy >= rows || (cx == manX && cy == manY)) {
			return 1;
		}
		if (cx != manX && cy != manY) {
			return 4;
		}
		int dx = Integer.signum(cx - manX);
		int dy = Integer.signum(cy - manY);
		int steps = Math.abs(cx - manX) + Math.abs(cy - manY);
		if (steps == 1) {
			return step(dx, dy);
		}
		// Only walls are checked, including the target cell. Boxes are met step by step in Move.
		for (int i = 1; i <= steps; i++) {
			if (isWall(manX + dx * i, manY + dy * i)) {
				return 4;
			}
		}
		walkX = dx;
		walkY = dy;
		walkSteps = steps;
		return 8;
	}

	/**
	 * Makes step number n of the planned walk, with the codes of PutDown; -1 once the walk is over.
	 * The walk ends at the first step that is not a plain move or push.
	 */
	public int Move(int n) {
		if (n >= walkSteps) {
			return -1;
		}
		int code = step(walkX, walkY);
		// Any code other than a plain move or push, including 5 for solved, ends the walk.
		if (code != 6 && code != 7) {
			walkSteps = 0;
		}
		return code;
	}

	public void ClearWalk() {
		walkSteps = 0;
	}

	int step(int dx, int dy) {
		int x = manX + dx;
		int y = manY + dy;
		if (isWall(x, y)) {
			return 3;
		}
		boolean push = objects[mapMaxY * x + y] == '#';
		int bx = x + dx;
		int by = y + dy;
		if (push && (isWall(bx, by) || objects[mapMaxY * bx + by] == '#')) {
			return 2;
		}
		// A snapshot is taken only when the man really moves, so blocked taps leave nothing to
		// undo.
		history.add(objects.clone());
		objects[mapMaxY * manX + manY] = 0;
		objects[mapMaxY * x + y] = '^';
		manX = x;
		manY = y;
		if (!push) {
			return 7;
		}
		objects[mapMaxY * bx + by] = '#';
		// Returns 5 only when no box is off a goal. The corner test looks at the box just pushed,
		// not at the box this scan found.
		for (int i = 0; i < objects.length; i++) {
			if (objects[i] == '#' && map[i] != '.') {
				// a box off its goal, with walls on two sides, can never come back
				boolean corner = (isWall(bx - 1, by) || isWall(bx + 1, by))
						&& (isWall(bx, by - 1) || isWall(bx, by + 1));
				// Needs a wall on one horizontal and one vertical side. In level 0, a box at (5,1)
				// has walls at (6,1) and (5,0), which gives 0.
				return corner && map[mapMaxY * bx + by] != '.' ? 0 : 6;
			}
		}
		return 5;
	}

	/**
	 * Undoes one step, the man and the boxes, back to the level's start.
	 */
	public void ToBack() {
		if (history.isEmpty()) {
			return;
		}
		// The snapshot array itself becomes the object layer. The man's position is recovered by
		// scanning it for '^'.
		objects = history.remove(history.size() - 1);
		for (int i = 0; i < objects.length; i++) {
			if (objects[i] == '^') {
				manX = i / mapMaxY;
				manY = i % mapMaxY;
			}
		}
	}
}
