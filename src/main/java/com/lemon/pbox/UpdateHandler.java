/*
 * On any message, sets up an update checker with the app's file names and channel. Without a
 * network it shows the checker's dialog. With one, it skips the download only when today was
 * already checked and the app is up to date; otherwise it downloads and stores today's date. Any
 * exception is swallowed.
 */
package com.lemon.pbox;

import android.os.Handler;
import android.os.Message;

import com.appupdate.checker.MyUpdateChecker;
import com.appupdate.config.UpdateConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

class UpdateHandler extends Handler {
	
	final MainUI ui;
	
	UpdateHandler(MainUI ui) {
		this.ui = ui;
	}
		
	public void handleMessage(Message msg){
		try {
			MyUpdateChecker updateChecker = new MyUpdateChecker(ui);
			MyUpdateChecker.apkName = "tuixiangzi.apk";
			updateChecker.channel = MainUI.channel;
			updateChecker.configFile = "up_tuixiangzi.xml";
			updateChecker.baseUrl = "https://update-server.example/update/";						
			UpdateConfig.downloadTag = "tqtuixiangzidownload";
			 if (updateChecker.hasNetwork()) { 
				 //有网络，则检查是否需要更新 
				 String today = new
				 SimpleDateFormat("yyyyMMdd").format(new Date()); 
				 String lastCheckDate = this.ui.settings.getSoftUpdate();
				 // Dates are yyyyMMdd strings, so the check is a plain equality on the calendar
				 // day.
				 if (today.equals(lastCheckDate)) {
					 if (updateChecker.isUpToDate()) {
						 return;
					 } 
				 }		 					
				 updateChecker.downloadUpdate();
				 this.ui.settings.saveSoftUpdate(today);
			} else {
				updateChecker.showDialog(updateChecker.buildMessage(), false);
			} 						
		}catch (Exception e) {
			e.getMessage();
		}	

	}
}
