// Part of the ad network stand-ins: the plain placeholder banner each of them shows.
package standin;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class Banner {
	public static TextView placeholder(Context context, String network, int color) {
		TextView banner = new TextView(context);
		banner.setText(network + " banner (stand-in)");
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(color);
		banner.setPadding(32, 24, 32, 24);
		return banner;
	}
}
