/*
 * Draws the laid-out main screen, at 411 by 891 dp and extra-extra-high density, into a PNG file
 * for viewing. It asserts nothing, so it fails only if building, drawing or writing the image
 * throws.
 */
package com.syrotec.calculator.scientificrpro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric hosts the app here. Builds the real Calculator activity, draws its window
 * with native graphics into target/main-screen.png and prints the path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MainScreenShot
{
	@Test
	public void start() throws Exception
	{
		// visible() attaches the window so the decor view gets a measured, non-zero size; a zero
		// width or height would make createBitmap throw.
		Calculator calculator = Robolectric.buildActivity(Calculator.class).setup().visible().get();
		View window = calculator.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The path is relative to the working directory; the target folder must already exist, or
		// the stream fails to open.
		File png = new File("target/main-screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main screen drawn to " + png);
	}
}
