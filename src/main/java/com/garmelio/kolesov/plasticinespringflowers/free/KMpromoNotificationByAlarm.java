/*
 * Started when the promo alarm fires; it posts the rate-us notification through KMpromo and then
 * finishes at once.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.app.Activity;
import android.os.Bundle;

public class KMpromoNotificationByAlarm extends Activity{
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KMpromo.showPromoNotification(this);
		finish();
	};
}
