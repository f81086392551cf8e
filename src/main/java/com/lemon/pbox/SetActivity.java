/*
 * A settings screen that keeps two ints in one private SharedPreferences file: a sound flag (1 on,
 * 0 off) and a background choice from 1 to 3, both defaulting to 1. onCreate shows the stored
 * values, then attaches listeners so that thumbnail taps, the checkbox and the OK button can act
 * on them.
 */
package com.lemon.pbox;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

public class SetActivity extends Activity {
	// 是否开启提示音
	public int getSoundSetting() {
		// Returns 1 when nothing is stored yet, so sound starts on.
		SharedPreferences share = getSharedPreferences("poxbg", MODE_PRIVATE);
		return share.getInt("shengyin", 1);
	}

	public void setSoundSetting(int b) {
		SharedPreferences share = getSharedPreferences("poxbg", MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();// 获取编辑器
		editor.putInt("shengyin", b);
		// commit writes to storage before returning, so a later read sees the new value.
		editor.commit();// 提交修改
	}

	// 存储用户当前选择的背景
	public int getBackgroundSetting() {
		SharedPreferences share = getSharedPreferences("poxbg", MODE_PRIVATE);
		// Returns 1 when nothing is stored yet, so the first background is chosen by default.
		return share.getInt("bg", 1);
	}

	public void setBackgroundSetting(int b) {
		SharedPreferences share = getSharedPreferences("poxbg", MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();// 获取编辑器
		editor.putInt("bg", b);
		editor.commit();// 提交修改
	}
	
	ImageView imageSmall1;
	ImageView imageSmall2;
	ImageView imageSmall3;
	CheckBox soundCheckBox;
	Button okButton;

	/**
	 * This is evaluated when the activity object is built, so MainUI.instance must already exist.
	 */
	Resources resources = MainUI.instance.getResources();
	Bitmap bitmapBg11;
	Bitmap bitmapBg22;
	Bitmap bitmapBg33;
	Bitmap bitmapBg1;
	Bitmap bitmapBg2;
	Bitmap bitmapBg3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_item);

		imageSmall1 = findViewById(R.id.imageItem);
		imageSmall2 = findViewById(R.id.imageItem2);
		imageSmall3 = findViewById(R.id.imageItem3);
		soundCheckBox = findViewById(R.id.checkBox);
		okButton = findViewById(R.id.queding);

		// Only the bg11, bg22 and bg33 bitmaps are put on a thumbnail in onCreate, to mark the
		// stored choice.
		bitmapBg11 = BitmapFactory.decodeResource(resources, R.drawable.bg11);
		bitmapBg22 = BitmapFactory.decodeResource(resources, R.drawable.bg22);
		bitmapBg33 = BitmapFactory.decodeResource(resources, R.drawable.bg33);

		bitmapBg1 = BitmapFactory.decodeResource(resources, R.drawable.bg1);
		bitmapBg2 = BitmapFactory.decodeResource(resources, R.drawable.bg2);
		bitmapBg3 = BitmapFactory.decodeResource(resources, R.drawable.bg3);

		imageSmall1.setOnClickListener(new SetThemeOneListener(this));
		imageSmall2.setOnClickListener(new SetThemeTwoListener(this));
		imageSmall3.setOnClickListener(new SetThemeThreeListener(this));
		okButton.setOnClickListener(new CloseClickListener(this));
		// A stored value other than 0 or 1 leaves the checkbox as the layout sets it.
		switch (getSoundSetting()) {
		case 0:
			soundCheckBox.setChecked(false);
			break;
		case 1:
			soundCheckBox.setChecked(true);
			break;
		}
		// The listener is attached after the initial setChecked, so showing the stored state does
		// not fire it.
		soundCheckBox.setOnCheckedChangeListener(new ToggleCheckListener(this));
		// Only the chosen thumbnail gets a new image; a value outside 1 to 3 changes none.
		switch (getBackgroundSetting()) {
		case 1:
			imageSmall1.setImageBitmap(bitmapBg11);
			break;
		case 2:
			imageSmall2.setImageBitmap(bitmapBg22);
			break;
		case 3:
			imageSmall3.setImageBitmap(bitmapBg33);
			break;
		}
	}

}
