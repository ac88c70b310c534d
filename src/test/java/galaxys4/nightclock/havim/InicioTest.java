/*
 * Exercises the clock screen Inicio: its four text views, the periodic refresh of alarm and
 * battery, the options menu, the confirmation shown on Back, and the copying of two bundled songs
 * to external storage. Battery state is fed through sticky ACTION_BATTERY_CHANGED broadcasts,
 * which a receiver registered later still gets, so each test can set the level before or after the
 * screen opens and then advance the main looper to trigger a refresh.
 */
package galaxys4.nightclock.havim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private void bateria(Intent intent) {
		// The action is set here so callers only supply the level and scale extras; an intent
		// without them stands for a device with no battery.
		app.sendStickyBroadcast(intent.setAction(Intent.ACTION_BATTERY_CHANGED));
	}

	private String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// J1: hora, fecha, proxima alarma y bateria; se recargan a los 5 s y luego a los 5 min
	@Test
	public void relojMuestraFechaAlarmaYBateria() throws Exception {
		bateria(new Intent());
		Activity inicio = Arrancar.abrir();

		assertTrue(inicio.findViewById(R.id.digitalClock1) instanceof DigitalClock);
		// One or two hour digits, a colon and two minute digits, with any suffix such as AM or PM
		// allowed.
		assertTrue(texto(inicio, R.id.digitalClock1).matches("\\d{1,2}:\\d{2}.*"));
		assertEquals(DateFormat.getDateInstance(DateFormat.LONG).format(new Date()), texto(inicio, R.id.fechahoy));
		assertEquals("No", texto(inicio, R.id.proximaAlarma));
		// With no level and scale extras the screen shows -1%.
		assertEquals("-1%", texto(inicio, R.id.batteryLevel));

		Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "Thu 07:30");
		bateria(new Intent().putExtra("level", 3).putExtra("scale", 4));
		// The first refresh comes five seconds after opening: a level of 3 on a scale of 4 shows
		// as 75%.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("Thu 07:30", texto(inicio, R.id.proximaAlarma));
		assertEquals("75%", texto(inicio, R.id.batteryLevel));

		bateria(new Intent().putExtra("level", 1).putExtra("scale", 2));
		// Later refreshes come every five minutes: 299 s after the first one the 1 of 2 reading is
		// not yet shown, and at 300 s it shows 50%.
		ShadowLooper.idleMainLooper(299, TimeUnit.SECONDS);
		assertEquals("75%", texto(inicio, R.id.batteryLevel));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("50%", texto(inicio, R.id.batteryLevel));

		// Cerrada la pantalla, ya no recarga
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(inicio);
		bateria(new Intent().putExtra("level", 1).putExtra("scale", 4));
		// Once destroyed, 305 s of looper time pass without the new 1 of 4 reading replacing 50%,
		// so destroying the screen cancels the pending refresh.
		ShadowLooper.idleMainLooper(305, TimeUnit.SECONDS);
		assertEquals("50%", texto(inicio, R.id.batteryLevel));
	}

	// J4: el menu, con sus iconos, y lo que hace cada opcion
	@Test
	public void menuAbreColorStyleMercadoYSale() throws Exception {
		Activity inicio = Arrancar.abrir();
		// MenuBuilder serves as a concrete Menu so onCreateOptionsMenu can be called and its items
		// read back by index.
		Menu menu = new MenuBuilder(inicio);
		inicio.onCreateOptionsMenu(menu);
		String[] titulos = {"Color", "Style", "Options", "Exit"};
		int[] iconos = {R.drawable.themes, R.drawable.font, R.drawable.options, R.drawable.off};
		for (int i = 0; i < 4; i++) {
			assertEquals(titulos[i], menu.getItem(i).getTitle());
			assertEquals(iconos[i], shadowOf(menu.getItem(i).getIcon()).getCreatedFromResId());
		}
		assertEquals("Give 5 Stars", menu.getItem(2).getSubMenu().getItem(0).getTitle());

		// Menu.FIRST + 30 is the id of the Give 5 Stars item; clickMenuItem returns true when the
		// activity handles it, and the screen stays open while the store page is requested.
		assertTrue(shadowOf(inicio).clickMenuItem(Menu.FIRST + 30));
		Intent mercado = shadowOf(inicio).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mercado.getAction());
		assertEquals(Uri.parse("market://details?id=nightclock.havim"), mercado.getData());
		assertFalse(inicio.isFinishing());

		Class<?>[] pantallas = {Configurar.class, Style.class};
		for (int i = 0; i < 2; i++) {
			// A fresh screen is opened each time because the previous click finished it.
			inicio = Arrancar.abrir();
			shadowOf(inicio).clickMenuItem(Menu.FIRST + i);
			assertEquals(pantallas[i].getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
			assertTrue(inicio.isFinishing());
		}

		inicio = Arrancar.abrir();
		shadowOf(inicio).clickMenuItem(Menu.FIRST + 3);
		assertTrue(inicio.isFinishing());
	}

	// J5: Back pregunta "Exit"; No sigue, Ok cierra
	@Test
	public void backPreguntaAntesDeSalir() throws Exception {
		Activity inicio = Arrancar.abrir();
		inicio.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog salir = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(salir.isShowing());
		assertEquals("Exit", shadowOf(salir).getTitle());
		assertNotNull(((ImageView) salir.findViewById(android.R.id.icon)).getDrawable());
		salir.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Button clicks post their dialog handling to the main looper, so it is idled before
		// checking the result.
		ShadowLooper.idleMainLooper();
		assertFalse(salir.isShowing());
		assertFalse(inicio.isFinishing());

		inicio.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(inicio.isFinishing());
	}

	// J6: al arrancar copia las dos canciones, y de nuevo la que falte
	@Test
	public void copiaLasCancionesQueFaltan() throws Exception {
		String[] canciones = {
				"Modern Talking Collection - 5. Brother Louie - DJ Morazz Club Mix.mp3",
				"Modern Talking Collection - 9. Bonus - Thomas Anders & Fahrenkrog - Gigolo (dirtn devil clubmix).mp3"};
		File carpeta = new File(Environment.getExternalStorageDirectory(), "Best Music Mp3");
		Arrancar.abrir();
		for (String cancion : canciones) {
			try (InputStream asset = app.getAssets().open(cancion)) {
				// Copies are compared byte for byte with the assets they come from.
				assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(new File(carpeta, cancion).toPath()));
			}
		}
		assertTrue(new File(carpeta, canciones[1]).delete());
		// Reopening the screen copies the missing song again.
		Arrancar.abrir();
		assertTrue(new File(carpeta, canciones[1]).exists());
	}
}
