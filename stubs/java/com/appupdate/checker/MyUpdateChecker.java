// Stand-in for the outside update library's checker (no registry serves it): written from what
// UpdateHandler uses. The system property "update.server" (scheme://host:port) points it at another
// server than the one that baseUrl names; the path stays.
package com.appupdate.checker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Xml;

import com.appupdate.config.UpdateConfig;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;

public class MyUpdateChecker {
	public static String apkName;
	public String channel;
	public String configFile;
	public String baseUrl;
	final Activity activity;

	public MyUpdateChecker(Activity activity) {
		this.activity = activity;
	}

	public boolean hasNetwork() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	String url(String name) {
		String server = System.getProperty("update.server");
		String url = baseUrl + name;
		return server == null ? url : server + URI.create(url).getRawPath();
	}

	// the newest version code, from <versionCode> in the server's config file
	int serverVersion() throws Exception {
		InputStream in = new URL(url(configFile)).openStream();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG && "versionCode".equals(parser.getName())) {
					return Integer.parseInt(parser.nextText().trim());
				}
			}
			throw new IllegalStateException("no versionCode in " + configFile);
		} finally {
			in.close();
		}
	}

	public boolean isUpToDate() throws Exception {
		int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		return serverVersion() <= installed;
	}

	/**
	 * Downloads baseUrl + apkName into the app's files when the server has a newer version, with
	 * its progress in the download table until the file is whole, then tells the player.
	 */
	public void downloadUpdate() throws Exception {
		if (isUpToDate()) {
			return;
		}
		String url = url(apkName);
		Uri table = Uri.parse("content://" + UpdateConfig.downloadTag + "/" + UpdateConfig.downloadTag);
		ContentResolver resolver = activity.getContentResolver();
		String[] where = {url, "0"};
		ContentValues row = new ContentValues();
		row.put("path", url);
		row.put("threadid", 0);
		row.put("downloadlength", 0);
		resolver.insert(table, row);
		File file = new File(activity.getFilesDir(), apkName);
		InputStream in = new URL(url).openStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int total = 0;
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
				total += n;
				row.put("downloadlength", total);
				resolver.update(table, row, "path=? and threadid=?", where);
			}
		} finally {
			in.close();
			out.close();
		}
		resolver.delete(table, "path=? and threadid=?", where);
		showDialog("A new version has been downloaded to " + file + ".", true);
	}

	public String buildMessage() {
		return "No network connection: updates can't be checked.";
	}

	public void showDialog(String message, boolean updated) {
		new AlertDialog.Builder(activity)
				.setTitle(updated ? "Update downloaded" : "Update check")
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
