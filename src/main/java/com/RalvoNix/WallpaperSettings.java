/*
 * Settings screen that edits the same preferences file as the wallpaper service and shows a banner
 * and an interstitial ad. When Google Play services report success, onCreate requests the banner;
 * otherwise it removes the banner view. It also advances an opening counter stored under
 * "Reklama". The interstitial is shown when the counter rolls over, when it finishes loading while
 * the counter is 3, or when freeApps is clicked with an ad ready.
 */
package com.RalvoNix;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.ViewManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class WallpaperSettings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener	{
	
		Preference freeApps;
				@Override
		protected void onCreate(Bundle icicle) {
			super.onCreate(icicle);	
		
		 	setContentView(R.layout.baner);		 
		 
			prefs = getSharedPreferences(WallpaperActivity.SHARED_PREFS_NAME,MODE_PRIVATE);	
			prefs.registerOnSharedPreferenceChangeListener(this);
			TrecaReklama = prefs.getInt("Reklama", 1);     
			// Points the preference screen at the service's file, so edits reach the wallpaper's
			// listener.
			getPreferenceManager().setSharedPreferencesName(WallpaperActivity.SHARED_PREFS_NAME);
			addPreferencesFromResource(R.xml.test_settings);
			getPreferenceManager().getSharedPreferences()
					.registerOnSharedPreferenceChangeListener(this);
			
			adView = (AdView)this.findViewById(R.id.adView);
			int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
			 if (status == ConnectionResult.SUCCESS) 
			 {
				 initialiseInterestial();
				 AdRequest adRequest = new AdRequest.Builder().build();
				 adView.loadAd(adRequest);
				 adView.setAdListener(new AdListener() 
		    	 {
						@Override
						public void onAdFailedToLoad(int errorCode) 
						 {
							// A banner that fails to load is destroyed and taken out of its parent
							// view.
							if(adView!= null) 
							{
								adView.destroy();
								if(adView.getParent()!=null) 
								{
									((ViewManager) adView.getParent()).removeView(adView);
								}
							}
						 }
				 });	
			 }	
			 else
			 {
				 if(adView!= null) 
				 {
					adView.destroy();
					if(adView.getParent()!=null) 
					{
						((ViewManager) adView.getParent()).removeView(adView);
					}
				 }
			 }		
	        freeApps= findPreference("freeApps");
	        freeApps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				@Override
				public boolean onPreferenceClick(Preference preference) {
					if (interstitialAd != null) 
					{
			              if (interstitialAd.isLoaded()) 
			              {
			            	  interstitialAd.show();
			              } 
					}
					// Returning false leaves the click unhandled, so the preference's own action
					// still runs.
					return false;
				}
			});
			// show an interstitial on every third opening
			if(TrecaReklama < 3) 
			{
				// The stored counter goes 1, 2, 3 over successive openings; reading 2 saves 3, and
				// onAdLoaded then shows the ad and saves 1.
				TrecaReklama=TrecaReklama+1;
			}
			else 
			{
				// Reached when 3 is stored, meaning no loaded ad reset the counter earlier; the ad
				// shows here only if it has already loaded.
				TrecaReklama=1;
				if (interstitialAd != null) {
		              if (interstitialAd.isLoaded()) {
		            	  interstitialAd.show();
		              } 
	 			}		
			}
			 SharedPreferences.Editor editor = prefs.edit();
		     editor.putInt("Reklama", TrecaReklama);
		     editor.commit();		      
		}		
		

		/**
		 * Builds the interstitial and requests it. On load, its listener shows the ad if this
		 * opening brought the counter to 3, and it saves the counter either way.
		 */
		void initialiseInterestial()		{
		    interstitialAd=new InterstitialAd(this);
		    interstitialAd.setAdUnitId(getString(R.string.interstitialNum));		    
		    AdRequest adRequest2 = new AdRequest.Builder()
		    .build();		    
		    interstitialAd.loadAd(adRequest2);				    
		    interstitialAd.setAdListener(new AdListener() {		        
		        public void onAdLoaded() {
		            if(TrecaReklama==3 && interstitialAd!=null)
		                {
		            	
		                    if(interstitialAd.isLoaded()) 
		                    {   
		                    	TrecaReklama=1;
		                    	interstitialAd.show(); 
		                    }
		                   
		                }
		            
		            SharedPreferences.Editor editor = prefs.edit();
			        editor.putInt("Reklama", TrecaReklama);
			        editor.commit();
		        }		    
					   		    	
		        public void onAdClosed(){
		        }
		    });
		}

		SharedPreferences prefs;
		public int TrecaReklama; 
		AdView adView;		
		InterstitialAd interstitialAd;

		
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {	   			
		}

		
		@Override
		protected void onPause() {
			super.onPause();
		if(adView!= null) 
		{
		   adView.pause();
		}
		}
		@Override
		protected void onResume() {
			super.onResume();
			if(adView!= null) 
			{
			   adView.resume();
			}
			
			 // Requests another interstitial whenever none is loaded, such as after one has been
			 // shown.
			 if (interstitialAd != null  ) 
		        {
		              if (!interstitialAd.isLoaded() ) 
		              {
		            	  AdRequest adRequest = new AdRequest.Builder()
		            	    .build();
		            	  interstitialAd.loadAd(adRequest);
		            	  
		              } 
		        }
		    
				
		}			
		
			@Override
		protected void onDestroy() 
			{
				// Unregisters the listener and destroys the banner before the activity goes away.
				getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);	
				if(adView!= null) 
				{
				adView.destroy();
				}		
				super.onDestroy();
			}
		
		
}
