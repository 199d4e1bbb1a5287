/*
 * Map-capable screen on FragmentActivity that, like the main activity, forwards its lifecycle to a
 * LoadView created in onCreate. A static first flag gates the cache clear and setAppCode across
 * instances. LoadView.onCreate receives EngineHatoAirport.class and this class, with no Maps
 * library probe. Menus and dialogs go through LoadView's static methods.
 */
package com.pridarel.curacaoairport;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.redfoundry.viz.LoadView;
import com.redfoundry.viz.cache.TextCache;
import com.redfoundry.viz.interfaces.RFActivityInterface;

public class MapHatoAirport extends FragmentActivity implements RFActivityInterface {
	public LoadView mLoadView; 
	/**
	 * Static, so shared by every instance in the process; it turns false only inside the
	 * fClearCache branch, so with fClearCache false setAppCode runs on each onCreate.
	 */
	static boolean first = true;
	public final String APP_XML_FILE = "RFAppConfig.xml"; 
	String APP_XML_ROOT = ""; 	
	String APP_CODE = "3C1F-FE61";
	public boolean fClearCache = false;
	public final String TAG = "MapHatoAirport";	
	public LoadView getLoadView(){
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
		
		// CACHE clearer
		if(first){
			if(fClearCache){
		    	int CACHE_REMOVE = 5 * 1024 * 1024; // 5MB 
		    	TextCache textCache = new TextCache( this );
		    	textCache.clearCache (this, 0, 0, CACHE_REMOVE);
		    	first = false;
		    	LoadView.setAllowCaching(false);
			}
    		LoadView.setAppCode(APP_CODE);						    		
		}
		// Built after the cache and app-code steps, and with no isEmpty check, unlike the main
		// activity.
		mLoadView = new LoadView();	
		mLoadView.onCreate(this, EngineHatoAirport.class, MapHatoAirport.class, savedInstanceState, APP_XML_FILE, APP_XML_ROOT);
    }
    @Override
    protected void onPause(){	
		super.onPause();
            mLoadView.onPause(this);
    }    
    @Override
    protected void onResume(){
            super.onResume();
            mLoadView.onResume(this);
    }
	@Override
	public void onRestart(){
		super.onRestart();
		mLoadView.onRestart(this);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// No super call, so outState holds only what LoadView writes.
		mLoadView.onSaveInstanceState(this, outState);
	}
	
    /**
     * This class forwards no onStart, onDestroy or onActivityResult to LoadView.
     */
    @Override
	public void onStop(){		
		super.onStop();
            mLoadView.onStop(this);		
    }    
   
	// OPTIONS MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
