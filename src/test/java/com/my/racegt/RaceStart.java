package com.my.racegt;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

// The start: Robolectric plays the host that opens the screen from the manifest.
// mvn -q test -Dtest=RaceStart [-DVarMeuCarro=26] [-DLR=...] [-DMphKph=...] [-Dframes=100]
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RaceStart {
	
	@Test
	public void start() throws Exception {
		// What the rest of the app stores before it opens the screen
		SharedPreferences.Editor sp = RuntimeEnvironment.getApplication().getSharedPreferences("sp", Activity.MODE_PRIVATE).edit();
		sp.putString("VarMeuCarro", System.getProperty("VarMeuCarro", "26"));
		for (String key : new String[]{"LR", "MphKph"}) {
			if (System.getProperty(key) != null) {
				sp.putString(key, System.getProperty(key));
			}
		}
		sp.commit();
		
		Page2Activity activity = Robolectric.buildActivity(Page2Activity.class).setup().get();
		shadowOf(activity.getMainLooper()).idle();
		View window = activity.getWindow().getDecorView();
		Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		// Each draw of the window is one frame, one GameView.onDraw
		for (int i = 0; i < Integer.getInteger("frames", 100); i++) {
			window.draw(new Canvas(frame));
		}
		File png = new File("target/race.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(png.getAbsolutePath());
	}
}
