package com.garmelio.kolesov.lwp;

import android.util.Log;

/**
 * Debug logging helpers for the app
 */
public class KMErrors {
	
	/**
	 * While false, both helpers drop every message.
	 */
	private static boolean logIsEnabled = false; // show logs or not
  
// 	Error log
	public static void LogError(String error)
	{
        
		if (logIsEnabled) {
            Log.d("KMError",error);
        }
	}
    
    /**
     * Logs at info level under the "KM" tag, unlike errors which use debug.
     */
    public static void LogInfo(String error)
	{
        
		if (logIsEnabled) {
            Log.i("KM",error);
        }
	}
    
}
