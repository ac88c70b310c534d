/*
 * Checks the style screen opened from the clock menu: its previews use the clock fonts in the
 * current color, each of the four buttons leaves one styleN.dat marker beside the color marker,
 * and the clock reopens with that style's font and size. As with colors, the highest-numbered
 * styleN.dat wins.
 */
package galaxys4.nightclock.havim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StyleTest {

	private final File carpeta = new File(Environment.getExternalStorageDirectory(), "Night Clock");

	private String fuente(Activity a, int id) {
		// The font is identified by the family name Robolectric records for the Typeface: a system
		// family such as sans-serif, or the font file name.
		return shadowOf(((TextView) a.findViewById(id)).getTypeface()).getFontDescription().getFamilyName();
	}

	// J3: los previews llevan las fuentes y el color actual; cada uno deja solo su styleN.dat y
	// el reloj sale con su fuente y tamano (style 1: los del layout)
	@Test
	public void cadaPreviewDejaSuEstiloYVuelveAlReloj() throws Exception {
		String[] fuentes = {"sans-serif", "reloj_font2.ttf", "reloj_font3.ttf", "reloj_font4_led.ttf"};
		float[] tamanos = {60, 48, 40, 72};
		int[] botones = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};
		carpeta.mkdir();
		new File(carpeta, "color3.dat").createNewFile();
		// color3.dat fixes the expected preview color at #277627, and the leftover style4.dat must
		// be removed by whichever button is clicked.
		new File(carpeta, "style4.dat").createNewFile();
		for (int i = 0; i < 4; i++) {
			Activity style = Arrancar.desdeElMenu(Menu.FIRST + 1);
			// j starts at 1, so the first preview's font is not checked.
			for (int j = 1; j < 4; j++) {
				assertEquals(fuentes[j], fuente(style, botones[j]));
			}
			for (int boton : botones) {
				assertEquals(Color.parseColor("#277627"), ((TextView) style.findViewById(boton)).getCurrentTextColor());
			}
			style.findViewById(botones[i]).performClick();
			String[] marcadores = carpeta.list();
			// File.list returns names in no set order, so they are sorted before comparing.
			Arrays.sort(marcadores);
			assertArrayEquals(new String[] {"color3.dat", "style" + (i + 1) + ".dat"}, marcadores);
			Activity inicio = Arrancar.siguiente(style);
			assertEquals(fuentes[i], fuente(inicio, R.id.digitalClock1));
			// Style 4, for example, shows reloj_font4_led.ttf at 72; the delta of 0 requires an
			// exact size.
			assertEquals(tamanos[i], ((TextView) inicio.findViewById(R.id.digitalClock1)).getTextSize(), 0);
		}

		Activity style = Arrancar.desdeElMenu(Menu.FIRST + 1);
		style.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Inicio.class.getName(), shadowOf(style).getNextStartedActivity().getComponent().getClassName());
		assertTrue(style.isFinishing());
	}

	// Con varios marcadores gana el de numero mas alto
	@Test
	public void ganaElEstiloMasAlto() throws Exception {
		carpeta.mkdir();
		new File(carpeta, "style2.dat").createNewFile();
		new File(carpeta, "style3.dat").createNewFile();
		assertEquals("reloj_font3.ttf", fuente(Arrancar.abrir(), R.id.digitalClock1));
	}
}
