/*
 * Holds the sound switch, a count, the sound pool and two daily date markers, kept in
 * MainUI.instance's shared preferences under MainUI.prefsName. loadSettings and saveSettings copy
 * soundOpened and bollCount between these fields and the preferences. initSoundPool must run
 * before playSound. playSound plays only while the shengyin flag in a separate file is 1 and
 * soundOpened is positive. isSavedToday and isSavedGGToday compare a stored calendar day with
 * today, and each stores today the first time it is called.
 */
package com.lemon.publish;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.lemon.pbox.MainUI;
import com.lemon.pbox.R;

import java.util.Calendar;
import java.util.HashMap;

public class SettingsManager {
	
	final int maxSounds = 6;
	
	final boolean defaultEnabled = true;
	
    /**
     * playSound stays silent while this is 0 or less; it loads with a default of 1 and is saved
     * under SoundOpened.
     */
    public int soundOpened;
    
    /**
     * Saved under BollCount; loadSettings sets it to 4 when the key is unset.
     */
    public int bollCount;

    public SoundPool soundPool;

    /**
     * Maps keys 1 to 5 to the ids that SoundPool.load returned for the five raw resources.
     */
    private HashMap<Integer, Integer> soundIds;

	public void loadSignature(int i) {
		try {
			// Only the first signature is kept. If NameNotFoundException is thrown, it is printed
			// and signature keeps its old value.
			MainUI.instance.signature = 
				MainUI.instance.getPackageManager().getPackageInfo(
						MainUI.instance.getPackageName(), 
						PackageManager.GET_SIGNATURES
				).signatures[0];
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void saveSoftUpdate(String update) {
        String prefsName = MainUI.prefsName;
		SharedPreferences pref = 
			MainUI.instance.getSharedPreferences(prefsName, 0);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("softupdate", update);
		// commit writes synchronously on the calling thread; its success result is not checked.
		edit.commit();
	}
	
	/**
	 * On the very first call isSavedToday stores today and returns true, so this returns false.
	 */
	public boolean isNewDay() {
		return !isSavedToday();
	}
	
	public String getSoftUpdate() {
        String prefsName = MainUI.prefsName;
		SharedPreferences pref = 
			MainUI.instance.getSharedPreferences(prefsName, 0);
		// A missing value yields an empty string.
		return pref.getString("softupdate", "");
	}

	public void playSound(int i) {
        int shengyin;
        // The flag is read from the poxbg file, not prefsName. A missing value counts as 1 (on),
        // and any value other than 1 counts as off.
        if (MainUI.instance.getSharedPreferences("poxbg", 0).getInt("shengyin", 1) != 1) {
		    shengyin = 0;
        } else {
		    shengyin = 1;
        }
		if (0 == shengyin)
		    return;
		if (this.soundOpened <= 0)
		    return;
		// i goes straight to SoundPool.play as the sound id, at full volume on both channels,
		// priority 0, no loop and normal rate.
		this.soundPool.play(i, 1f, 1f, 0, 0, 1f);
	}

	public void saveSettings() {
        String prefsName = MainUI.prefsName;
		SharedPreferences.Editor edit = MainUI.instance.getSharedPreferences(prefsName, 0)
			.edit();
		edit.putInt("SoundOpened", this.soundOpened);
		edit.putInt("BollCount", this.bollCount);
		edit.commit();
	}

	public void loadSettings() {
        String prefsName = MainUI.prefsName;
		SharedPreferences pref = MainUI.instance.getSharedPreferences(
			prefsName, 0);
		this.soundOpened = 
			pref.getInt("SoundOpened", 1);
		this.bollCount = pref.getInt("BollCount", 4);
	}

	public void initSoundPool() {
		// Up to 4 sounds play at once on the music stream; the source-quality argument is 100.
		final SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		final HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
		// SoundPool.load works asynchronously, so a sound played right after this may not be ready
		// yet.
		soundIds.put(1, soundPool.load(MainUI.instance, R.raw.button, 1));
		soundIds.put(2, soundPool.load(MainUI.instance, R.raw.move, 1));
		soundIds.put(3, soundPool.load(MainUI.instance, R.raw.pushbox, 1));
		soundIds.put(4, soundPool.load(MainUI.instance, R.raw.wrong, 1));
		soundIds.put(5, soundPool.load(MainUI.instance, R.raw.gamewin, 1));
		this.soundIds = soundIds;
		this.soundPool = soundPool;
	}

	/**
	 * Returns true when FirstYear, FirstMonth and FirstDay equal today. When the day differs, the
	 * stored date is not updated, so the result stays false until saveFirstDay runs again.
	 */
	public boolean isSavedToday() {
        boolean savedToday = true;
        String prefsName = MainUI.prefsName;
        SharedPreferences pref = MainUI.instance.
                getSharedPreferences(prefsName, 0);
        int firstYear = pref.getInt("FirstYear", 0);
        if (firstYear == 0)
            saveFirstDay();
        else {
            int saveYear = pref.getInt("FirstYear", 0);
            int saveMonth = pref.getInt("FirstMonth", 0);
            int saveDay = pref.getInt("FirstDay", 0);
            Calendar now = Calendar.getInstance();
            int nowYear = now.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so March reads as 2 and is compared as 3, the same
            // form saveFirstDay stores.
            int nowMonth = now.get(Calendar.MONTH) + 1;
            int nowDay = now.get(Calendar.DAY_OF_MONTH);
            Log.v("onCreate", "datecompare:" + saveYear + ","
                    + nowYear + "," + saveMonth + "," + nowMonth + "," + saveDay
                    + "," + nowDay);
            if ((saveYear != nowYear) || (saveMonth != nowMonth)
                    || (saveDay != nowDay))
                savedToday = false;
        }
        return savedToday;
	}

	public void saveFirstDay() {
		Log.v("Main", "SaveFirstDay");
		
        String prefsName = MainUI.prefsName;
        SharedPreferences pref = MainUI.instance
                .getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = pref.edit();
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        editor.putInt("FirstYear", year);
        editor.putInt("FirstMonth", month);
        editor.putInt("FirstDay", day);
        editor.commit();
	}

	/**
	 * Works like isSavedToday but on the separate FirstGG keys, so the two markers are set and
	 * compared independently.
	 */
	public boolean isSavedGGToday() {
        boolean savedGGToday = true;
        String prefsName = MainUI.prefsName;
        SharedPreferences pref = MainUI.instance.
                getSharedPreferences(prefsName, 0);
        int firstGGYear = pref.getInt("FirstGGYear", 0);
        if (firstGGYear == 0)
            saveFirstGGDay();
        else {
            int saveYear = pref.getInt("FirstGGYear", 0);
            int saveMonth = pref.getInt("FirstGGMonth", 0);
            int saveDay = pref.getInt("FirstGGDay", 0);
            Calendar now = Calendar.getInstance();
            int nowYear = now.get(Calendar.YEAR);
            int nowMonth = now.get(Calendar.MONTH) + 1;
            int nowDay = now.get(Calendar.DAY_OF_MONTH);
            Log.v("onCreate", "datecompare:" + saveYear + ","
                    + nowYear + "," + saveMonth + "," + nowMonth + "," + saveDay
                    + "," + nowDay);
            if ((saveYear != nowYear) || (saveMonth != nowMonth)
                    || (saveDay != nowDay))
                savedGGToday = false;
        }
        return savedGGToday;
	}

	public void saveFirstGGDay() {
		Log.v("Main", "SaveFirstGGDay");
		
        String prefsName = MainUI.prefsName;
        SharedPreferences pref = MainUI.instance
                .getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = pref.edit();
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        editor.putInt("FirstGGYear", year);
        editor.putInt("FirstGGMonth", month);
        editor.putInt("FirstGGDay", day);
        editor.commit();
	}

}
