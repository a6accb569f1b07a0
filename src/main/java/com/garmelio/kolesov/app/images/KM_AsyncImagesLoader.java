/*
 * Downloads an image on a background thread and shows it in one ImageView. doInBackground fetches
 * and decodes the image through loadImageByUrl. AsyncTask then runs onPostExecute on the UI
 * thread, which passes the bitmap, or null on failure, to the view given at construction.
 */
package com.garmelio.kolesov.app.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class KM_AsyncImagesLoader extends AsyncTask <String, Integer, Bitmap> {
    private final ImageView mImg;
    
    public KM_AsyncImagesLoader(ImageView imgView){
        super();
        mImg=imgView;
    }
   
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        mImg.setImageBitmap(bitmap);
    }

    /**
     * Any IOException, malformed URLs included, is caught here and leaves the result null;
     * decodeStream also returns null for data it cannot decode.
     */
    private Bitmap loadImageByUrl(String imageUrl) throws IOException, MalformedURLException {
        Bitmap bitmap = null;
        
        InputStream is;
        try {
            URL url = new URL(imageUrl);
            is = (InputStream) url.getContent();
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (IOException e) {
        }
             
        return bitmap;
    }
    
    @Override
    protected Bitmap doInBackground(String... urls) {
        // With no URLs the loop never runs and null is returned, which clears the view's image.
        for (int i = 0; i < urls.length; i++) {
            try {
                return loadImageByUrl(urls[i]);
            } catch (IOException e) {
                continue;
            }
        }
        return null;
    }
}
