/*
 * Checks the color screen reached from the clock menu: each of its five buttons must leave exactly
 * one colorN.dat marker in the Night Clock folder of external storage and reopen the clock in the
 * matching color, and Back returns to Inicio. Markers are empty files, so the tests create them
 * directly to set the starting state.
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
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ConfigurarTest {

	private final File carpeta = new File(Environment.getExternalStorageDirectory(), "Night Clock");

	private int colorDelReloj(Activity inicio) {
		return ((TextView) inicio.findViewById(R.id.digitalClock1)).getCurrentTextColor();
	}

	// J2: desde el menu Color, cada boton deja solo su colorN.dat y el reloj sale en su color
	@Test
	public void cadaBotonDejaSuColorYVuelveAlReloj() throws Exception {
		String[] colores = {"#454545", "#FFFFFF", "#277627", "#2B55AC", "#800000"};
		carpeta.mkdir();
		// A leftover color5.dat means the first click must also delete other markers, not just add
		// its own.
		new File(carpeta, "color5.dat").createNewFile();
		for (int i = 0; i < 5; i++) {
			Activity configurar = Arrancar.desdeElMenu(Menu.FIRST);
			// The buttons are the children of the content view's root, taken in layout order;
			// button i writes color(i+1).dat, so i = 2 expects color3.dat and #277627.
			ViewGroup botones = (ViewGroup) ((ViewGroup) configurar.findViewById(android.R.id.content)).getChildAt(0);
			botones.getChildAt(i).performClick();
			assertArrayEquals(new String[] {"color" + (i + 1) + ".dat"}, carpeta.list());
			Activity inicio = Arrancar.siguiente(configurar);
			assertEquals(Color.parseColor(colores[i]), colorDelReloj(inicio));
		}

		Activity configurar = Arrancar.desdeElMenu(Menu.FIRST);
		configurar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Inicio.class.getName(), shadowOf(configurar).getNextStartedActivity().getComponent().getClassName());
		assertTrue(configurar.isFinishing());
	}

	// Sin marcador queda el color del layout; con varios gana el de numero mas alto
	@Test
	public void ganaElMarcadorMasAlto() throws Exception {
		assertEquals(Color.parseColor("#B0B0B0"), colorDelReloj(Arrancar.abrir()));
		carpeta.mkdir();
		new File(carpeta, "color1.dat").createNewFile();
		new File(carpeta, "color4.dat").createNewFile();
		// With color1.dat and color4.dat both present, the clock takes #2B55AC, the fourth
		// button's color.
		assertEquals(Color.parseColor("#2B55AC"), colorDelReloj(Arrancar.abrir()));
	}
}
