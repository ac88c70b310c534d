/*
 * Full-screen night clock that shows the date, the next alarm, the battery percentage and a clock
 * whose color and font depend on which marker files exist in the "Night Clock" folder. onCreate
 * fills every view, applies the markers, makes sure two audio assets exist in a second folder, and
 * then starts a refresh loop on the Handler recargas. onDestroy stops that loop. The menu opens
 * Configurar or Style (finishing this screen), exits, or opens a store page. The back key asks for
 * confirmation before closing.
 */
package galaxys4.nightclock.havim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;

public class Inicio extends Activity {

	/**
	 * The menu ids start at Menu.FIRST. The submenu item is offset by 30 so it cannot clash with
	 * the four top-level ids that onOptionsItemSelected switches on.
	 */
	private static final int MNU_OPC1 = Menu.FIRST;
	private static final int MNU_OPC2 = Menu.FIRST + 1;
	private static final int MNU_OPC3 = Menu.FIRST + 2;
	private static final int MNU_OPC4 = Menu.FIRST + 3;
	private static final int SMNU_OPC1 = Menu.FIRST + 30;
	
    private TextView digitalClock1;
    private TextView batterLevel; //Nivel de bateria
    private TextView proximaAlarma;
    private TextView fechahoy;
    private String relojcolor;
    private String nextAlarm;
    /**
     * Both refresh runnables are posted to this one Handler, so onDestroy can drop every pending
     * one with a single call.
     */
    private Handler recargas = new Handler(); //Recargar_1 y Recargar_2
    String FolderName = "Night Clock";
	String archivo;
	String file1 = "color1.dat";
	String file2 = "color2.dat";
	String file3 = "color3.dat";
	String file4 = "color4.dat";
	String file5 = "color5.dat";
	String file6 = "style1.dat";
	String file7 = "style2.dat";
	String file8 = "style3.dat";
	String file9 = "style4.dat";
	
	String FolderNameMT = "Best Music Mp3";
	String file10 = "Modern Talking Collection - 5. Brother Louie - DJ Morazz Club Mix.mp3";
	String file11 = "Modern Talking Collection - 9. Bonus - Thomas Anders & Fahrenkrog - Gigolo (dirtn devil clubmix).mp3";
	String FaltanFiles;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        //Fullscreen sin titulo
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.inicio);

        //Fecha
        Date fecha = new Date();
        // The LONG date style follows the device locale. The date is set only here and the refresh
        // loop never touches it, so it stays at the day the screen was created.
        DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
        fechahoy = this.findViewById(R.id.fechahoy);
        fechahoy.setText(df.format(fecha));
        
        //Proxima alarma
        proximaAlarma = this.findViewById(R.id.proximaAlarma);
        // NextAlarm and batteryLevel write into their TextViews, so each view must be looked up
        // before its method is called.
        NextAlarm();
        
        //Texto para mostrar la bateria - Muestra el porcentaje bateria de la batería
        batterLevel = findViewById(R.id.batteryLevel);
        batteryLevel();
        
      //Texto para mostrar el relog
        //                                              ESTILOS!
        digitalClock1 = this.findViewById(R.id.digitalClock1);
        // The five color checks run in order and each one found overrides the last. For example,
        // if color2.dat and color4.dat both exist, the text ends up with color4's value. If none
        // exist, the color from the layout stays.
        archivo  = file1;
		relojcolor = "#454545";
		File filec1 = new File(Environment.getExternalStorageDirectory()+"/"+FolderName+"/"+archivo);
			if(filec1.exists())
			{
				digitalClock1.setTextColor(Color.parseColor(relojcolor));
			}
        
        archivo  = file2;
		relojcolor = "#FFFFFF";
		File filec2 = new File(Environment.getExternalStorageDirectory()+"/"+FolderName+"/"+archivo);
			if(filec2.exists())
			{
				digitalClock1.setTextColor(Color.parseColor(relojcolor));	
			}
			
	    archivo  = file3;
		relojcolor = "#277627";
		File filec3 = new File(Environment.getExternalStorageDirectory()+"/"+FolderName+"/"+archivo);
			if(filec3.exists())
			{
				digitalClock1.setTextColor(Color.parseColor(relojcolor));	
			}
		
			
		archivo  = file4;
		relojcolor = "#2B55AC";
		File filec4 = new File(Environment.getExternalStorageDirectory()+"/"+FolderName+"/"+archivo);
			if(filec4.exists())
			{
				digitalClock1.setTextColor(Color.parseColor(relojcolor));	
			}
			
		archivo  = file5;
		relojcolor = "#800000";
		File filec5 = new File(Environment.getExternalStorageDirectory()+"/"+FolderName+"/"+archivo);
			if(filec5.exists())
			{
				digitalClock1.setTextColor(Color.parseColor(relojcolor));	
			}
		
		archivo  = file6;
		File files1 = new File(Environment.getExternalStorageDirectory()+"/"+FolderName+"/"+archivo);
		if (files1.exists()){}
		
		// Style markers work the same way: each one found loads its font from the assets and sets
		// a text size, and the last present file among these three decides the final look.
		archivo  = file7;
		File files2 = new File(Environment.getExternalStorageDirectory()+"/"+FolderName+"/"+archivo);
		if (files2.exists()){
		Typeface type2 = Typeface.createFromAsset(getAssets(),"reloj_font2.ttf");
		digitalClock1.setTypeface(type2);
		digitalClock1.setTextSize(48);
		}
		
		archivo  = file8;
		File files3 = new File(Environment.getExternalStorageDirectory()+"/"+FolderName+"/"+archivo);
		if (files3.exists()){
		Typeface type3 = Typeface.createFromAsset(getAssets(),"reloj_font3.ttf");
		digitalClock1.setTypeface(type3);
		digitalClock1.setTextSize(40);
		}
		
		archivo  = file9;
		File files4 = new File(Environment.getExternalStorageDirectory()+"/"+FolderName+"/"+archivo);
		if (files4.exists()){
		Typeface type4 = Typeface.createFromAsset(getAssets(),"reloj_font4_led.ttf");
		digitalClock1.setTypeface(type4);
		digitalClock1.setTextSize(72);
		}
		
		//Copiar las canciones
		CopiarMT();
		
        //Timer - Updater
        Recargar_1();
    }
    
 // A los 5 seg. actualiza la bateria y la alarma, y pasa a Recargar_2.
    private void Recargar_1()
    {
        // A Handler created on the UI thread posts back to it, so the runnable can update the
        // views. The two methods call each other, so refreshes come after 5 s, then 5 min, then 5
        // s again: two updates every 305 s, until onDestroy removes them.
        recargas.postDelayed(new Runnable(){
            @Override
            public void run() {
                 /* LO QUE HACE DESPUES DE PASAR LOS 5 segundos 
                     *  (básicamente ir a recargar_2)
                     */             
            	batteryLevel();
            	NextAlarm();
            	// Both views are refreshed before the other runnable is queued, so each run
            	// schedules exactly one next run and the loop never forks.
            	Recargar_2();
            }
        }, 5000);
    }

    
 // A los 5 min. actualiza la bateria y la alarma, y vuelve a Recargar_1.
    private void Recargar_2()
    {
        recargas.postDelayed(new Runnable(){
            @Override
            public void run() {
                 /* LO QUE HACE DESPUES DE PASAR LOS 5 minutos 
                     *  (básicamente ir a recargar_1)
                     */             
            	batteryLevel();
            	NextAlarm();
            	Recargar_1();
            }
        }, 300000);
    }

    // Al cerrar la pantalla corta el ciclo, que si no seguiria recargando esta actividad terminada.
    @Override
    protected void onDestroy() {
        recargas.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

	
    
  	/**
  	 * Reads the formatted next-alarm string from the system settings. It is called once from
  	 * onCreate and then on every refresh.
  	 */
  	private void NextAlarm(){          
				//Programacion para leer la proxima alarma configurada
		nextAlarm = Settings.System.getString(getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
			
			// isEmpty is true for both null and "", so an unset alarm and an empty value both show
			// "No".
			if (TextUtils.isEmpty(nextAlarm)) { nextAlarm = "No"; }
		 		 
		 proximaAlarma.setText(nextAlarm); // Establece el mensaje en la etiqueta
		 
		// no establecida
		// String por defecto es "No" como proximaAlarma
			}	
  	
  	//Programacion para leer el battery Level
  	
	private void batteryLevel(){
	// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the latest value at
	// once. Unregistering inside onReceive turns each call into a one-shot read, so the repeating
	// refresh does not pile up receivers.
	BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			context.unregisterReceiver(this);
			int rawlevel = intent.getIntExtra("level", -1);
			int scale = intent.getIntExtra("scale", -1);
			int level = -1;
			if (rawlevel >= 0 && scale > 0) {
				// Integer percentage, truncated. For example, level 150 with scale 200 gives 75,
				// and level 2 with scale 3 gives 66. If either extra is missing or invalid, level
				// stays -1 and the label shows "-1%".
				level = (rawlevel * 100) / scale;
			}
			batterLevel.setText(level + "%");		
		}
	};
	IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	registerReceiver(batteryLevelReceiver, batteryLevelFilter);
	}  	
  	

	//Menu
	   @Override
	    public boolean onCreateOptionsMenu(Menu menu){
	    	//Añade al integrado las otras dos opciones
	    	menu.add(0, MNU_OPC1, 0, "Color").setIcon(R.drawable.themes);
	    	menu.add(0, MNU_OPC2, 0, "Style").setIcon(R.drawable.font);
	    	// The Options entry only opens its submenu, so its id has no case in
	    	// onOptionsItemSelected and goes to super.
	    	SubMenu sm = menu.addSubMenu(0, MNU_OPC3, 0, "Options").setIcon(R.drawable.options);
	    	sm.add(0, SMNU_OPC1, 0, "Give 5 Stars");
	    	menu.add(0, MNU_OPC4, 0, "Exit").setIcon(R.drawable.off);	    
	    	
	    	return true;
	    }
	    //Menu
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	switch (item.getItemId()){
	    	case MNU_OPC1:	    			    		
	    		//configuracion
	    		startActivity(new Intent(Inicio.this, Configurar.class));
	    		// The new screen is started before finish, so only one of the two stays on the
	    		// stack. Configurar starts Inicio again when it is done.
	    		finish();
	    		return true;
	    	case MNU_OPC2:	    			    	    		
	    		//style
	    		startActivity(new Intent(Inicio.this, Style.class));
	    		finish();
	    		return true;	    		
	    	case MNU_OPC4:
	    		//salir
	    		finish();
	    		return true;
	    	case SMNU_OPC1:
	    		//Evaluar market
	    		Intent intent = new Intent(Intent.ACTION_VIEW);
	    		intent.setData(Uri.parse("market://details?id=nightclock.havim"));
	    		startActivity(intent);
	    		return true;
	    	}
	    	return super.onOptionsItemSelected(item);
	    }  
	
	    /**
	     * Checks both songs. If either is missing, it makes the music folder and copies both from
	     * the assets, which overwrites the one already there. FaltanFiles is only ever set to "Si"
	     * and is never reset, so once set it stays set for this activity instance.
	     */
	    private void CopiarMT(){
	    	  
	    	//Si le faltan archivos a la carpeta
	    	//Copiar las canciones
	    		
	        archivo  = file10;
			File filemt1 = new File(Environment.getExternalStorageDirectory()+"/"+FolderNameMT+"/"+archivo);
				if(filemt1.exists()){}
				else {FaltanFiles="Si";}
	    	        archivo  = file11;
			File filemt2 = new File(Environment.getExternalStorageDirectory()+"/"+FolderNameMT+"/"+archivo);
				if(filemt2.exists()){}
				else {FaltanFiles="Si";}
			/*
				 * Crea la carpeta de musica si no existe.
				 */
						 String newFolderNC = "/"+FolderNameMT;
						 String extStorageDirNC = Environment.getExternalStorageDirectory().toString();
						 File foldNC = new File(extStorageDirNC + newFolderNC);
						 // mkdir's result is ignored. The exists check below decides whether
						 // copying happens.
						 foldNC.mkdir();			
			  //SI FALTAN ARCHIVOS Y EXISTE LA CARPETA, ENTONCES VAMOS A COPIARLOS
				 File folder = new File(Environment.getExternalStorageDirectory()+"/"+FolderNameMT);
				 // True only when a song was found missing and the folder exists after the mkdir
				 // attempt. If nothing was missing, FaltanFiles is still null and no copy runs.
				 if(FaltanFiles == "Si" & folder.exists())
				 {
					 AssetManager am = this.getAssets();
					 try {
				            
				            	archivo  = file10;
				            	InputStream in1 = am.open(archivo);
				            	OutputStream out1 = new FileOutputStream(Environment.getExternalStorageDirectory()+"/"+FolderNameMT+"/" + archivo);
				            	copyFile(in1, out1);
				            	in1.close();
				            	out1.flush();
				            	out1.close();
				       
				        } catch (IOException e) {
				            Log.e("tag", "Failed to copy asset file: " + archivo, e);
				        }
					 // Each song has its own try block, so a failure on the first is logged and
					 // the second is still copied.
					 try {
				            
			            	archivo  = file11;
			            	InputStream in2 = am.open(archivo);
			            	OutputStream out2 = new FileOutputStream(Environment.getExternalStorageDirectory()+"/"+FolderNameMT+"/" + archivo);
			            	copyFile(in2, out2);
			            	in2.close();
			            	out2.flush();
			            	out2.close();
			       
			        	} catch (IOException e) {
			            	Log.e("tag", "Failed to copy asset file: " + archivo, e);
			        	}
				 }
	
	}
	    /**
	     * Same chunked copy as in Configurar. The caller flushes and closes the streams.
	     */
	    private void copyFile(InputStream in, OutputStream out) throws IOException {
		    byte[] buffer = new byte[1024];
		    int read;
		    while((read = in.read(buffer)) != -1){
		      out.write(buffer, 0, read);
		    }

		}
	    
	    
	/**
	 * The first back press shows a dialog instead of closing. Ok finishes the activity, while No
	 * or a cancel only dismisses the dialog. Returning true consumes the key, so the screen stays
	 * open until Ok is pressed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
			if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			
			// hacer cuadro de dialogo para salir
			
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.off)
			           .setTitle("Exit")
			           .setCancelable(true)
			           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
			                    Inicio.this.finish();
			               }
			           })
			           .setNegativeButton("No", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
			                    dialog.cancel();
			               }
			           });		
				//CREAR EL CARTEL
				AlertDialog alert = builder.create();
				alert.show();
				
				return true;
			}
			
				return super.onKeyDown(keyCode, event);
			}
	
}
