/*
 * Runs the app's main screen as an Android activity driven by a LoadView instance. onCreate lifts
 * the thread policy checks, optionally clears the text cache, registers the app code, probes for
 * the Google Maps classes, then hands the activity, its own class, the map activity class (or
 * null) and the XML config name to LoadView.onCreate. Every later instance-level lifecycle,
 * back-key, state, result and configuration callback is forwarded to that same mLoadView, so
 * onCreate has to run first. Menu and dialog calls go to LoadView's static methods instead.
 */
package com.pridarel.curacaoairport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;

import com.redfoundry.viz.LoadView;
import com.redfoundry.viz.cache.TextCache;
import com.redfoundry.viz.interfaces.RFActivityInterface;

import dalvik.system.DexClassLoader;

/**
 * getLoadView returns mLoadView, which stays null until onCreate assigns it.
 */
public class EngineHatoAirport extends Activity implements RFActivityInterface {
	/**
	 * Created afresh in each onCreate; every forwarding callback below dereferences it, so one
	 * arriving before onCreate would throw a NullPointerException.
	 */
	public LoadView mLoadView;
	public final String APP_XML_FILE = "RFAppConfig.xml";
	String APP_XML_ROOT = "";
	String APP_CODE = "3C1F-FE61";
	/**
	 * Gates both cache-clearing blocks, in onCreate and onResume; while false, neither clearCache
	 * nor setAllowCaching(false) runs.
	 */
	public boolean fClearCache = false;
	public final String TAG = "EngineHatoAirport";

	public LoadView getLoadView() {
		return mLoadView;
	}
	@Override 
	public void onBackPressed(){
		mLoadView.onBackPressed(this);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		mLoadView.onRestoreInstanceState(this, savedInstanceState);
	}
	@Override
	public void onUserLeaveHint(){
		mLoadView.onUserLeaveHint(this);
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Allow networking on the GUI thread
        // Built from the current policy, then permitAll() lifts every thread check, not only the
        // network ones.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitAll().build();
        StrictMode.setThreadPolicy(policy);
    	
    	// CACHE clearer
    	mLoadView = new LoadView();
    	// isEmpty is asked of the LoadView just built; only when it returns true do the cache
    	// clear and setAppCode run.
    	if(mLoadView.isEmpty()){	
    		if(fClearCache){
	    	   	// 5 * 1024 * 1024 = 5,242,880, passed as clearCache's last argument.
	    	   	int CACHE_REMOVE = 5 * 1024 * 1024; // 5MB 
	        	TextCache textCache = new TextCache( this );
	        	textCache.clearCache (this, 0, 0, CACHE_REMOVE);
	        	// Switched off through a static method after the clear, so the setting is not tied
	        	// to this mLoadView.
	        	LoadView.setAllowCaching(false);	    	
    		}	
	    	// Runs on every isEmpty branch, whether or not the cache was cleared.
	    	LoadView.setAppCode(APP_CODE);
    	}
    	
		// Use the map activity only if the Google Maps library is present
        ClassLoader cl = getClassLoader();
    	String writePath = getFilesDir().getAbsolutePath();
    	// The app's private files directory serves as the loader's optimized-output directory, and
    	// the current loader is its parent, so classes the parent already finds come from it.
    	cl = new DexClassLoader("/system/framework/com.google.android.maps.jar",writePath,null,cl);
    	Class<?> mapActivityClass = null;
    	// A ClassNotFoundException leaves mapActivityClass null, which marks the library as absent.
    	try {
    		mapActivityClass = cl.loadClass("com.google.android.maps.MapActivity");
    	} catch (ClassNotFoundException e) {
    	}
    	Class<?> mapClass = null;
    	// With mapClass null, LoadView receives no map activity class.
    	if(mapActivityClass != null)
    		mapClass = MapHatoAirport.class;
    	
    	// Passes this class and mapClass together with the restored bundle and the config file
    	// name.
    	mLoadView.onCreate(this, EngineHatoAirport.class, mapClass, savedInstanceState, APP_XML_FILE, APP_XML_ROOT);
    }
    @Override
    protected void onPause(){			
		super.onPause();
    	// super runs before LoadView here, the same order used for resume, restart, start, stop
    	// and destroy.
    	mLoadView.onPause(this);
    }  
	@Override
	protected void onSaveInstanceState(Bundle outState) {
    	// super.onSaveInstanceState is not called, so outState holds only what LoadView writes.
    	mLoadView.onSaveInstanceState(this, outState);
	}
    
    @Override
    protected void onResume(){
		super.onResume();
        // clear the cache only at the bottom of the view stack
       	if(LoadView.viewStackDepth() <= 1 && fClearCache) {
    	   	int CACHE_REMOVE = 5 * 1024 * 1024; // 5MB 
    	   	TextCache textCache = new TextCache( this );
    	   	textCache.clearCache (this, 0, 0, CACHE_REMOVE);
            LoadView.setAllowCaching(false);	    	
    	}
    	// Forwarded after any cache clear, so caching is already switched off when LoadView
    	// resumes.
    	mLoadView.onResume(this);
    }
	@Override
	public void onRestart(){
		super.onRestart();
		mLoadView.onRestart(this);
	}
    @Override
	public void onStart(){		
		super.onStart();
		mLoadView.onStart(this);		
    }
    @Override
	public void onStop(){		
		super.onStop();
		mLoadView.onStop(this);		
    }
	@Override
	public void onDestroy(){		
		super.onDestroy();
		mLoadView.onDestroy(this);		
    }    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
    	super.onActivityResult(requestCode, resultCode, result);
    	mLoadView.onActivityResult(this, requestCode, resultCode, result);	
	}
	
	// OPTIONS MENU
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
	   	// Menu and dialog handling use static LoadView methods and do not touch mLoadView.
	   	return LoadView.createMenu(menu);
   }
   @Override
   public boolean onOptionsItemSelected(MenuItem item){
   		return LoadView.onOptionsItemSelected(this, item);
   }
   @Override
   public Dialog onCreateDialog(int id) {
   	return LoadView.onCreateDialog(this, id);
   }
   
   // Screen rotation support
   @Override
   public void onConfigurationChanged(Configuration newConfig) {   	

   	    super.onConfigurationChanged(newConfig);   	    
   	    // super handles the change first, then LoadView gets the same configuration.
   	    mLoadView.onConfigurationChanged(this, newConfig);
   }
}
