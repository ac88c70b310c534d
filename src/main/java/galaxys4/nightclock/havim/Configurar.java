/*
 * Lets the user pick one of five clock colors by leaving a single marker file in the "Night Clock"
 * folder on external storage. The clock screen only checks whether that file exists, not what is
 * in it. Each color button first deletes all five marker files, then copies the chosen one from
 * the app assets, then opens Inicio and closes this screen. The back key also returns to Inicio.
 * Every method writes the shared field archivo in turn, so its value is only meaningful right
 * after it is assigned.
 */
package galaxys4.nightclock.havim;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Configurar extends Activity {
    
	/**
	 * Inicio builds the same folder path and looks for the same five names, so a rename here must
	 * be matched there.
	 */
	String FolderName = "Night Clock";
	/**
	 * Scratch field that each step overwrites, so the catch blocks log the name of the file that
	 * was being copied.
	 */
	String archivo;
	String file1 = "color1.dat";
	String file2 = "color2.dat";
	String file3 = "color3.dat";
	String file4 = "color4.dat";
	String file5 = "color5.dat";
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
	        //Fullscreen sin titulo
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Window features must be requested before the content view is set; Android throws if that
        // order is reversed.
        setContentView(R.layout.configurar);
        
   
         /*
          * Crea la carpeta Night Clock si no existe.
          */
                 String newFolderNC = "/"+FolderName;
                 String extStorageDirNC = Environment.getExternalStorageDirectory().toString();
                 File foldNC = new File(extStorageDirNC + newFolderNC);
                 // mkdir returns false when the folder already exists or cannot be made, and that
                 // result is ignored. A folder that is still missing only shows up later as an
                 // IOException, which the setColor methods log.
                 foldNC.mkdir();
    }
	
    
    /*
     * Se ejecutan al tocar los botones
     */
    public void setColor1(View v) {
    	// Clearing every marker first leaves at most one in the folder. Inicio checks them in
    	// order and the last one present wins, so a leftover color5.dat would hide a new color1
    	// choice.
    	borrarAnterior();
        AssetManager am = this.getAssets();
        try {
            archivo  = file1;
        	InputStream in = am.open(archivo);
            OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/"+FolderName+"/" + archivo);
            // If the open or copy throws, the old markers are already deleted, so Inicio finds
            // none and keeps the layout's own color.
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + archivo, e);
        }                
        // Runs after a failed copy as well. Calling finish keeps this screen off the back stack,
        // so back in Inicio does not lead here.
        startActivity(new Intent(Configurar.this, Inicio.class));
        finish();
    }
    /**
     * setColor2 to setColor5 repeat setColor1 step for step, each with its own asset name.
     */
    public void setColor2(View v) {
    	borrarAnterior();
        AssetManager am = this.getAssets();
        try {
            archivo  = file2;
        	InputStream in = am.open(archivo);
            OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/"+FolderName+"/" + archivo);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + archivo, e);
        }                
        startActivity(new Intent(Configurar.this, Inicio.class));
        finish();
    }
    public void setColor3(View v) {
    	borrarAnterior();
        AssetManager am = this.getAssets();
        try {
            archivo  = file3;
        	InputStream in = am.open(archivo);
            OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/"+FolderName+"/" + archivo);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + archivo, e);
        }                
        startActivity(new Intent(Configurar.this, Inicio.class));
        finish();
    }
    public void setColor4(View v) {
    	borrarAnterior();
        AssetManager am = this.getAssets();
        try {
            archivo  = file4;
        	InputStream in = am.open(archivo);
            OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/"+FolderName+"/" + archivo);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + archivo, e);
        }                
        startActivity(new Intent(Configurar.this, Inicio.class));
        finish();
    }
    public void setColor5(View v) {
    	borrarAnterior();
        AssetManager am = this.getAssets();
        try {
            archivo  = file5;
        	InputStream in = am.open(archivo);
            OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/"+FolderName+"/" + archivo);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + archivo, e);
        }                
        startActivity(new Intent(Configurar.this, Inicio.class));
        finish();
    }
         

	/**
	 * Copies in chunks of up to 1024 bytes and writes only the count that read returned. For
	 * example, a 2500-byte asset is written as 1024, 1024 and 452 bytes, and the loop stops when
	 * read returns -1. The caller closes both streams.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	    }

	}
	
	/**
	 * Deleting a file that does not exist just returns false, and the result is ignored, so this
	 * also works on first use. Afterwards archivo is left holding file5.
	 */
	public void borrarAnterior(){
		//borra el file 1	
		archivo  = file1;
				File filed1 = new File(Environment.getExternalStorageDirectory()+"/"+FolderName+"/"+archivo);
				filed1.delete();
		//borra el file 2			
		archivo  = file2;
				File filed2 = new File(Environment.getExternalStorageDirectory()+"/"+FolderName+"/"+archivo);
				filed2.delete();
		//borra el file 3			
		archivo  = file3;
				File filed3 = new File(Environment.getExternalStorageDirectory()+"/"+FolderName+"/"+archivo);
				filed3.delete();
		//borra el file 4			
		archivo  = file4;
				File filed4 = new File(Environment.getExternalStorageDirectory()+"/"+FolderName+"/"+archivo);
				filed4.delete();			
		//borra el file 5			
		archivo  = file5;
				File filed5 = new File(Environment.getExternalStorageDirectory()+"/"+FolderName+"/"+archivo);
				filed5.delete();	
	}


	/**
	 * Only the first press of back (repeat count 0) is handled. Returning true consumes it, so the
	 * default finish does not run without Inicio being started. Repeats from a held key go to
	 * super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
			if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
				
					startActivity(new Intent(Configurar.this, Inicio.class));
				    finish();	
				
				return true;
			}
			
				return super.onKeyDown(keyCode, event);
			}
}
