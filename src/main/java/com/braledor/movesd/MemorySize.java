/*
 * Reports whether the external storage state equals MEDIA_MOUNTED, which PackageChangeReceiver
 * checks before offering a move.
 */
package com.braledor.movesd;

import android.app.Application;
import android.os.Environment;

public class MemorySize extends Application {
	 public static boolean isExternalStorageMounted() 
	 {
	        String storageState = Environment.getExternalStorageState();
	        if(storageState.equals(Environment.MEDIA_MOUNTED))
			return true;
	        else
			return false;
	}	 	 
}
