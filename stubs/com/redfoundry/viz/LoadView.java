/*
 * Stand-in for the viz engine's LoadView, which cannot be had here: it shows the config's views
 * plainly, a title, a text and a button per link.
 */
package com.redfoundry.viz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.redfoundry.viz.interfaces.RFActivityInterface;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LoadView {
	/** Intent extra and saved-state key of a view's id. */
	public static final String VIEW = "view";
	/** One LoadView per shown activity, bottom first. */
	static final List<LoadView> viewStack = new ArrayList<LoadView>();
	static String appCode;
	static boolean allowCaching = true;
	static Element app;
	Activity activity;
	Class<?> viewClass;
	Class<?> mapClass;
	String viewId;

	public static void setAppCode(String code) {
		appCode = code;
	}

	public static void setAllowCaching(boolean allow) {
		allowCaching = allow;
	}

	public static int viewStackDepth() {
		return viewStack.size();
	}

	public boolean isEmpty() {
		return viewStack.isEmpty();
	}

	public void onCreate(Activity activity, Class<?> viewClass, Class<?> mapClass, Bundle savedInstanceState, String file, String root) {
		this.activity = activity;
		this.viewClass = viewClass;
		this.mapClass = mapClass;
		try {
			InputStream in = activity.getAssets().open(root + file);
			byte[] xml = in.readAllBytes();
			in.close();
			if (allowCaching) Files.write(new File(activity.getCacheDir(), file).toPath(), xml);
			NodeList apps = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getElementsByTagName("app");
			for (int i = 0; i < apps.getLength(); i++)
				if (((Element) apps.item(i)).getAttribute("code").equals(appCode)) app = (Element) apps.item(i);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		viewStack.add(this);
		String id = activity.getIntent().getStringExtra(VIEW);
		show(id != null ? id : ((Element) app.getElementsByTagName(VIEW).item(0)).getAttribute("id"));
	}

	static Element element(String tag, String id) {
		NodeList list = app.getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++)
			if (((Element) list.item(i)).getAttribute("id").equals(id)) return (Element) list.item(i);
		return null;
	}

	void show(String id) {
		viewId = id;
		Element view = element(VIEW, id);
		activity.setTitle(view.getAttribute("title"));
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(activity);
		text.setText(view.getAttribute("text"));
		layout.addView(text);
		NodeList links = view.getElementsByTagName("link");
		for (int i = 0; i < links.getLength(); i++) {
			String target = ((Element) links.item(i)).getAttribute(VIEW);
			Button button = new Button(activity);
			button.setText(element(VIEW, target).getAttribute("title"));
			button.setOnClickListener(v -> open(target));
			layout.addView(button);
		}
		activity.setContentView(layout);
	}

	/** Starts the activity that shows the view: the map class for a map view when there is one. */
	public void open(String id) {
		boolean map = mapClass != null && "true".equals(element(VIEW, id).getAttribute("map"));
		activity.startActivity(new Intent(activity, map ? mapClass : viewClass).putExtra(VIEW, id));
	}

	public void onBackPressed(Activity activity) {
		viewStack.remove(this);
		activity.finish();
	}

	public void onDestroy(Activity activity) {
		viewStack.remove(this);
	}

	public void onSaveInstanceState(Activity activity, Bundle outState) {
		outState.putString(VIEW, viewId);
	}

	public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
		show(savedInstanceState.getString(VIEW));
	}

	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		show(viewId);
	}

	// A plain view holds nothing that these callbacks would start, stop or answer.
	public void onPause(Activity activity) {}
	public void onResume(Activity activity) {}
	public void onStart(Activity activity) {}
	public void onStop(Activity activity) {}
	public void onRestart(Activity activity) {}
	public void onUserLeaveHint(Activity activity) {}
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent result) {}

	public static boolean createMenu(Menu menu) {
		NodeList items = app.getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++)
			menu.add(Menu.NONE, i, i, ((Element) items.item(i)).getAttribute("title"));
		return true;
	}

	public static boolean onOptionsItemSelected(Activity activity, MenuItem item) {
		Element chosen = (Element) app.getElementsByTagName("item").item(item.getItemId());
		if (chosen.hasAttribute(VIEW)) ((RFActivityInterface) activity).getLoadView().open(chosen.getAttribute(VIEW));
		else activity.showDialog(Integer.parseInt(chosen.getAttribute("dialog")));
		return true;
	}

	public static Dialog onCreateDialog(Activity activity, int id) {
		Element dialog = element("dialog", String.valueOf(id));
		return new AlertDialog.Builder(activity).setTitle(dialog.getAttribute("title")).setMessage(dialog.getAttribute("text")).create();
	}
}
