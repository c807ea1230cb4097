/*
 * Reports the install referrer carried by a broadcast as an analytics click event. The raw
 * "referrer" extra is URL-encoded and appended to the event name. The event is sent only when that
 * encoded value is not empty.
 */
package org.garvivo.android.omoshirobattery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class InstallReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			String referrer = "";
			if (bundle != null) {
				String rawReferrer = bundle.getString("referrer", "");
				// Placeholder that is reported if encoding throws. An intent with no extras, or none
				// named referrer, leaves referrer empty.
				referrer = "urlencode_error";
				try {
					// Percent-encodes the value so it goes into the event name as one token, so a
					// referrer of "a=b&c" becomes "a%3Db%26c". An empty raw referrer encodes to an
					// empty string, and no event is sent for it.
					referrer = URLEncoder.encode(rawReferrer, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					;
				}
			}
			
			if (!TextUtils.isEmpty(referrer)) {
				ArtsApplication.getInstance().sendClickEvent("Install_From_" + referrer, "インストールリファラー：" + referrer);
			}
			
		}
	}

}
