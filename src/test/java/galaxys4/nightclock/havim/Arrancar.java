/*
 * Launches the app's screens under Robolectric the way Android would: the launcher activity is
 * resolved from the manifest, and any screen started by another is built from the intent that
 * screen recorded. Every path ends in the private abrir(Intent), so the other tests chain screens
 * by handing each returned Activity to siguiente.
 */
package galaxys4.nightclock.havim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Arranca la app como lo hace Android, con Robolectric como anfitrion: busca en el manifest la
 * actividad MAIN/LAUNCHER, la abre e imprime lo que muestra el reloj. No es un test, y queda
 * fuera de la corrida normal: mvn -B -q test -Dtest=Arrancar
 */
@RunWith(RobolectricTestRunner.class)
public class Arrancar {

	/** Abre la actividad lanzadora del manifest con su intent. */
	static Activity abrir() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// If no activity matches, resolveActivity returns null and the next line fails with a
		// NullPointerException.
		ResolveInfo lanzadora = app.getPackageManager().resolveActivity(main, 0);
		// Setting the class name gives the intent a component, which abrir(Intent) needs to load
		// the class; the action and category stay on it.
		return abrir(main.setClassName(app, lanzadora.activityInfo.name));
	}

	/** Abre la pantalla que arranca una opcion del menu del reloj. */
	static Activity desdeElMenu(int opcion) throws Exception {
		Activity inicio = abrir();
		shadowOf(inicio).clickMenuItem(opcion);
		return siguiente(inicio);
	}

	/** Abre la pantalla que arranco la actividad, como Android al recibir su intent. */
	static Activity siguiente(Activity actividad) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each recorded start can be
		// followed only once.
		return abrir(shadowOf(actividad).getNextStartedActivity());
	}

	/** Abre la actividad que nombra el intent, como Android al recibirlo. */
	private static Activity abrir(Intent intent) throws Exception {
		Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() drives the activity through create, start, resume and becoming visible, so its
		// views are laid out when this returns.
		return Robolectric.buildActivity(clase, intent).setup().get();
	}

	@Test
	public void arrancar() throws Exception {
		// El reloj de Robolectric empieza cerca de 1970: lo pone en la hora real
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// Este equipo no tiene bateria: Android avisa del cambio sin nivel ni escala
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
		Activity inicio = abrir();
		for (int id : new int[] {R.id.digitalClock1, R.id.fechahoy, R.id.proximaAlarma, R.id.batteryLevel}) {
			TextView vista = inicio.findViewById(id);
			System.out.println(inicio.getResources().getResourceEntryName(id) + ": " + vista.getText());
		}
	}
}
