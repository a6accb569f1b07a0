/*
 * Started by a tap on the rate-us notification; it opens the rating link through PromoRateApp and
 * then finishes at once.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.app.Activity;
import android.os.Bundle;

public class KMpromoNotification extends Activity{
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KMpromo.PromoRateApp(this);
		finish();
	};
}
