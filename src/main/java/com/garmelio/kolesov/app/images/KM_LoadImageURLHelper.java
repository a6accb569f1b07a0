/*
 * Starts a KM_AsyncImagesLoader for one URL wrapped in a one-element array; a null ImageView skips
 * loading, but the URL itself is not checked.
 */
package com.garmelio.kolesov.app.images;

import android.widget.ImageView;

public class KM_LoadImageURLHelper {
    
    public static void LoadImageFromURL(ImageView imgObj, String url_splash){        
        String[] imagesUrls = new String[1];        
        imagesUrls[0]=url_splash;
        if(imgObj!=null){ 
            KM_AsyncImagesLoader imgLoader = new KM_AsyncImagesLoader(imgObj);
            imgLoader.execute(imagesUrls);
        }
    }
    
}
