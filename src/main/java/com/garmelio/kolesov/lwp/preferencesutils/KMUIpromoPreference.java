/*
 * Preference row showing a promo widget under its title, with the widget layout picked from the
 * preference key. Both constructors choose the layout by an ordered substring match on the key,
 * and the attribute constructor also reads a URL and a title. onBindView stacks the row
 * vertically, widens the widget frame and sets the promoText label when a URL was given. It also
 * makes a tap anywhere on the PromoRowButton layout persist the current time as a string.
 */
package com.garmelio.kolesov.lwp.preferencesutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmelio.kolesov.plasticinespringflowers.free.R;

public class KMUIpromoPreference extends Preference {
	/**
	 * Read from attribute index 1; shown in promoText only when mURL is not null.
	 */
	private String mTitle ;
	/**
	 * Read from attribute index 0; used in this class only as the condition for showing mTitle.
	 */
	private String mURL;
    
    
	public KMUIpromoPreference(Context context) {
		super(context);
        // Checks run in order and the first substring that matches wins, so a key containing two
        // markers gets the earlier layout. No key yet, keys with no marker, and the one containing
        // "MillAndPoundSettings_promotony" all get the default promo layout.
        if (getKey() == null){
            setWidgetLayoutResource(R.layout.workspromo);
        }
        else if (getKey().contains("ChristmasBears_promoCB")){
            setWidgetLayoutResource(R.layout.workspromocb);
        }
        else if (getKey().contains("ChristmasBears_promoMP")){
            setWidgetLayoutResource(R.layout.workspromomp);
        }
        else if (getKey().contains("MillAndPoundSettings_promotony")){
            setWidgetLayoutResource(R.layout.workspromo);
        }
        else if (getKey().contains("Promo_PO")){
            setWidgetLayoutResource(R.layout.workspromo_po);
        }

        else if (getKey().contains("PromoPJ")){
            setWidgetLayoutResource(R.layout.workspromopj);
        }

        else if (getKey().contains("Promo_PF")){
            setWidgetLayoutResource(R.layout.workspromo_pf);
        }

        else if (getKey().contains("Promo_Farm")){
            setWidgetLayoutResource(R.layout.workspromo_pfarm);
        }
        else if (getKey().contains("Promo_PT")){
            setWidgetLayoutResource(R.layout.workspromo_pt);
        }
        else if (getKey().contains("Promo_NPC")){
            setWidgetLayoutResource(R.layout.workspromo_npc);
        }
        else if (getKey().contains("Promo_PS")){
            setWidgetLayoutResource(R.layout.workspromo_ps);
        }
        else if (getKey().contains("Promo_PB")){
            setWidgetLayoutResource(R.layout.workspromo_pb);
        }else{
        	setWidgetLayoutResource(R.layout.workspromo);            
        }

	}
    
    /**
     * XML inflation enters here and delegates with the default preference style.
     */
    public KMUIpromoPreference(Context context, AttributeSet attrs) {
        this(context, attrs,android.R.attr.preferenceStyle);
        
    }
    public KMUIpromoPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

        // Attribute index 0 is taken as the URL and index 1 as the title; the array is recycled
        // before the key checks, which need only getKey.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HyperLinkPreference, defStyle, 0);            
		mURL = a.getString(0);
		mTitle = a.getString(1);
        a.recycle();
        
        // Same ordered substring match as the single-argument constructor; both chains must be
        // kept in step. The key is read here, after the superclass has applied the attributes; a
        // missing key attribute gets the default promo layout.
        if (getKey() == null){
            setWidgetLayoutResource(R.layout.workspromo);
        }
        else if (getKey().contains("ChristmasBears_promoCB")){
            setWidgetLayoutResource(R.layout.workspromocb);
        }
        else if (getKey().contains("ChristmasBears_promoMP")){
            setWidgetLayoutResource(R.layout.workspromomp);
        }
        else if (getKey().contains("MillAndPoundSettings_promotony")){
            setWidgetLayoutResource(R.layout.workspromo);
        }
        else if (getKey().contains("Promo_PO")){
            setWidgetLayoutResource(R.layout.workspromo_po);
        }

        else if (getKey().contains("PromoPJ")){
            setWidgetLayoutResource(R.layout.workspromopj);
        }

        else if (getKey().contains("Promo_PF")){
            setWidgetLayoutResource(R.layout.workspromo_pf);
        }

        else if (getKey().contains("Promo_Farm")){
            setWidgetLayoutResource(R.layout.workspromo_pfarm);
        }
        else if (getKey().contains("Promo_PT")){
            setWidgetLayoutResource(R.layout.workspromo_pt);
        }
        else if (getKey().contains("Promo_NPC")){
            setWidgetLayoutResource(R.layout.workspromo_npc);
        }
        else if (getKey().contains("Promo_PS")){
            setWidgetLayoutResource(R.layout.workspromo_ps);
        }
        else if (getKey().contains("Promo_PB")){
            // Matching is case-sensitive, so a key holding "promo_pb" falls through to the final
            // else, and a key such as "Promo_PB_Promo_PO" stops at the Promo_PO branch and never
            // reaches this one.
            setWidgetLayoutResource(R.layout.workspromo_pb);
        }else{
        	setWidgetLayoutResource(R.layout.workspromo);            
        }
		
	}
	
    
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

        
        // Vertical orientation places the promo widget below the title and summary.
        if (view instanceof LinearLayout) {
        	((LinearLayout)view).setOrientation(LinearLayout.VERTICAL);
        }
    	
        // widget_frame is the container the widget layout is inflated into; setting MATCH_PARENT
        // lets the promo fill the row's width.
        View widgetFrame = view.findViewById(android.R.id.widget_frame);
        if (widgetFrame != null) {
        	ViewGroup.LayoutParams layoutParams = widgetFrame.getLayoutParams();
        	layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        
        // The click target is the whole PromoRowButton layout rather than a Button, and the label
        // is the separate promoText view.
        LinearLayout HL = (LinearLayout)view.findViewById(R.id.PromoRowButton);        
        TextView HLTitle = (TextView)view.findViewById(R.id.promoText);
        // A title without a URL leaves promoText with the layout's own text.
        if (mURL != null) {
        	
            HLTitle.setText(mTitle);
        }
        	
        
        // persistString writes only when the preference is persistent and has a key; each tap
        // replaces the stored value with the new time.
        HL.setOnClickListener(new View.OnClickListener() {
       	  public void onClick(View v){
       		  // store the click time as the preference value
       		  persistString(System.currentTimeMillis() + "");
       	  }
       	});

	}
}
