/*
 * Preference row whose widget is the share button from the shareframe layout, stacked beneath the
 * title. HyperLinkPreference attributes supply a URL and a title. The title labels the button only
 * when a URL is present, and each click persists the current time in milliseconds as a string.
 */
package com.garmelio.kolesov.lwp.preferencesutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garmelio.kolesov.plasticinespringflowers.free.R;

public class KMUIshareLinkPreference extends Preference {
	private String mTitle ;
	private String mURL;
    
    
	public KMUIshareLinkPreference(Context context) {
		super(context);
		setWidgetLayoutResource(R.layout.shareframe);
	}
    
    public KMUIshareLinkPreference(Context context, AttributeSet attrs) {
        this(context, attrs,android.R.attr.preferenceStyle);
        
    }

    public KMUIshareLinkPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

        // Index 0 becomes the URL and index 1 the title; recycle releases the array, so it must
        // come after both reads.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HyperLinkPreference, defStyle, 0);            
		mURL = a.getString(0);
		mTitle = a.getString(1);
        a.recycle();        
		setWidgetLayoutResource(R.layout.shareframe);		
	}
	
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

    	
        if (view instanceof LinearLayout) {
        	((LinearLayout)view).setOrientation(LinearLayout.VERTICAL);
        }
    	
        // The null check allows a row layout without a widget frame; when the frame is present,
        // its width is set to MATCH_PARENT.
        View widgetFrame = view.findViewById(android.R.id.widget_frame);
        if (widgetFrame != null) {
        	ViewGroup.LayoutParams layoutParams = widgetFrame.getLayoutParams();
        	layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        
        Button HL = (Button)view.findViewById(R.id.ShareButton);
        if (mURL != null) {
            HL.setText(mTitle);            
        }        

        // persistString writes only for a persistent preference that has a key.
        HL.setOnClickListener(new View.OnClickListener() {
        	  public void onClick(View v){
        		  // store the click time as the preference value
        		  persistString(System.currentTimeMillis() + "");
        	  }
        	});

	}
}
