/*
 * Lists the four ad networks plus none; InitRunnable handles only the four networks.
 */
package app.ads;

public enum AdType {
	baidu,
	gdt,
	anwo,
	inmobi,
	none
}
