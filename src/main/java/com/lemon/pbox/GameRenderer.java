/*
 * Draws one frame of the box-pushing board and its controls onto a Canvas. draw seeds a Random
 * with the level index and copies grid geometry from MainUI through loadLayout. drawBoard then
 * lays down fill, the level cells, the floor outside the level and the bottom bar, and drawHud
 * adds the buttons, the level label, the passed mark and the level number. Each frame, the terrain
 * and object grids are fetched into map and objectMap, and drawCell reads them at index mapMaxY *
 * x + y. Each tile is scaled from a source square of scale * 60 minus half a pixel to a tileSize
 * square offset by left and top.
 */
package com.lemon.pbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.Random;

/**
 * 推箱子关卡渲染类
 * 负责关卡各个元素、底部按钮和关卡编号的绘制
 */
public class GameRenderer {
    Bitmap backButton;
    Bitmap exitButton;
    Bitmap bottomBar;
    Bitmap floor;
    Bitmap fillTile;
    Bitmap wallTile;
    Bitmap mushroomTile;
    Bitmap goalBitmap;
    Bitmap boxBitmap;
    Bitmap boxOnGoalBitmap;
    Bitmap manBitmap;
    Bitmap manOnGoalBitmap;
    Bitmap[] floorDecorations;

    /**
     * Boxed Float; a null here fails at the first tile draw, when it is unboxed for the source
     * rectangle.
     */
    public Float scale;
    public Canvas canvas;
    /**
     * Recreated in each draw with the level index as seed, so drawFloor's decorations land on the
     * same cells on every redraw of a level.
     */
    Random random;
    /**
     * Button and label positions are recomputed in drawHud each frame from the screen size.
     */
    float prevButtonX;
    float nextButtonX;
    float settingsButtonX;
    float backButtonX;
    float exitButtonX;
    float buttonY;
    float levelLabelY;
    int backgroundIndex;
    /**
     * Refreshed by loadLayout before every board draw: mapSizeX and mapSizeY are the tile counts
     * of the area the board loops cover, levelColumns and levelRows the loaded level's own extent.
     */
    int mapSizeX;
    int mapSizeY;
    int levelColumns;
    int levelRows;
    int tileSize;

    MainUI ui;
    Bitmap levelLabel;
    Bitmap prevButton;
    Bitmap nextButton;
    Bitmap settingsButton;

    //素材中单个格子的尺寸
    final int sourceTileSize = 60;

    //格子类型编号
    char typeSolid = 0;
    char typeEmpty = 1;
    char typeOutside = 2;
    char typeBox = 3;
    char typeBoxOnGoal = 4;
    char typeGoal = 5;
    char typeMan = 6;
    char typeManOnGoal = 7;

    //地图数组的最大尺寸
    char mapMaxX = 20;
    char mapMaxY = 16;

    /**
     * Defaults only; loadLayout overwrites top and left from MainUI before every draw.
     */
    int top = 7;
    int left = 7;
    int extraOffset = 17;

    /**
     * Shared by every drawBitmap call; draw sets its typeface each frame.
     */
    public Paint paint = new Paint();

    public Paint altPaint = new Paint();

    /**
     * With 20 by 16 the grids hold 320 cells each, stored column by column: cell (2, 3) sits at 16
     * * 2 + 3 = 35.
     */
    byte[] map = new byte[mapMaxX * mapMaxY];
    byte[] objectMap = new byte[mapMaxX * mapMaxY];

    public GameRenderer() {

    }

    /**
     * Parses a one-character digit string and returns the matching digit bitmap from MainUI's game
     * view; values outside 0 to 9 give null, and a non-numeric string makes Integer.parseInt throw
     * NumberFormatException.
     */
    public Bitmap getDigitBitmap(String index) {
        int i = Integer.parseInt(index);
        Bitmap currentBitmap = null;

        switch (i) {
            case 0:
                currentBitmap = MainUI.instance.gameView.digit0;
                break;
            case 1:
                currentBitmap = MainUI.instance.gameView.digit1;
                break;
            case 2:
                currentBitmap = MainUI.instance.gameView.digit2;
                break;
            case 3:
                currentBitmap = MainUI.instance.gameView.digit3;
                break;
            case 4:
                currentBitmap = MainUI.instance.gameView.digit4;
                break;
            case 5:
                currentBitmap = MainUI.instance.gameView.digit5;
                break;
            case 6:
                currentBitmap = MainUI.instance.gameView.digit6;
                break;
            case 7:
                currentBitmap = MainUI.instance.gameView.digit7;
                break;
            case 8:
                currentBitmap = MainUI.instance.gameView.digit8;
                break;
            case 9:
                currentBitmap = MainUI.instance.gameView.digit9;
                break;
            default:
                break;
        }
        return currentBitmap;
    }

    public void onPrepare() {

    }

    /**
     * Draws one level cell from its terrain code in map and its object code in objectMap. Plain '
     * ' or '*' cells without a box or man draw nothing, so the fill tile beneath shows through;
     * codes not listed draw nothing either.
     */
    public void drawCell(char x, char y) {
        // Cells beyond levelColumns or levelRows are skipped before either array is read.
        if (x < 0 || x >= levelColumns || y < 0 || y >= levelRows) {
            return;
        }

        char cellType;

        // Column-major lookup: x = 3, y = 5 reads index 16 * 3 + 5 = 53.
        switch (map[mapMaxY * x + y]) {
            case ' ':
                switch (objectMap[mapMaxY * x + y]) {
                    case 0:
                        cellType = typeEmpty;
                        break;
                    case '#':
                        cellType = typeBox;

                        // Source is the top-left (scale * 60 - 0.5) square of the bitmap;
                        // destination is the tileSize square at column x, row y. With left 7,
                        // tileSize 40 and x 2, the cell spans 87 to 127 horizontally.
                        canvas.drawBitmap(boxBitmap, new Rect(0, 0, (int) (scale * sourceTileSize - 0.5F), (int) (scale * sourceTileSize - 0.5F)),
                                new Rect(left + tileSize * x, top + tileSize * y, left + tileSize * x
                                        + tileSize, top + tileSize * y + tileSize),
                                paint);
                        break;
                    case '^':
                        cellType = typeMan;

                        // The man's position is reported while drawing, so MainUI learns it anew
                        // on every redraw that reaches this cell.
                        ui.SetManXY(x, y);

                        canvas.drawBitmap(manBitmap, new Rect(0, 0, (int) (scale * sourceTileSize - 0.5F), (int) (scale * sourceTileSize - 0.5F)),
                                new Rect(left + tileSize * x, top + tileSize * y, left + tileSize * x
                                        + tileSize, top + tileSize * y + tileSize), paint);
                        break;
                }
                break;

            // '*' cells are handled like ' ' cells: a box or man is drawn, otherwise nothing.
            case '*':
                switch (objectMap[mapMaxY * x + y]) {
                    case 0:
                        cellType = typeEmpty;
                        break;
                    case '#':
                        cellType = typeBox;
                        canvas.drawBitmap(boxBitmap, new Rect(0, 0, (int) (scale * sourceTileSize - 0.5F), (int) (scale * sourceTileSize - 0.5F)),
                                new Rect(left + tileSize * x, top + tileSize * y, left + tileSize * x
                                        + tileSize, top + tileSize * y + tileSize), paint);
                        break;
                    case '^':
                        cellType = typeMan;
                        ui.SetManXY(x, y);
                        canvas.drawBitmap(manBitmap, new Rect(0, 0, (int) (scale * sourceTileSize - 0.5F), (int) (scale * sourceTileSize - 0.5F)),
                                new Rect(left + tileSize * x, top + tileSize * y, left + tileSize * x
                                        + tileSize, top + tileSize * y + tileSize), paint);
                        break;
                }
                break;

            case '~':
                cellType = typeSolid;
                canvas.drawBitmap(mushroomTile, new Rect(0, 0, (int) (scale * sourceTileSize - 0.5F), (int) (scale * sourceTileSize - 0.5F)),
                        new Rect(left + tileSize * x, top + tileSize * y, left + tileSize * x
                                + tileSize, top + tileSize * y + tileSize), paint);
                break;

            // '-' cells get floor and possibly a decoration, which consumes values from random and
            // shifts the pattern for later cells.
            case '-':
                cellType = typeOutside;
                drawFloor(x, y);
                break;

            case '+':
                cellType = typeSolid;
                canvas.drawBitmap(wallTile, new Rect(0, 0, (int) (scale * sourceTileSize - 0.5F), (int) (scale * sourceTileSize - 0.5F)),
                        new Rect(left + tileSize * x, top + tileSize * y, left + tileSize * x
                                + tileSize, top + tileSize * y + tileSize), paint);
                break;

            // '.' draws its own bitmap in every case: goal alone, box on goal, or man on goal.
            case '.':
                switch (objectMap[mapMaxY * x + y]) {
                    case 0:
                        cellType = typeGoal;
                        canvas.drawBitmap(goalBitmap, new Rect(0, 0, (int) (scale * sourceTileSize - 0.5F), (int) (scale * sourceTileSize - 0.5F)),
                                new Rect(left + tileSize * x, top + tileSize * y, left + tileSize * x
                                        + tileSize, top + tileSize * y + tileSize), paint);
                        break;
                    case '#':
                        cellType = typeBoxOnGoal;
                        canvas.drawBitmap(boxOnGoalBitmap, new Rect(0, 0, (int) (scale * sourceTileSize - 0.5F), (int) (scale * sourceTileSize - 0.5F)),
                                new Rect(left + tileSize * x, top + tileSize * y, left + tileSize * x
                                        + tileSize, top + tileSize * y + tileSize), paint);
                        break;
                    case '^':
                        cellType = typeManOnGoal;
                        ui.SetManXY(x, y);
                        canvas.drawBitmap(manOnGoalBitmap, new Rect(0, 0, (int) (scale * sourceTileSize - 0.5F), (int) (scale * sourceTileSize - 0.5F)),
                                new Rect(left + tileSize * x, top + tileSize * y, left + tileSize * x
                                        + tileSize, top + tileSize * y + tileSize), paint);
                        break;
                }
                break;
        }

    }

    /**
     * Places up to three digit bitmaps at fixed fractions of screen width, moving the first digit
     * left as the count grows; 57 on a 480-pixel-wide screen puts '5' at x 48 and '7' at x 67.2.
     * Numbers whose text is longer than three characters draw nothing.
     */
    public void drawLevelNumber(int number) {
        String str = String.valueOf(number);
        // Digits sit at 0.105 of screen height, 0.005 of the height lower than the label drawHud
        // places at 0.1.
        int digitY = (int) (MainUI.instance.screenHeight * 0.105F);

        switch (str.length()) {
            case 1:
                canvas.drawBitmap(getDigitBitmap(String.valueOf(str.charAt(0))),
                        MainUI.instance.screenWidth * 0.13F, digitY, paint);
                break;
            case 2:
                canvas.drawBitmap(getDigitBitmap(String.valueOf(str.charAt(0))),
                        MainUI.instance.screenWidth * 0.1F, digitY, paint);
                canvas.drawBitmap(getDigitBitmap(String.valueOf(str.charAt(1))),
                        MainUI.instance.screenWidth * 0.14F, digitY,
                        paint);
                break;
            case 3:
                canvas.drawBitmap(getDigitBitmap(String.valueOf(str.charAt(0))),
                        MainUI.instance.screenWidth * 0.08F, digitY, paint);
                canvas.drawBitmap(getDigitBitmap(String.valueOf(str.charAt(1))),
                        MainUI.instance.screenWidth * 0.12F, digitY,
                        paint);
                canvas.drawBitmap(getDigitBitmap(String.valueOf(str.charAt(2))),
                        MainUI.instance.screenWidth * 0.16F, digitY, paint);
                break;
        }
    }

    /**
     * Draws a floor tile at grid cell (x, y), then with a one-in-five chance (nextInt(5) == 1)
     * overlays one of three decorations picked by nextInt(3), so floorDecorations needs at least
     * three entries. Each call takes one or two values from random, so the pattern depends on how
     * many drawFloor calls a frame makes and in what order.
     */
    public void drawFloor(int x, int y) {
        //绘制地板
        canvas.drawBitmap(floor, new Rect(0, 0, (int) (scale * sourceTileSize - 0.5F), (int) (scale * sourceTileSize - 0.5F)),
                new Rect(left + tileSize * x, top + tileSize * y, left + tileSize * x
                        + tileSize, top + tileSize * y + tileSize), paint);

        //装饰地板
        if (random.nextInt(5) == 1) {
            int index = random.nextInt(3);
            canvas.drawBitmap(floorDecorations[index],
                    new Rect(0, 0, (int) (scale * sourceTileSize - 0.5F), (int) (scale * sourceTileSize - 0.5F)),
                    new Rect(left + tileSize * x, top + tileSize * y, left + tileSize * x
                            + tileSize, top + tileSize * y + tileSize), paint);
        }
    }

    public void draw(Canvas canvas) {
        // Seeding with the level index keeps decorations identical across redraws of one level; an
        // unseeded Random would make them change on every invalidate.
        random = new Random(MainUI.instance.GetIndex());
        Typeface typeFace = Typeface.create("Courier New", Typeface.NORMAL);
        paint.setTypeface(typeFace);
        // Geometry must be loaded before drawBoard and drawHud, which place every tile from left,
        // top and tileSize.
        loadLayout();
        // 绑定画布
        this.canvas = canvas;
        // 绘制前的准备工作
        onPrepare();
        // 绘制游戏单元格
        drawBoard();
        // 绘制游戏界面提示信息
        drawHud();
    }

    public void loadLayout() {
        // 获取固定参数
        left = ui.GetLeft();
        top = ui.GetTop();
        mapSizeX = ui.GetMapSizeX();
        mapSizeY = ui.GetMapSizeY();
        tileSize = ui.GetTileSize();
        levelColumns = ui.GetColumns();
        levelRows = ui.GetRows();
    }

    /**
     * Reads the background choice from preferences "poxbg", key "bg" (default 1), into
     * backgroundIndex, then draws five buttons in one row at 0.95 of screen height. On a 480 by
     * 800 screen the row is at y 760, with buttons at x 24, 120, 225.6, 292.8 and 388.8.
     */
    public void drawHud() {
        backgroundIndex = MainUI.instance
                .getSharedPreferences("poxbg", Context.MODE_PRIVATE).getInt("bg", 1);
        prevButtonX = MainUI.instance.screenWidth * 0.05F;
        nextButtonX = MainUI.instance.screenWidth * 0.25F;
        backButtonX = MainUI.instance.screenWidth * 0.47F;
        settingsButtonX = MainUI.instance.screenWidth * 0.61F;
        exitButtonX = MainUI.instance.screenWidth * 0.81F;
        buttonY = MainUI.instance.screenHeight
                - MainUI.instance.screenHeight * 0.05F;

        canvas.drawBitmap(prevButton, prevButtonX, buttonY, paint);

        canvas.drawBitmap(nextButton, nextButtonX, buttonY, paint);

        canvas.drawBitmap(settingsButton, settingsButtonX, buttonY, paint);

        canvas.drawBitmap(backButton, backButtonX, buttonY, paint);

        canvas.drawBitmap(exitButton, exitButtonX, buttonY, paint);

        //关卡标签
        levelLabelY = MainUI.instance.screenHeight * 0.1F;
        // The label sits 20 pixels from the left edge at 0.1 of screen height.
        canvas.drawBitmap(
                levelLabel,
                20.0F,
                levelLabelY, paint);

        //判断是否通关
        int index = MainUI.instance.GetIndex();
        // passedLevels is indexed by the same level index, so it needs an entry for every index
        // GetIndex can return; the passed mark goes directly right of the label, at its width plus
        // 20.
        if (ui.passedLevels[index]) {
            canvas.drawBitmap(
                    MainUI.instance.gameView.throughDigit,
                    levelLabel.getWidth() + 20,
                    levelLabelY, paint);
        }

        //显示关卡编号
        drawLevelNumber(index);
    }

    /**
     * Drawing order matters. The fill goes first, then level cells over it, then floor outside the
     * level, then fill again from row 9 (or below a taller level) down, and the bottom bar last,
     * so each layer covers the one before.
     */
    public void drawBoard() {
        // 获取游戏关卡地图信息
        ui.GetMap(map);
        // 获取箱子和人物所在的图层
        ui.GetObjects(objectMap);

        // 地图上方及地图区域的背景
        for (int i = 0; i > -5; i--) {
            // The enclosing loop counts i from 0 down to -4, so five rows at and above top are
            // filled, covering the space above the level.
            for (int j = 0; j < mapSizeX; j++) {

                canvas.drawBitmap(fillTile, new Rect(0, 0, (int) (scale * sourceTileSize - 0.5F), (int) (scale * sourceTileSize - 0.5F)),
                        new Rect(left + tileSize * j, top + tileSize * i, left + tileSize * j
                                + tileSize, top + tileSize * i + tileSize), paint);
            }
        }

        // Fill covers the whole mapSizeX by mapSizeY area as backdrop for cells drawCell leaves
        // empty; row 0 is painted again here after the previous loop.
        for (int i = 0; i < mapSizeY; i++) {
            for (int j = 0; j < mapSizeX; j++) {

                canvas.drawBitmap(fillTile, new Rect(0, 0, (int) (scale * sourceTileSize - 0.5F), (int) (scale * sourceTileSize - 0.5F)),
                        new Rect(left + tileSize * j, top + tileSize * i, left + tileSize * j
                                + tileSize, top + tileSize * i + tileSize), paint);
            }
        }

        // 绘制游戏关卡地图
        for (int i = 0; i < levelRows; i++) {
            for (int j = 0; j < levelColumns; j++) {

                // Cells are drawn row by row; the order matters because '-' cells draw from
                // random.
                drawCell((char) j, (char) i);
            }
        }

        // 关卡以外的空间用地板填充
        for (int i = levelRows; i < mapSizeY + 1; i++) {
            // Rows from levelRows through mapSizeY inclusive get floor across the full width, one
            // row past the area's height.
            for (int j = 0; j < mapSizeX; j++) {
                drawFloor(j, i);
            }
        }

        // Columns right of the level get floor for rows 0 through mapSizeY; cells below and right
        // of the level are floored by both loops, taking extra random values.
        for (int i = 0; i < mapSizeY + 1; i++) {
            for (int j = levelColumns; j < mapSizeX; j++) {
                drawFloor(j, i);
            }
        }

        // From row 9, or below a taller level, down, and 20 tiles beyond the screen size each way,
        // the fill overpaints the floor.
        for (int i = Math.max(9, levelRows); i < mapSizeY + 20; i++) {
            // With levelRows 7 the fill starts at row 9, leaving the floor of rows 7 and 8
            // visible; with levelRows 12 it starts right at row 12.
            for (int j = 0; j < mapSizeX + 20; j++) {

                canvas.drawBitmap(fillTile, new Rect(0, 0, (int) (scale * sourceTileSize - 0.5F), (int) (scale * sourceTileSize - 0.5F)),
                        new Rect(left + tileSize * j, top + tileSize * i, left + tileSize * j
                                + tileSize, top + tileSize * i + tileSize), paint);
            }
        }

        /**
         * 绘制底部栏
         */
        canvas.drawBitmap(bottomBar, 0.0F, MainUI.instance.screenHeight
                - bottomBar.getHeight(), paint);

    }

}
