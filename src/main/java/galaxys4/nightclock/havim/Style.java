/*
 * Lets the user pick one of four clock styles and records the pick as a marker file on external
 * storage. onCreate makes the "Night Clock" folder, gives each of the four previews its own font
 * and size, then colours all of them from whichever colour marker files exist there. Each setStyle
 * handler deletes every style marker, copies its own marker from the app assets into the folder,
 * then opens Inicio and closes this screen. The field archivo is reused as scratch for the file
 * name being handled, so the log message shows the last name set.
 */
package galaxys4.nightclock.havim;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Style extends Activity {
	
	/**
	 * file1 to file5 are the colour marker names checked in onCreate, and file6 to file9 the style
	 * markers that this screen writes and deletes.
	 */
	String FolderName="Night Clock", archivo, file1 = "color1.dat", 
			file2 = "color2.dat", file3 = "color3.dat", file4 = "color4.dat", 
			file5 = "color5.dat", file6 = "style1.dat", file7 = "style2.dat",
			file8 = "style3.dat", file9 = "style4.dat";
	
    private TextView button1, button2, button3, button4;
    /**
     * Holds the hex colour for the colour check now running in onCreate.
     */
    private String relojcolor;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	//Para poner en pantalla completa
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before setContentView, so these two lines stay above it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    setContentView(R.layout.style);
	    
		    // Creando directorio...
			String newFolder = "/"+FolderName;
			String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
			File myNewFolder = new File(extStorageDirectory + newFolder);
			// The result of mkdir is ignored, so an existing folder is no problem and a failed
			// create shows up only later, when a copy fails.
			myNewFolder.mkdir();  
			
			
	        button1 = findViewById(R.id.button1);
	        button2 = findViewById(R.id.button2);
	        button3 = findViewById(R.id.button3);
	        button4 = findViewById(R.id.button4);
	        
	     // Previews Styles
	        button1.setTextSize(32);
	        
	        // Each preview button is shown in the font of the style it selects; button1 keeps the
	        // layout's default font and gets only a size.
	        Typeface type2 = Typeface.createFromAsset(getAssets(),"reloj_font2.ttf");
	        button2.setTypeface(type2);
	        button2.setTextSize(20);
	        
	        Typeface type3 = Typeface.createFromAsset(getAssets(),"reloj_font3.ttf");
	        button3.setTypeface(type3);
	        button3.setTextSize(17);
	        
	        Typeface type4 = Typeface.createFromAsset(getAssets(),"reloj_font4_led.ttf");
	        button4.setTypeface(type4);
	        button4.setTextSize(34);
	        
			
	  // Reloj Styles
		     
		    // Colores
				// Style 1
				archivo=file1; relojcolor="#454545";
				File file_1 = new File(Environment.getExternalStorageDirectory() + "/" + 
						FolderName + "/" + archivo); 
				// The five checks run in order and each one that matches recolours all four
				// buttons, so the last existing file wins: with color2.dat and color5.dat both
				// present the text ends up #800000. With no marker present the layout's colours
				// stay.
				if(file_1.exists()) { 
					button1.setTextColor(Color.parseColor(relojcolor));
			        button2.setTextColor(Color.parseColor(relojcolor));
			        button3.setTextColor(Color.parseColor(relojcolor));
			        button4.setTextColor(Color.parseColor(relojcolor));
				}
					
				// Style 2
				archivo=file2; relojcolor="#FFFFFF";
				File file_2 = new File(Environment.getExternalStorageDirectory() + "/" + 
						FolderName + "/" + archivo); 
				if(file_2.exists()) { 
					button1.setTextColor(Color.parseColor(relojcolor));
			        button2.setTextColor(Color.parseColor(relojcolor));
			        button3.setTextColor(Color.parseColor(relojcolor));
			        button4.setTextColor(Color.parseColor(relojcolor));
				}
					
				// Style 3
				archivo=file3; relojcolor="#277627";
				File file_3 = new File(Environment.getExternalStorageDirectory() + "/" + 
						FolderName + "/" + archivo); 
				if(file_3.exists()) { 
					button1.setTextColor(Color.parseColor(relojcolor));
			        button2.setTextColor(Color.parseColor(relojcolor));
			        button3.setTextColor(Color.parseColor(relojcolor));
			        button4.setTextColor(Color.parseColor(relojcolor));
				}
					
				// Style 4 
				archivo=file4; relojcolor="#2B55AC";
				File file_4 = new File(Environment.getExternalStorageDirectory() + "/" + 
						FolderName + "/" + archivo); 
				if(file_4.exists()) { 
					button1.setTextColor(Color.parseColor(relojcolor));
			        button2.setTextColor(Color.parseColor(relojcolor));
			        button3.setTextColor(Color.parseColor(relojcolor));
			        button4.setTextColor(Color.parseColor(relojcolor));
				}
					
				// Style 5 
				archivo=file5; relojcolor="#800000";
				File file_5 = new File(Environment.getExternalStorageDirectory() + "/" + 
						FolderName + "/" + archivo); 
				if(file_5.exists()) { 
					button1.setTextColor(Color.parseColor(relojcolor));
			        button2.setTextColor(Color.parseColor(relojcolor));
			        button3.setTextColor(Color.parseColor(relojcolor));
			        button4.setTextColor(Color.parseColor(relojcolor));
				}
	}
	    
    public void setStyle1 (View v) {
    	
    	// Clearing first keeps at most one style marker in the folder, so whatever reads the
    	// folder sees only the newest choice.
    	borrarStylesAnterior();
    	
        AssetManager assetManager = getAssets();
    	
        try {
			archivo=file6;
        	// The asset and the target share one name, so the copied file is named style1.dat.
        	InputStream in = assetManager.open(archivo);           
            OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" 
            + FolderName + "/" + archivo);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch(IOException e) {
            // A failed copy is only logged; the code below still opens Inicio, which then finds no
            // style marker.
            Log.e("tag", "Failed to copy asset file: " + archivo, e);
        }  
        
                        	
    			// finish() removes this screen from the back stack, so Back from Inicio does not
    			// return here.
    			Intent inter=new Intent(this,Inicio.class);
    			startActivity(inter);
    			finish();
        
    }
    
    public void setStyle2 (View v) {
    	
    	// Same steps as setStyle1, writing style2.dat.
    	borrarStylesAnterior();
    	
        AssetManager assetManager = getAssets();
    	
        try {
			archivo=file7;
        	InputStream in = assetManager.open(archivo);           
            OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" 
            + FolderName + "/" + archivo);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch(IOException e) {
            Log.e("tag", "Failed to copy asset file: " + archivo, e);
        }  
        
                        	
    			Intent inter=new Intent(this,Inicio.class);
    			startActivity(inter);
    			finish();
        
    }
    
    public void setStyle3 (View v) {
    	
    	// Same steps as setStyle1, writing style3.dat.
    	borrarStylesAnterior();
    	
        AssetManager assetManager = getAssets();
    	
        try {
			archivo=file8;
        	InputStream in = assetManager.open(archivo);           
            OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" 
            + FolderName + "/" + archivo);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch(IOException e) {
            Log.e("tag", "Failed to copy asset file: " + archivo, e);
        }  
        
                        	
    			Intent inter=new Intent(this,Inicio.class);
    			startActivity(inter);
    			finish();
        
    }
    
    public void setStyle4 (View v) {
    	
    	// Same steps as setStyle1, writing style4.dat.
    	borrarStylesAnterior();
    	
        AssetManager assetManager = getAssets();
    	
        try {
			archivo=file9;
        	InputStream in = assetManager.open(archivo);           
            OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" 
            + FolderName + "/" + archivo);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch(IOException e) {
            Log.e("tag", "Failed to copy asset file: " + archivo, e);
        }  
        
                        	
    			Intent inter=new Intent(this,Inicio.class);
    			startActivity(inter);
    			finish();
        
    }
        
	/**
	 * Copies in chunks of up to 1024 bytes until read returns -1, writing only the count actually
	 * read so a short last chunk is not padded. It neither flushes nor closes either stream; the
	 * caller does that.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	    }
	}
	
	/**
	 * Deletes the four style markers and leaves the colour markers alone. delete simply returns
	 * false for a file that is not there, so running this with no markers present does nothing. It
	 * leaves archivo set to file9.
	 */
	public void borrarStylesAnterior() {
		archivo=file6;
		File file_6 = new File(Environment.getExternalStorageDirectory() + "/" + 
				FolderName + "/" + archivo); 
			file_6.delete();
		archivo=file7;
		File file_7 = new File(Environment.getExternalStorageDirectory() + "/" + 
				FolderName + "/" + archivo); 
			file_7.delete();
		archivo=file8;
		File file_8 = new File(Environment.getExternalStorageDirectory() + "/" + 
				FolderName + "/" + archivo); 
			file_8.delete();
		archivo=file9;
		File file_9 = new File(Environment.getExternalStorageDirectory() + "/" + 
				FolderName + "/" + archivo); 
			file_9.delete();
	}
    
    //Al presionar el botón atrás
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first Back event is handled, when the repeat count is 0: it opens Inicio,
	    // closes this screen and returns true so the system's own back handling does not run as
	    // well.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	    	Intent inter=new Intent(this,Inicio.class);
			startActivity(inter);
			finish();
	        return true;
	    }

	    // Repeats of a held Back and every other key go to the default handling.
	    return super.onKeyDown(keyCode, event);
	}
}
