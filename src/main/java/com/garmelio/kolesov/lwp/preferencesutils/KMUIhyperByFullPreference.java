/*
 * Preference row with a link button and a banner ad beneath its title. When built from XML, it
 * reads a URL and a title from the HyperLinkPreference attributes and uses the buyfull widget
 * layout. onBindView stacks the row vertically, widens the widget frame, labels the button and
 * requests an ad. It also makes a click persist the current time as the preference's value.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garmelio.kolesov.plasticinespringflowers.free.R;

public class KMUIhyperByFullPreference extends Preference {
	private String mTitle ;
	private String mURL;
    private AdView adView;
    
	/**
	 * Keeps the link layout, and mURL and mTitle stay null, so the button keeps its layout text.
	 */
	public KMUIhyperByFullPreference(Context context) {
		super(context);
		setWidgetLayoutResource(R.layout.linkframe);
	}
    
    public KMUIhyperByFullPreference(Context context, AttributeSet attrs) {
        this(context, attrs,android.R.attr.preferenceStyle);
        
    }

	@Override
	protected View onCreateView(ViewGroup parent) {
		return super.onCreateView(parent);
	}

    public KMUIhyperByFullPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

        // Index 0 is read as the URL and index 1 as the title, so these indices must match the
        // attribute order in the HyperLinkPreference styleable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HyperLinkPreference, defStyle, 0);            
		mURL = a.getString(0);
		mTitle = a.getString(1);
        a.recycle();  
		setWidgetLayoutResource(R.layout.buyfull);      
	}
	
    
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

    	
        // Vertical orientation puts the widget frame under the title and summary instead of beside
        // them.
        if (view instanceof LinearLayout) {
        	((LinearLayout)view).setOrientation(LinearLayout.VERTICAL);
        }
    	
        View widgetFrame = view.findViewById(android.R.id.widget_frame);
        if (widgetFrame != null) {
        	ViewGroup.LayoutParams layoutParams = widgetFrame.getLayoutParams();
        	layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        
        Button HL = (Button)view.findViewById(R.id.linkButton);
        // The title replaces the layout's button text only when a URL was also given.
        if (mURL != null) {
            HL.setText(mTitle);
        }

        AdView adView = (AdView) view.findViewById(R.id.adView);             
        // A fresh AdRequest is built and loaded on every bind of the row.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        HL.setOnClickListener(new View.OnClickListener() {
        	  public void onClick(View v){
        		  // store the click time as the preference value
        		  persistString(System.currentTimeMillis() + "");
        		  
        	  }
        	});

	}
}
