package com.evvevik;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.evvevik.sc.LoginStandIns;
import com.evvevik.sc.freeapp.activity.FreeAppActivity;
import com.evvevik.southchina.R;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The start command (README): starts the stand-ins on loopback and points
 * the app's settings at them (LoginStandIns), has Robolectric create SouthChina_MT from the
 * manifest and launch its launcher page (2), which opens the login screen. Prints the texts on
 * the login screen and saves its picture as target/login-screen.png. Run with
 * {@code mvn -B -q test -Dtest=StartApp}; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Rule
	public final LoginStandIns standIns = new LoginStandIns();

	@Test
	public void start() throws Exception {
		// Read from the package manager rather than written out, so the run follows whichever
		// launcher the manifest declares.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		System.out.println("application " + RuntimeEnvironment.getApplication().getClass().getName()
				+ ", launcher " + launch.getComponent().getClassName());
		// asSubclass fails at once if the launcher class is no Activity; only create() is driven,
		// not start or resume.
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).create();
		Activity screen = standIns.openNext(FreeAppActivity.class);

		// The current view of the login screen's tab host is the page shown, and it is the one
		// that is printed and drawn.
		View page = ((TabHost) screen.findViewById(R.id.free_app_main_tabhost)).getCurrentView();
		System.out.println("screen " + screen.getClass().getName() + ":");
		print(page);
		// 480 × 800 ARGB_8888; the page is measured EXACTLY to the same size below, so it fills
		// the picture.
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		View root = screen.findViewById(R.id.free_app_main_layout);
		// The root layout's background is drawn first because the tab content is a descendant of
		// that root and would otherwise be drawn with no background behind it.
		root.getBackground().setBounds(0, 0, 480, 800);
		root.getBackground().draw(canvas);
		page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		page.layout(0, 0, 480, 800);
		// Puts state drawables straight into their current state, so no transition frame ends up
		// in the picture.
		page.jumpDrawablesToCurrentState();
		page.draw(canvas);
		try (FileOutputStream out = new FileOutputStream("target/login-screen.png")) {
			// PNG is lossless, so the quality argument has no effect; the target directory must
			// already exist for the stream to open.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/login-screen.png");
	}

	/** The texts of the views shown, a hint in brackets where a field is empty. */
	private static void print(View view) {
		// Visibility is checked on the TextView alone: ViewGroups are walked whatever their
		// visibility, so a visible text inside a hidden parent is still printed. EditText and
		// Button count as TextView, and an empty field with no hint prints as [null].
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			TextView text = (TextView) view;
			System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
