/*
 * Runs a torch screen that opens the camera, switches its flash between torch and off from one
 * button, and sets this window's brightness from a scroll wheel. The flash state lives in
 * isFlashOn, and each change goes through turnOnFlash or turnOffFlash: they play a click sound,
 * write new camera parameters, then redraw the button. The lifecycle drives the camera: onStart
 * opens it, onResume lights it, onPause turns it off and onStop releases it. Wheel scroll events
 * feed both the WheelRadio display and the brightnessGenerator mapping.
 */
package com.dorvatec.torchlight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import it.sephiroth.android.wheel.view.Wheel;
import it.sephiroth.android.wheel.view.Wheel.OnLayoutListener;
import it.sephiroth.android.wheel.view.Wheel.OnScrollListener;
import it.sephiroth.android.wheel.view.WheelRadio;

/**
 * The activity is its own wheel scroll and layout listener, so the callbacks further down receive
 * the wheel's events once onCreate registers them.
 */
public class MainActivity extends Activity implements OnScrollListener,OnLayoutListener {
	
	
private Camera camera;
/**
 * Tracks whether torch mode was last switched on; the button handler, both flash methods and
 * toggleButtonImage all read it.
 */
private boolean isFlashOn;
private boolean hasFlash;
/**
 * Cached camera parameters; they stay null when the camera fails to open, and the flash methods
 * then do nothing.
 */
Parameters params;
MediaPlayer mp;
 ImageButton btnSwitch;
 private ContentResolver cResolver;
 
 WheelRadio mRadio;
 Wheel mWheel;
 /**
  * Bound on the wheel offset that onScroll accepts, matching the -50 to 50 range that
  * brightnessGenerator has cases for.
  */
 static final int OFFSET    = 50;
 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setContentView calls onContentChanged, which assigns mWheel and mRadio, so the listener
		// calls just below must come after this line.
		setContentView(R.layout.activity_main);

		// Replaces the empty listener installed in onContentChanged, so scroll events reach this
		// activity's onScroll methods instead.
		mWheel.setOnScrollListener(this);
        mWheel.setOnLayoutListener(this);
        cResolver = getContentResolver();
		btnSwitch = findViewById(R.id.btnSwitch);
		hasFlash = getApplicationContext().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH); //Checks whether the device has camera flash feature or not.

		// Returning early skips opening the camera and wiring the button, so without flash the
		// button never gets a click handler.
		if (!hasFlash) {
			AlertDialog alert = new AlertDialog.Builder(MainActivity.this)
					.create();
			alert.setTitle("Error");
			alert.setMessage("Sorry, your device doesn't support flash light!");
			alert.setButton("OK", new DialogInterface.OnClickListener() { //Show alert dialog and close the activity if the device doesn't support flash Light.
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			alert.show();
			return;
		} else {
			getCamera();
			// isFlashOn is still false here, so this draws the switched-off image.
			toggleButtonImage();

			btnSwitch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isFlashOn) {
						turnOffFlash();
						
					} else {
						turnOnFlash();
						
					}
				}
			});
		}

	}

	// Get the camera
	private void getCamera() {
		// The null check means calls from both onCreate and onStart open the camera only once,
		// until onStop releases it and clears the field.
		if (camera == null) {
			try {
				camera = Camera.open();
				params = camera.getParameters();
			} catch (RuntimeException e) {
				// On failure camera and params stay null, and both flash methods return early
				// instead of failing.
				Log.e("Camera Error. Failed to Open. Error: ", e.getMessage());
			}
		}
	}

	// Turning On flash
	private void turnOnFlash() {
		// The isFlashOn check makes repeated calls, such as a resume while already lit, do
		// nothing.
		if (!isFlashOn) {
			if (camera == null || params == null) {
				return;
			}
			 playSound(); // play sound before turning flash on
			// Parameters are read again from the current camera rather than reused, because onStop
			// may have released and reopened it since the cache was filled.
			params = camera.getParameters();
			params.setFlashMode(Parameters.FLASH_MODE_TORCH);
			camera.setParameters(params);
			camera.startPreview();
			// The state flag is set only after the camera accepted torch mode, so an exception
			// above leaves isFlashOn false.
			isFlashOn = true;
			// changing button/switch image
			toggleButtonImage();
		}

	}

	// Turning Off flash
	private void turnOffFlash() {
		// Does nothing when already off, which makes the call from onPause harmless.
		if (isFlashOn) {
			if (camera == null || params == null) {
				return;
			}
			 playSound();// play sound before turning flash off
			// Fresh parameters are read for the same reason as in turnOnFlash.
			params = camera.getParameters();
			params.setFlashMode(Parameters.FLASH_MODE_OFF);
			camera.setParameters(params);
			camera.stopPreview();
			isFlashOn = false;
			// changing button/switch image
			toggleButtonImage();
		}
	}

	// Playing sound
	// will play button toggle sound on flash on / off
    private void playSound(){
    	 
        if(isFlashOn){
            // A new player is created on each call.
            mp = MediaPlayer.create(MainActivity.this, R.raw.sound);
        }else{
            mp = MediaPlayer.create(MainActivity.this, R.raw.sound);
            }
        // The completion listener frees each player once its sound ends, since every click makes
        // another one.
        mp.setOnCompletionListener(new OnCompletionListener() {
             public void onCompletion(MediaPlayer mp) {
                 mp.release();
             }
         });
 
    	mp.start();
    }
   
   // Toggle button image
    private void toggleButtonImage(){
        if(isFlashOn){
            btnSwitch.setImageResource(R.drawable.switchon);
        }else{
            btnSwitch.setImageResource(R.drawable.switchoff);
        }
    }

	@Override
     public void onContentChanged() {
         super.onContentChanged();

         // This runs inside setContentView, so the wheel and radio views exist before onCreate
         // goes on.
         mWheel = findViewById(R.id.wheel);
         mWheel.setOnScrollListener(new Wheel.OnScrollListener() {
             @Override
             public void onScroll(Wheel view, float total, int offset) {

             }

             @Override
             public void onScrollStarted(Wheel view, float total, int offset) {

             }

             @Override
             public void onScrollFinished(Wheel view, float total, int offset) {

             }
         });

         mRadio = findViewById(R.id.wheel_radio);
     }


     @Override
     public void onScrollStarted(Wheel wheel, float total, int offset) {
         // Keeps the radio display in step with the wheel's total from the first scroll event.
         mRadio.setValue(total);
     }

     @Override
     public void onScroll(Wheel wheel, float total, int offset) {
         mRadio.setValue(total);
         /* 
         * getWindow() gets you the window on which your activity is currently displayed.
         * 
         * getAttributes() gives you the attributes of the window on which your activity 
         * is displayed.
         * 
         * screenBrightness is only one attribute among the alpha, amount, x, y, type, etc.
         * 
         * */ 
       WindowManager.LayoutParams lp = getWindow().getAttributes();
       
         
         // Offsets outside -50 to 50 leave the brightness unchanged rather than falling to
         // brightnessGenerator's default.
         if(offset >= -OFFSET && offset <= OFFSET){
         
      	// For example an offset of -30 gives 0.21 and an offset of 20 gives 0.70.
      	lp.screenBrightness = brightnessGenerator(offset);
      		 
     	// Writing the attributes back is what applies the new brightness to the window.
     	getWindow().setAttributes(lp);
         
         }

        
     }


	/**
	 * Maps a wheel offset to a window brightness in steps of 0.01: negative offsets give 0.51 plus
	 * offset times 0.01, so -50 is 0.01, and offsets from 0 up give 0.50 plus offset times 0.01,
	 * so 50 is 1.0.
	 */
	private float brightnessGenerator(int offset) {
		// The 0.1 default is returned only for offsets with no case, which onScroll never passes.
		float value = 0.1f;
		switch ( offset ){
		
	       case -50:
			value = 0.01f;
			break;
		case -49:
			value = 0.02f;
			break;
		case -48:
			value = 0.03f;
			break;
		case -47:
			value = 0.04f;
			break;
		case -46:
			value = 0.05f;
			break;
		case -45:
			value = 0.06f;
			break;
		case -44:
			value = 0.07f;
			break;
		case -43:
			value = 0.08f;
			break;
      	case -42:
      		value = 0.09f;
      		break;
      case -41:
      		value = 0.10f;
      	  break;
      case -40:
    	  value = 0.11f;
	      break;
      case -39:
    	  value = 0.12f;
	      break;
      case -38:
    	  value = 0.13f;
	      break;
      case -37:
    	  value = 0.14f;
	      break;
      case -36:
    	  value = 0.15f;
	      break;
      case -35:
    	  value = 0.16f;
	      break;
      case -34:
    	  value = 0.17f;
	      break;
      case -33:
    	  value = 0.18f;
	      break;
      case -32:
    	  value = 0.19f;
	      break;
      case -31:
    	  value = 0.20f;
	      break;
      case -30:
    	  value = 0.21f;
	      break;
      case -29:
    	  value = 0.22f;
	      break;
      case -28:
    	  value = 0.23f;
	      break;
      case -27:
    	  value = 0.24f;
	      break;
      case -26:
    	  value = 0.25f;
	      break;
      case -25:
    	  value = 0.26f;
	      break;
      case -24:
    	  value = 0.27f;
	      break;
      case -23:
    	  value = 0.28f;
	      break;
      case -22:
    	  value = 0.29f;
	      break;
      case -21:
    	  value = 0.30f;
	      break;
      case -20:
    	  value = 0.31f;
	      break;
      case -19:
    	  value = 0.32f;
	      break;
     case -18:
    	  value = 0.33f;
	      break;
      case -17:
    	  value = 0.34f;
	      break;
      case -16:
    	  value = 0.35f;
	      break;
      case -15:
    	  value = 0.36f;
	      break;
      case -14:
    	  value = 0.37f;
	      break;
      case -13:
    	  value = 0.38f;
	      break;
      case -12:
    	  value = 0.39f;
	      break;
      case -11:
    	  value = 0.40f;
	      break;
      case -10:
    	  value = 0.41f;
	      break;
      case -9:
    	  value = 0.42f;
	      break;
      case -8:
    	  value = 0.43f;
	      break;
      case -7:
    	  value = 0.44f;
	      break;
      case -6:
    	  value = 0.45f;
	      break;
      case -5:
    	  value = 0.46f;
	      break;
      case -4:
    	  value = 0.47f;
	      break;
      case -3:
    	  value = 0.48f;
	      break;
      case -2:
    	  value = 0.49f;
	      break;
      // Both -1 and 0 give 0.50, so the mapping repeats one value where the two halves meet.
      case -1:
    	  value = 0.50f;
	      break;
      case 0:
    	  value = 0.50f;
	      break;
      case 1:
    	  value = 0.51f;
	      break;
      case 2:
    	  value = 0.52f;
	      break;
      case 3:
    	  value = 0.53f;
	      break;
      case 4:
    	  value = 0.54f;
	      break;
      case 5:
    	  value = 0.55f;
	      break;
      case 6:
    	  value = 0.56f;
	      break;
	  case 7:
    	  value = 0.57f;
	      break;
      case 8:
    	  value = 0.58f;
	      break;
      case 9:
    	  value = 0.59f;
	      break;
      case 10:
    	  value = 0.60f;
	      break;
      case 11:
    	  value = 0.61f;
	      break;
      case 12:
    	  value = 0.62f;
	      break;
      case 13:
    	  value = 0.63f;
	      break;
      case 14:
    	  value = 0.64f;
	      break;
      case 15:
    	  value = 0.65f;
	      break;
      case 16:
    	  value = 0.66f;
	      break;
      case 17:
    	  value = 0.67f;
	      break;
      case 18:
    	  value = 0.68f;
	      break;
      case 19:
    	  value = 0.69f;
	      break;
      case 20:
    	  value = 0.70f;
	      break;
      case 21:
    	  value = 0.71f;
	      break;
      case 22:
    	  value = 0.72f;
	      break;
      case 23:
    	  value = 0.73f;
	      break;
      case 24:
    	  value = 0.74f;
	      break;
      case 25:
    	  value = 0.75f;
	      break;
      case 26:
    	  value = 0.76f;
	      break;
      case 27:
    	  value = 0.77f;
	      break;
      case 28:
    	  value = 0.78f;
	      break;
      case 29:
    	  value = 0.79f;
	      break;
      case 30:
    	  value = 0.80f;
	      break;
      case 31:
    	  value = 0.81f;
	      break;
      case 32:
    	  value = 0.82f;
	      break;
      case 33:
    	  value = 0.83f;
	      break;
      case 34:
    	  value = 0.84f;
	      break;
      case 35:
    	  value = 0.85f;
	      break;
      case 36:
    	  value = 0.86f;
	      break;
      case 37:
    	  value = 0.87f;
	      break;
      case 38:
    	  value = 0.88f;
	      break;
      case 39:
    	  value = 0.89f;
	      break;
      case 40:
    	  value = 0.90f;
	      break;
      case 41:
    	  value = 0.91f;
	      break;
      case 42:
    	  value = 0.92f;
	      break;
     case 43:
    	  value = 0.93f;
	      break;
      case 44:
    	  value = 0.94f;
	      break;
      case 45:
    	  value = 0.95f;
	      break;
      case 46:
    	  value = 0.96f;
	      break;
      case 47:
    	  value = 0.97f;
	      break;
      case 48:
    	  value = 0.98f;
	      break;
      case 49:
    	  value = 0.99f;
	      break;
      case 50:
    	  value = 1.0f;
	      break;
      
		}
		return value;
	}

	@Override
	public void onScrollFinished(Wheel wheel, float total, int offset) {
        // Sets the radio to the final total once scrolling stops.
        mRadio.setValue(total);
   
}


	

    @Override
    public void onLayout(final View wheel) {

        // The wheel is checked because onLayout hands over whichever view finished its layout.
        if ( mWheel.equals(wheel) ) {
            // The radio gets half the wheel's tick count, together with the wheel's scale factor.
            mRadio.setTicksNumber( mWheel.getTicksCount() / 2, mWheel.getWheelScaleFactor() );
        }

    }


	@Override
	protected void onPause() {
		super.onPause();
		
		// Turns the torch off whenever the activity leaves the foreground; the flag is cleared
		// too, so onResume lights it again.
		turnOffFlash();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The torch lights on every resume with flash support, including the first start, because
		// onStart has already opened the camera.
		if (hasFlash)
			
			turnOnFlash();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		getCamera();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The check covers a camera that failed to open.
		if (camera != null) {
           
			camera.release();
			// Clearing the field lets getCamera open the camera again in the next onStart.
			camera = null;
		}
	}
}
