// Stand-in for the outside update library's configuration (no registry serves it).
package com.appupdate.config;

public class UpdateConfig {
	// authority and table name of the app's download table
	public static String downloadTag;
}
