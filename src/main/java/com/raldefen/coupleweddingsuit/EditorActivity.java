/*
 * Runs a two-photo editing screen. Two pinch widgets each take a picture from the gallery or the
 * camera, a sticker screen supplies an overlay frame, and text from a writer screen becomes
 * draggable labels. A tap on either widget starts a gallery pick; the result comes back through
 * onActivityResult into image or imageFromCamera, which decode a bitmap and hand it to the
 * matching widget. Save and share render a layout's drawing cache to a PNG file, then open a
 * viewer or a share chooser. When a network was found at start, the frame button and back press
 * first go through loadInterstitialAd, which runs the action named in fromClick once the ad closes
 * or the wait ends.
 */
package com.raldefen.coupleweddingsuit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Both pinch widgets use this activity as their touch listener, so one onTouch serves taps on
 * either and uses the view id to tell them apart.
 */
public class EditorActivity extends Activity implements OnTouchListener {
	Button playstore,camera,frame,delete,save,textedt, share,viewFiles;
	public TextView textView;
	/**
	 * Screen size in pixels, read once in onCreate. It sizes the ad dialogs and, divided by 1.5,
	 * sets the target size for gallery decoding.
	 */
	int height,width;
	private static final float MAX_ZOOM=1.0f;
	private static final float MIN_ZOOM=1.0f;
	private String msg = "textDrag";

	/**
	 * Receives the frame drawable chosen on the sticker screen in onActivityResult; ImagePaint
	 * sets its background.
	 */
	static ImageView frameView;
	private ImageView image2;
	private ImageView image3;
	private ImageView image4;
	private ImageView image01;	
	Uri imageUri;
	private File photoFile;  
	/**
	 * Request codes for startActivityForResult. FRAME and EDIT_PICTURE are both 3, so a result
	 * sent for either code is handled by the FRAME case.
	 */
	private static final int IMAGE_PICK1 = 1;
	private static final int IMAGE_PICK2 = 11;
	private static final int IMAGE_CAPTURE = 2;
	private static final int FRAME = 3;
	FrameLayout photoWithFrame;
	/**
	 * Set to 0 after every image load. The branches that swap in the transparent placeholder run
	 * only when it is -1.
	 */
	int temp=0;
	
	public static final String BITMAP = "bitmap";
	/**
	 * One-element path and name arrays that save builds for ViewImage; the interstitial close
	 * handler reuses them when fromClick is save.
	 */
	String[] arr;
	String[] arrname;
	private static final String TAG = "Touch";
	private static final int EDIT_PICTURE = 3;
	private static final int EXIT_APP = 17;
	static ImageView txtImage;
	static ImageView tempImage;
	/**
	 * Set to 1 by the text button and to 0 by the other buttons and by widget taps; onTouch draws
	 * strokes only while it is 1.
	 */
	static int textMode;
	/**
	 * onTouch does no drawing while mImage is null. image1 is cleared on each load and holds the
	 * downsampled camera capture.
	 */
	static Bitmap mImage,image1;
	String[] arrayOfString,mycolors={"SELECT COLOUR", "BLACK", "BLUE", "CYAN", "DARKGRAY", "GRAY", "GREEN", "LIGHTGRAY", "MAGENTA", "RED", "WHITE", "YELLOW"};
	
	/**
	 * Filled by ImagePaint: a blank bitmap the size of the source and a canvas over it, into which
	 * onTouch draws stroke segments.
	 */
	Bitmap alteredBitmap;
	 Canvas canvas;
	    /**
	     * Start and end of the current stroke segment. After each move the end becomes the next
	     * start, so the segments join into one line.
	     */
	    float downx = 0;
	    float downy = 0;
	    float upx = 0;
	    float upy = 0;
	    private int mAlpha = 255;
	    private float mFocusX = 0;
	    private float mFocusY = 0;
	    
	    private Matrix mMatrix = new Matrix();
	    private float mRotationDegrees = 0.f;
	    private float mScaleFactor = .40f;
	    private ScaleGestureDetector mScaleDetector;
	    private int  mImageWidth,  mImageHeight;
	    private GestureDetector gestureDetector;
	    private RelativeLayout.LayoutParams layoutParams;
	    Uri mUri,selectedImage;
	     private AdView mAdView;
	     /**
	      * Built anew on each loadInterstitialAd call and kept apart from mInterstitialAd, which
	      * only displayAd uses.
	      */
	     private InterstitialAd interstitial;
	     private AdRequest adRequest;
	     RelativeLayout OuterFramell;
	     String rateUrl= "https://play.google.com/store/search?q=exampledeveloper&hl=en";
	 
	     /**
	      * Static, so the fields belong to the class; a new instance started by the delete button
	      * assigns them again in onCreate.
	      */
	     static MultiTouchView Mview1,Mview2;
	     Matrix matrix = new Matrix();
	     Matrix savedMatrix = new Matrix();
	     // We can be in one of these 3 states
	     static final int NONE = 0;
	     static final int DRAG = 1;
	     static final int ZOOM = 2;
	     int mode = NONE;
	     // Remember some things for zooming
	     PointF start = new PointF();
	     PointF mid = new PointF();
	     float oldDist = 1f;
	     /**
	      * ImagePaint sets it to green with a 5 px stroke, and the same paint is used for the
	      * copied bitmap and for every stroke.
	      */
	     Paint paint = new Paint();
	     FrameLayout TextFrame;
	     HorizontalScrollView bottombar; 
	  
	     /**
	      * AdMob
	      */
	     InterstitialAd mInterstitialAd;
	     /**
	      * When true, the frame button and back press wait for an interstitial before acting; when
	      * false they act at once.
	      */
	     boolean isnetPresent=false;
	     /**
	      * Full-screen, non-cancelable cover shown while loadInterstitialAd waits. It is dismissed
	      * in that ad's onAdClosed.
	      */
	     Dialog dialogmain; 
	     /**
	      * Polls every 500 ms for the interstitial. It is set to null once cancelled, so later
	      * ticks skip the cancel call.
	      */
	     Timer timer;
	     TimerTask timerTask;
	     final Handler handler = new Handler();
	     public int timercount;
	     /**
	      * Pending action after the interstitial closes: save, frame or exit, compared ignoring
	      * case. Any other value only closes the dialog.
	      */
	     String fromClick="";
	 
	    @Override
	    @SuppressLint("NewApi")
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.editor);
	        
	        // Network presence is checked only here, so a later change in connectivity has no
	        // effect until the activity is created again.
	        isnetPresent=new NetIdentifier(EditorActivity.this).isInterNetExist();
		    
	        
	        DisplayMetrics displaymetrics = new DisplayMetrics();
	    	getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    	width = displaymetrics.widthPixels;
	    	height = displaymetrics.heightPixels;
	    	// SingleTapConfirm answers true only from onSingleTapUp. gestureDetector.onTouchEvent
	    	// therefore reports true on the up event of a tap, and onTouch treats that as a
	    	// request to pick a picture.
	    	gestureDetector = new GestureDetector(this, new SingleTapConfirm());
	    	frameView=findViewById(R.id.selPhoto1);
	    	frame = findViewById(R.id.button1);
	    	photoWithFrame=findViewById(R.id.photoWithFrame);
	    	OuterFramell = findViewById(R.id.home1);
	        
	        
	    	bottombar= findViewById(R.id.bottomline);
	    	Display display = getWindowManager().getDefaultDisplay();
	            mFocusX = display.getWidth() / 2f;
	            mFocusY = display.getHeight() / 2f;
	            
	        	Mview1=findViewById(R.id.selPhotoone);
	            Mview2=findViewById(R.id.selPhototwo);
	            Mview1.setOnTouchListener(this);
	         // decodeResource() -to get the bitmap from the drawable image...    
	            Bitmap bmCustom = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
	            // Both widgets start with the launcher icon as their picture until the user
	            // chooses one.
	            Mview1.setPinchWidget(bmCustom);
	            Mview1.setVisibility(View.VISIBLE);
	            Mview2.setOnTouchListener(this);
	            Mview2.setPinchWidget(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
	            Mview2.setVisibility(View.VISIBLE);
	            
	            bottombar.setVisibility(View.VISIBLE);
	            
	            
	            frame.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Clearing textMode stops stroke drawing before the sticker screen opens.
						textMode=0;
						// With temp at -1, both widgets are reset to the transparent drawable,
						// decoded at a quarter of each side (inSampleSize 4). Any failure leaves
						// the current pictures in place.
						if(temp==-1){
 							   try {
 					 	
 					                String packageName=getPackageName();
 					                Log.d("Package", packageName);
 					               
 					       	 	    Uri path = Uri.parse("android.resource://"+packageName+"/drawable/transparent");
 					       	 	    Log.d("PackageURI", path.toString());
 					       	 	 InputStream image_stream;
 					       	 	image_stream = getContentResolver().openInputStream(path);
 					       	    BitmapFactory.Options opt = new BitmapFactory.Options();
 					       	    opt.inDither = false;
 					    		opt.inSampleSize = 4;
 					       	 	 Bitmap bitmap = BitmapFactory.decodeStream(image_stream,
 					       	                null, opt);
 					       	  
				            Mview1.setPinchWidget(bitmap);
				            Mview2.setPinchWidget(bitmap);
 					                        } catch (Exception e) {
 					                            // keep the current images if the placeholder can't be loaded
 					                        }
 						
 						}
						Mview1.setVisibility(View.VISIBLE);
						Mview2.setVisibility(View.VISIBLE);
						temp=0;
						// With a network, the sticker screen opens from the interstitial's close
						// handler instead of here, after the ad closes or the wait gives up.
						if(isnetPresent){
							fromClick="frame";
							loadInterstitialAd();
						}
						else{
					      startActivityForResult(new Intent(EditorActivity.this, StickersView.class), FRAME);
						}
					}		    	
				});
	           
	     
				textedt =findViewById(R.id.button4);
				textedt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// textMode 1 turns on stroke drawing in onTouch. The writer screen answers
						// with request code 102, which onActivityResult handles.
						textMode=1;
						startActivityForResult(new Intent(EditorActivity.this,TextWriteAct.class), 102);
					}
				});
			save =findViewById(R.id.button5);
			save.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					textMode=0;
					// The bar is hidden while the snapshot is taken and shown again in the finally
					// block, or before returning when the folder can't be made.
					bottombar.setVisibility(View.INVISIBLE);
					
					
				if(temp==-1){
					   try {
				 	
				                String packageName=getPackageName();
				                Log.d("Package", packageName);
				               
				       	 	    Uri path = Uri.parse("android.resource://"+packageName+"/drawable/transparent");
				       	 	    Log.d("PackageURI", path.toString());
				       	 	 InputStream image_stream;
				       	 	image_stream = getContentResolver().openInputStream(path);
				       	    BitmapFactory.Options opt = new BitmapFactory.Options();
				       	    opt.inDither = false;
				    		opt.inSampleSize = 4;
				       	 	 Bitmap bitmap = BitmapFactory.decodeStream(image_stream,
				       	                null, opt);
				       	  
				            Mview1.setPinchWidget(bitmap);
				            Mview2.setPinchWidget(bitmap);
				                        } catch (Exception e) {
				                            // keep the current images if the placeholder can't be loaded
				                        }
					
					}
				Mview1.setVisibility(View.VISIBLE);
				Mview2.setVisibility(View.VISIBLE);
				 // Turning the cache off and on again drops any old cached image, so
				 // getDrawingCache renders the layout as it is now, labels included.
				 OuterFramell.setDrawingCacheEnabled(false);
					OuterFramell.setDrawingCacheEnabled(true);
			         //get the bitmap of the view
					Bitmap bitmap = Bitmap.createBitmap(OuterFramell.getDrawingCache());
			        
					// Saved files go into a folder named after the app at the root of external
					// storage; mkdirs runs only when that folder is missing.
					File folder = new File(Environment.getExternalStorageDirectory(),
							"/" + getResources().getString(R.string.app_name));
					if (!folder.exists() && !folder.mkdirs()) {
						Log.d("", "Can't create directory to save image.");
						Toast.makeText(getApplicationContext(), "Can't create directory to save image.", Toast.LENGTH_SHORT).show();
						bottombar.setVisibility(View.VISIBLE);
						return;
					}
					// Adding the current milliseconds keeps file names distinct between saves.
					String filename = "PhotoFrame" + System.currentTimeMillis() + ".png";
					File file = new File(folder.getPath() + File.separator
							+ filename);
					try {
						FileOutputStream ostream = new FileOutputStream(file);
						bitmap.compress(CompressFormat.PNG, 10, ostream);
						ostream.flush();
						ostream.close();
				        OuterFramell.invalidate();

						Toast.makeText(getApplicationContext(), getString(R.string.imagesaved),
								Toast.LENGTH_SHORT).show();
						// ViewImage gets the path and name as one-element arrays with position 0,
						// the same extras the interstitial close handler sends.
						arr = new String[1];
						arrname = new String[1];
						arr[0] = file.getAbsolutePath();
						arrname[0] = file.getName();
						Intent i = new Intent(EditorActivity.this, ViewImage.class);
						i.putExtra("filepath", arr);
						i.putExtra("filename", arrname);
						i.putExtra("position", 0);
						startActivity(i);

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						 photoWithFrame.setDrawingCacheEnabled(false);
						bottombar.setVisibility(View.VISIBLE);
					}
			         
				}
			});
			share =findViewById(R.id.button6);
			share.setOnClickListener(new OnClickListener() {
				
				@SuppressLint("SdCardPath")
				@Override
				public void onClick(View v) {
					
					textMode=0;
					Mview1.setVisibility(View.VISIBLE);
					Mview2.setVisibility(View.VISIBLE);
					// Share renders photoWithFrame, while save renders OuterFramell.
					photoWithFrame.setDrawingCacheEnabled(false);
					photoWithFrame.setDrawingCacheEnabled(true);
			         //get the bitmap of the view
					   Bitmap bitmap = Bitmap.createBitmap(photoWithFrame.getDrawingCache());
			        
					// Shared files go into their own folder under the public DCIM directory.
					File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
							"/FlowerDualPhotoFrames");
					if (!folder.exists() && !folder.mkdirs()) {
						Log.d("", "Can't create directory to save image.");
						Toast.makeText(getApplicationContext(), "Can't create directory to save image.", Toast.LENGTH_SHORT).show();
						return;
					}
					String filename = "FlowerDualPhotoFrames" + System.currentTimeMillis() + ".png";
					File f = new File(folder.getPath() + File.separator
							+ filename);
					// The timestamped name makes a clash unlikely; if a file with that name
					// exists, it is removed first.
					if (f.exists()) {

						f.delete();

					}
					try {
						FileOutputStream ostream = new FileOutputStream(f);
						bitmap.compress(CompressFormat.PNG, 10, ostream);
						ostream.flush();
						ostream.close();
				        photoWithFrame.invalidate();
						// FileProvider turns the file into a content URI under this authority,
						// which the receiving app can open. The authority must match the provider
						// declared for the app.
						Uri shareUri = FileProvider.getUriForFile(EditorActivity.this,
								"com.raldefen.coupleweddingsuit.provider", f);
						
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("image/*");
						sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
						startActivity(Intent.createChooser(sendIntent,
								getString(R.string.share)));

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						photoWithFrame.setDrawingCacheEnabled(false);
					}
				}
			});
			delete =findViewById(R.id.button7);
			delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
						// Resets the editor by starting a fresh instance and finishing this one,
						// so every picture, frame and label is cleared.
						textMode=0;
						try {
						startActivity(new Intent(EditorActivity.this, EditorActivity.class));
						finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					
				}
			});
			
			camera =findViewById(R.id.button2);
			camera.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
						// An empty MediaStore entry is inserted first and passed as EXTRA_OUTPUT.
						// The camera writes its picture there, and imageFromCamera reads it back
						// through imageUri.
						imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
						startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, imageUri), IMAGE_CAPTURE);
					
				}
			});
			
			playstore =findViewById(R.id.button3);
			playstore.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl)));
					
				}
			});
			
			viewFiles =findViewById(R.id.button8);
			viewFiles.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
						startActivity(new Intent(EditorActivity.this, ViewFilesAct.class));
					
				}
			});
			
				
			// The banner loads once here; onPause, onResume and onDestroy below pass the activity
			// lifecycle on to it.
			mAdView = findViewById(R.id.adView);
		 	adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
	        
			// A second interstitial, kept preloaded for displayAd and separate from the one
			// loadInterstitialAd builds.
			mInterstitialAd = new InterstitialAd(this);

		      // set the ad unit ID
		      mInterstitialAd.setAdUnitId(getResources().getString(
		        R.string.full_ad_unit_id));


		      // Reloads after every close, so a loaded ad is ready for the next displayAd call.
		      mInterstitialAd.setAdListener(new AdListener() {
		       @Override
		       public void onAdClosed() {
		        //request new Interstitial after ad is closed..
		        requestNewInterstitial();
		       }
		      });
		      
		      // First load; onAdClosed starts each later load.
		      requestNewInterstitial();
	      
}
	    /**
	     * Shows the preloaded interstitial behind a transparent full-screen dialog. The dialog
	     * appears at once, and 1.5 s later the ad is shown and the dialog dismissed. If no ad has
	     * loaded yet, nothing happens.
	     */
	    void displayAd(){
			if (mInterstitialAd.isLoaded()) {
			    	   
				// A local dialog, separate from the field, so it leaves alone any dialog that
				// loadInterstitialAd holds.
				final Dialog dialogmain;
				 
				  dialogmain=new Dialog(EditorActivity.this);
		       	   dialogmain.requestWindowFeature(Window.FEATURE_NO_TITLE);
		       	dialogmain.setContentView(R.layout.ads_dialog_layout);
		       	dialogmain.setCancelable(false);
		      	 dialogmain.show();
		      	 // setLayout is called after show, so the window is stretched to the full screen
		      	 // size read in onCreate.
		      	 dialogmain.getWindow().setLayout(width, height);
		      	 dialogmain.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		         
			     new Handler().postDelayed(new Runnable() {
			      public void run() {
			       mInterstitialAd.show();
			     
			       
			       dialogmain.dismiss();
			      }
			     }, 1500); 
			    	   
			    	}		     
		}
	    /**
	     * Covers the screen with a dialog, builds and starts loading a new interstitial, and
	     * starts a 500 ms poll that shows the ad once it has loaded. However the wait ends, the
	     * close handler dismisses the dialog and carries out the action in fromClick.
	     */
	    public void loadInterstitialAd(){
		    
		     dialogmain=new Dialog(EditorActivity.this);
		     dialogmain.requestWindowFeature(Window.FEATURE_NO_TITLE);
		     dialogmain.setContentView(R.layout.ads_dialog_layout);
		     dialogmain.setCancelable(false);
		    	 dialogmain.show();
		    	 dialogmain.getWindow().setLayout(width, height);
		    	 dialogmain.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		 
		    	 timer = new Timer();
		 		timercount=0;
		 		initializeTimerTask();
		 		// Delay 0 and period 500 ms: the first check runs at once, and the 15th runs about
		 		// 7 s later.
		 		timer.schedule(timerTask, 0, 500);
		 		
		    	 interstitial = new InterstitialAd(EditorActivity.this);
		      
		      
		       adRequest = new AdRequest.Builder().build();

		      // Set the adUnitId (defined in values/strings.xml)
		      interstitial.setAdUnitId(getResources().getString(
		        R.string.full_ad_unit_id));

		      // Begin loading your interstitial.
		      interstitial.loadAd(adRequest);
		      
		      // Only onAdClosed does any work. onAdLoaded just calls through, because the timer
		      // checks isLoaded instead of waiting for this callback.
		      interstitial.setAdListener(new AdListener() {
		       @Override
		       public void onAdClosed() {
		    	   
		    	   dialogmain.dismiss();
			    	 
				   // save reopens the viewer with the last saved file, frame opens the sticker
				   // screen, and exit finishes the activity.
				   if(fromClick.equalsIgnoreCase("save")){
					   
					   
					   Intent i = new Intent(EditorActivity.this, ViewImage.class);
	  					i.putExtra("filepath", arr);
	  					i.putExtra("filename", arrname);
	  					i.putExtra("position", 0);
	  					startActivity(i);
					   
					   
				   }
				   else if(fromClick.equalsIgnoreCase("frame")){
					   
			      startActivityForResult(new Intent(EditorActivity.this, StickersView.class), FRAME);
				   }
				   else if(fromClick.equalsIgnoreCase("exit")){
					  finish();
				   }
			
		       }
		       @Override
				public void onAdLoaded() {
					super.onAdLoaded();
					
				}
		      });
		     }
		 /**
		  * Timer runs its task on its own thread. Each tick therefore posts to handler, which was
		  * created with the activity, so the ad and dialog calls run on the main thread.
		  */
		 public void initializeTimerTask() {

				timerTask = new TimerTask() {
					public void run() {

						handler.post(new Runnable() {
							public void run() {
								
									// Counts ticks, including those that find the ad already
									// loaded.
									timercount = timercount + 1;
									
									   // Once the ad shows, the timer is cancelled so no further
									   // ticks are scheduled.
									   if(interstitial.isLoaded()){
										   interstitial.show();
										   
										   if (null!= timer) {
										     	timer.cancel();
										      	timer=null;
										   }
									   }
									
									// Gives up on the 15th tick, about 7 s after the start. The
									// listener's onAdClosed then closes the dialog and runs the
									// action in fromClick, as if the ad had shown and closed.
									if (timercount > 14) {

										if (null!= timer) {
											timer.cancel();
										}
										timer=null; 
										interstitial.getAdListener().onAdClosed();
									}
							

							}
						});
					}
				};
			}
	    /**
	     * Loads a fresh request into mInterstitialAd; called at start and after each close of that
	     * ad.
	     */
	    private void requestNewInterstitial() {
			     AdRequest adRequest = new AdRequest.Builder().build();
			     mInterstitialAd.loadAd(adRequest);
			    }
	    @Override
	    public void onPause() {
	     // The ad view is checked for null before each lifecycle call.
	     if (mAdView != null) {
	       mAdView.pause();
	     }
	     super.onPause();
	    }
	     
	    @Override
	    public void onResume() {
	     super.onResume();
	     if (mAdView != null) {
	       mAdView.resume();
	     }
	    }
	    
	    @Override
	    public void onDestroy() {
	     if (mAdView != null) {
	       mAdView.destroy();
	     }
	     super.onDestroy();
	    }
	   
	 /**
	  * Copies bitmap1 through an identity matrix onto a new blank bitmap with the same size and
	  * config. It keeps the canvas for onTouch's strokes and sets the copy as frameView's
	  * background. A null bitmap changes nothing.
	  */
	 protected void ImagePaint(Bitmap bitmap1) {
        
	        if(bitmap1 != null){
	            int w = bitmap1.getWidth();
	            int h = bitmap1.getHeight();  
	                
	            alteredBitmap = Bitmap.createBitmap(w, h, bitmap1.getConfig());
	            canvas = new Canvas(alteredBitmap); 
	                   
	            paint.setColor(Color.GREEN);
	            paint.setStrokeWidth(5);
	            matrix = new Matrix();
	            
	            canvas.drawBitmap(bitmap1, matrix, paint);
	            
	            BitmapDrawable drawable = new BitmapDrawable(alteredBitmap);
	            frameView.setBackgroundDrawable(drawable);
	        }
	        
	    }

      @Override
      public boolean onTouch(View view, MotionEvent event) {
  		// Every touch on either widget goes to gestureDetector first. A confirmed tap opens the
  		// gallery for that widget; any other event falls through to stroke drawing.
  		if (gestureDetector.onTouchEvent(event)) {
  			
  			// selPhotoone picks with IMAGE_PICK1. Any other view, here selPhototwo, picks with
  			// IMAGE_PICK2.
  			if (view.getId() == R.id.selPhotoone) {
  		
  				textMode=0;
  				// This branch resets both widgets to the placeholder, while the second-widget
  				// branch below resets only Mview2.
  				if(temp==-1){
 							   try {
 					 	
 					                String packageName=getPackageName();
 					                Log.d("Package", packageName);
 					               
 					       	 	    Uri path = Uri.parse("android.resource://"+packageName+"/drawable/transparent");
 					       	 	    Log.d("PackageURI", path.toString());
 					       	 	 InputStream image_stream;
 					       	 	image_stream = getContentResolver().openInputStream(path);
 					       	    BitmapFactory.Options opt = new BitmapFactory.Options();
 					       	    opt.inDither = false;
 					    		opt.inSampleSize = 4;
 					       	 	 Bitmap bitmap = BitmapFactory.decodeStream(image_stream,
 					       	                null, opt);
 					       	  
				            Mview1.setPinchWidget(bitmap);
				            Mview2.setPinchWidget(bitmap);
 					                        } catch (Exception e) {
 					                            // keep the current images if the placeholder can't be loaded
 					                        }
 						
 						}
  				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, IMAGE_PICK1);
  			}
  			
  			else{
  				textMode=0;
  				  				
  				if(temp==-1){
  					   try {
  				 	
  				                String packageName=getPackageName();
  				                Log.d("Package", packageName);
  				               
  				       	 	    Uri path = Uri.parse("android.resource://"+packageName+"/drawable/transparent");
  				       	 	    Log.d("PackageURI", path.toString());
  				       	 	    InputStream image_stream;
  				       	 	    image_stream = getContentResolver().openInputStream(path);
  				       	        BitmapFactory.Options opt = new BitmapFactory.Options();
  				       	        opt.inDither = false;
  				    		    opt.inSampleSize = 4;
  				       	 	   Bitmap bitmap = BitmapFactory.decodeStream(image_stream,
  				       	                                    null, opt);
  				       	  
  						   Mview2.setPinchWidget(bitmap);
  				                        } catch (Exception e) {
  				                            // keep the current image if the placeholder can't be loaded
  				                        }
  					
  					}
  				
  				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, IMAGE_PICK2);
  				
  			}
  			
  			// Consuming the tap keeps it from also drawing a stroke.
  			return true;
  		}

  		if (mImage == null)
  			return false;

  		// Line drawing is active only after the text button set textMode to 1. It also needs the
  		// canvas prepared by ImagePaint.
  		if (textMode == 1) {

  			int action = event.getAction();
  			switch (action) {

  			// Down only records the start point; nothing is drawn until the finger moves.
  			case MotionEvent.ACTION_DOWN:
  				downx = event.getX();
  				downy = event.getY();
  				break;

  			case MotionEvent.ACTION_MOVE:
  				upx = event.getX();
  				upy = event.getY();

  				// Each move draws one segment into the shared canvas and redraws both widgets. For
  				// example, down at (10,10) and a move to (20,15) draws that segment, and (20,15)
  				// becomes the next start.
  				canvas.drawLine(downx, downy, upx, upy, paint);
  				Mview1.invalidate();
  				Mview2.invalidate();
  				downx = upx;
  				downy = upy;
  				break;
  			// Up draws the last segment from the previous point to the lift point.
  			case MotionEvent.ACTION_UP:
  				upx = event.getX();
  				upy = event.getY();
  				canvas.drawLine(downx, downy, upx, upy, paint);
  				Mview1.invalidate();
  				Mview2.invalidate();
  				break;
  			case MotionEvent.ACTION_CANCEL:
  				break;
  			default:
  				break;
  			}
  			return true;
  		}
		// Returning false leaves any touch that is neither a tap nor a stroke to the widget's own
		// handling.
		return false;
  	}

  	@Override
  	public void onBackPressed() {

  		// With a network, the activity finishes from the interstitial's close handler; without
  		// one, it finishes at once.
  		if(isnetPresent){
  			fromClick="exit";
  			loadInterstitialAd();
		}
		else{
			finish();
		}
  	}
    /* *************	On Activity Results ************************ */
  	@Override
  	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  		
        super.onActivityResult(requestCode, resultCode, data);
       // Three switches run in turn on the same requestCode. Each handles only its own codes and
       // ignores the rest.
       switch (requestCode) {
             
       case IMAGE_PICK1:
            
            // A cancelled pick returns something other than RESULT_OK and leaves the widget
            // unchanged.
            if (resultCode == RESULT_OK) {
                 try {
                      image(resultCode, data,1);
                 } catch (IOException e) {
                      e.printStackTrace();
                 }    
            }
             break;    
       case IMAGE_PICK2:
           
           if (resultCode == RESULT_OK) {
                try {
                     image(resultCode, data,2);
                } catch (IOException e) {
                     e.printStackTrace();
                }    
           }
            break;   
       case FRAME:
    	   // Any result that carries data is applied, whatever its result code. The drawable id is
    	   // read from the FRAME extra, with frm1 when the extra is missing.
    	   if (data != null) {
				frameView.setImageBitmap(BitmapFactory.decodeResource(getResources(), data.getIntExtra("FRAME", R.drawable.frm1)));
    	   }
    	 break; 

       case IMAGE_CAPTURE: 				//Capture Image from camera
           if (resultCode == RESULT_OK) {
                try {
                     imageFromCamera(resultCode, data);
                } catch(IOException e) {
                     e.printStackTrace();
                     // fall back to loading the result like a picked image
                     try {
                          image(resultCode, data, 1);
                     } catch (IOException e1) {
                          e1.printStackTrace();
                     }
                }
           }
            break;
       }
       switch (requestCode) {
       case EXIT_APP:
            if (data != null) {
                 String strexitApp = data.getStringExtra("result");
                 Log.d("result", strexitApp);
                 // The called screen sends result ok to close the editor; matches requires the
                 // whole string to equal ok.
                 if (strexitApp.matches("ok")) {
                      finish();
                 }
            }
            break;       }



       switch (requestCode) {
       case 102:
    	    // The writer screen reports success with result code 102 rather than RESULT_OK.
    	    // displayAd runs first, then the label is added, with text size 16 when none was sent.
    	    if (resultCode == 102) {
    	    	
    	    	displayAd();
    	    	
        if (data != null) {        

        addText(data.getStringExtra("text"),data.getStringExtra("textcolor"),data.getStringExtra("textfont"),data.getIntExtra("textsize",16));
     

       }
      } else {
           return;
      }
      break;
      }

  	}
    
    /**
     * Resolves the picked content URI to a file path through MediaStore's DATA column, decodes it
     * downsized, and puts it in the widget chosen by i: 1 for Mview1, any other value for Mview2.
     */
    private void image(int resultCode, Intent data, int i) throws IOException {
    	  
	     
	       Cursor cursor;
	       if(i==1){
	                image1 = null;
	                Uri uri = data.getData();
	          
	          Mview1.setVisibility(View.VISIBLE);

	          Log.d("Url",uri.toString());
	          
	       	  String[] projection = {MediaStore.Images.Media.DATA};

	         cursor = 
	       		  getContentResolver().query(uri, projection, 
	       		    null, null, null);
	         
	         // The first row of the query is taken as the picked image.
	         cursor.moveToFirst();
	         
	         String picturePath = cursor.getString(cursor.getColumnIndex(projection[0]));
	         cursor.close();
	         
	         // The target is two thirds of the screen in each direction; a 1080 x 1920 screen asks
	         // for 720 x 1280.
	         Bitmap bitmap = decodeSampledBitmapFromFile(picturePath, (int)(width/1.5f), (int)(height/1.5f));
		   	Mview1.setPinchWidget(bitmap);
	         temp=0;
	    	  }
	    else{
	                image1 = null;
	                Uri uri = data.getData();
	          
	          Mview2.setVisibility(View.VISIBLE);

	          Log.d("Url",uri.toString());
	          
	       	  String[] projection = {MediaStore.Images.Media.DATA};

	      cursor = 
	       		  getContentResolver().query(uri, projection, 
	       		    null, null, null);
	         
	         cursor.moveToFirst();
	         
	         String picturePath = cursor.getString(cursor.getColumnIndex(projection[0]));
	         cursor.close();
	         
	         Bitmap bitmap = decodeSampledBitmapFromFile(picturePath, (int)(width/1.5f), (int)(height/1.5f));
		   	Mview2.setPinchWidget(bitmap);
	         temp=0;
		}
	    }
	     
    /**
     * Returns the largest power of two that still leaves the decoded image at least as large as
     * the request on both sides. The local height and width hide the screen-size fields.
     */
    int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
					    		   int reqHeight) {
					
		// Raw height and width of image
		int height = options.outHeight;
		int width = options.outWidth;
		
		Log.e("options.outHeight  " + options.outHeight, "  options.outWidth   "+ options.outWidth);
		
		int inSampleSize = 1;
					
		// An image already within both limits returns 1 and decodes at full size.
		if (height > reqHeight || width > reqWidth) {
		
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
		
			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) >= reqHeight
			         && (halfWidth / inSampleSize) >= reqWidth) {
			    // Example: a 4000 x 3000 image with a request of 720 x 1280 has halves 2000 and
			    // 1500. At 1, 1500 >= 1280 and 2000 >= 720, so the size becomes 2; at 2, 750 <
			    // 1280, so the loop ends and 2 is returned, giving a 2000 x 1500 decode.
			    inSampleSize *= 2;
			}
		}
					
		return inSampleSize;
	 }
					
    /**
     * Decodes in two passes. The first reads only the bounds and picks a power-of-two sample size;
     * the second decodes with that size. If an exception occurs, it decodes once more with a fixed
     * size of 4.
     */
    Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// only the bounds are read here, no bitmap is returned
			BitmapFactory.decodeFile(path, options);
							
			// Calculate inSampleSize
			int samplesize = calculateInSampleSize(options, reqWidth, reqHeight);
			Log.e("samplesize", "" + samplesize);
							
			// The bounds-only flag must be cleared before the second pass, or decodeFile would
			// return no bitmap again.
			options.inSampleSize = samplesize;
			options.inJustDecodeBounds = false;
	
			return BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inSampleSize = 4;
			// The flag ends false, so this is a full decode at a quarter of each side.
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(path, options);
		}
     }
   /**
    * Reads the capture that the camera wrote to imageUri and keeps a quarter-size decode in
    * image1. It then looks up that entry's file path and puts a decode of the file in Mview1. Only
    * FileNotFoundException is caught here; any other IOException reaches onActivityResult, which
    * then tries image with the same intent.
    */
   private void imageFromCamera(int resultCode, Intent data) throws IOException {
       InputStream in;
       image1= null;

       Mview1.setVisibility(View.VISIBLE);

       ContentResolver cr = getContentResolver();
       try{
            in = cr.openInputStream(imageUri); 
            BitmapFactory.Options options = new BitmapFactory.Options();
      	    options.inSampleSize = 4;
            image1 = BitmapFactory.decodeStream(in, null, options);
            // When imageUri is null or empty, the URI is taken from the data extra of the result
            // intent.
            if(imageUri==null || imageUri.toString()=="" ){
            
            Bundle bExtras = data.getExtras();
            imageUri=(Uri) bExtras.get("data");
            }
            
            Log.d("Url",imageUri.toString());
	          
	       	  String[] projection = {MediaStore.Images.Media.DATA};

	      Cursor cursor = 
	       		  getContentResolver().query(imageUri, projection, 
	       		    null, null, null);
	         
	         cursor.moveToFirst();
	         
	         String picturePath = cursor.getString(cursor.getColumnIndex(projection[0]));
	         // No sample size is set here, so the picture in Mview1 is decoded at full resolution.
	         BitmapFactory.Options options1 = new BitmapFactory.Options();
		   	    options1.inDither = false; 
		   	    Mview1.setPinchWidget(BitmapFactory.decodeFile(picturePath,options1));
             
          temp=0;

       } catch (FileNotFoundException e) {
            e.printStackTrace();
       }
  }
         
   /**
    * Shows alertMsg under the app name as the title. The OK button only dismisses.
    */
   public static void displayAlert(Context context, String alertMsg) {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
    alertDialog.setTitle(context.getString(R.string.app_name));
    alertDialog.setMessage(alertMsg);
    alertDialog.setPositiveButton(context.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {

         }
    });
    alertDialog.show();
   }
	/**
	 * Returns the DATA column of the first row for uri. managedQuery lets the activity manage the
	 * cursor, so it is not closed here.
	 */
	public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
	}
	/* Orientation of Image **********/
	public static int getOrientation(Context context, String photoPath) {
        // Maps the EXIF orientation tag to degrees: 90, 180 or 270 for the matching rotation tags.
        // Normal orientation, any other tag value and a read failure all give 0.
        int rotate=0;
        try {

             File imageFile = new File(photoPath);
              ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
              int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
              
               switch (orientation) {
               case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
               case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
               case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
               }
               
               Log.v("", "Exif orientation: " + orientation);
             } catch (Exception e) {
                  e.printStackTrace();
             }
             return rotate;
	}
	/**
	 * Only onSingleTapUp returns true. Down, move, long press and fling keep their false defaults,
	 * so the detector reports success only on the up event of a tap.
	 */
	private class SingleTapConfirm extends SimpleOnGestureListener {
  		
  		@Override
  		public boolean onSingleTapUp(MotionEvent e) {
  			
  			return true;
  		}
  	}

/**
 * Builds a TextView from the writer screen's values and adds it to OuterFramell, so save's
 * snapshot includes it. The colour must be a form that Color.parseColor accepts, and textfont
 * names a .ttf file in assets (a value F loads F.ttf); if either fails, an exception is thrown. A
 * long press starts a drag, and the label's drag listener moves it.
 */
public  void addText(String textContent,String textcolor,String textfont,int textsize)
{
	textView = new TextView(this);
	textView.setText(textContent);
	// The text is also kept as the tag, so the long-press handler can put it into the drag's
	// ClipData.
	textView.setTag(textContent);
	textView.setTextColor(Color.parseColor(textcolor));
	textView.setTextSize(textsize);
	Typeface typeface = Typeface.createFromAsset(getAssets(),
			textfont + ".ttf");
	textView.setTypeface(typeface);
	
	// Added without layout params, so the label starts with default params at the top left of the
	// layout.
	OuterFramell.addView(textView);
	
	textView.setOnLongClickListener(new OnLongClickListener() {

	@Override
	public boolean onLongClick(View view) {
	ClipData.Item item = new ClipData.Item((CharSequence)view.getTag());
	String[] clipDescription={ClipDescription.MIMETYPE_TEXT_PLAIN};
	ClipData dragData = new ClipData(view.getTag().toString(),clipDescription,item);
	View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);
		// Flags 0 keep the drag within this app, and there is no local state, because the listener
		// moves the view it is attached to.
		view.startDrag(dragData, myShadow, null,0);
		return true;
	}
});
	
	textView.setOnDragListener(new OnDragListener() {
		// The last drag point inside this view, in OuterFramell's coordinates.
		float lastX, lastY;
		@SuppressLint("NewApi")
		@Override
		public boolean onDrag(View v, DragEvent event) {
			// The cast requires that the label's parent lays it out with RelativeLayout params,
			// which holds for OuterFramell.
			layoutParams = (RelativeLayout.LayoutParams)v.getLayoutParams();
		// Handles each of the expected events
			switch (event.getAction()) {
			//signal for the start of a drag and drop operation.
				case DragEvent.ACTION_DRAG_STARTED:
					// do nothing
					Log.d(msg, "Action is DragEvent.ACTION_DRAG_STARTED");
					break;
				//the drag point has entered the bounding box of the View
				case DragEvent.ACTION_DRAG_ENTERED:
					Log.d(msg, "Action is DragEvent.ACTION_DRAG_ENTERED");
					int x_cord = (int) event.getX();
					int y_cord = (int) event.getY();
				break;
				//the user has moved the drag shadow outside the bounding box of the View
				case DragEvent.ACTION_DRAG_EXITED:
					Log.d(msg, "Action is DragEvent.ACTION_DRAG_EXITED");
					// An exit event carries no position. On exit the view is moved so that its
					// centre lands on the last point seen inside it.
					v.setX(lastX - v.getWidth() / 2);
					v.setY(lastY - v.getHeight() / 2);
					break;
				//drag location has changed.
				case DragEvent.ACTION_DRAG_LOCATION:
					Log.d(msg, "Action is DragEvent.ACTION_DRAG_LOCATION");
					x_cord = (int) event.getX();
					y_cord = (int) event.getY();
					// Drag coordinates are relative to this view.
					lastX = v.getX() + x_cord;
					lastY = v.getY() + y_cord;
				break;
				//signal to listeners that the drag and drop operation has concluded.
				case DragEvent.ACTION_DRAG_ENDED:
					Log.d(msg, "Action is DragEvent.ACTION_DRAG_ENDED");
				// Do nothing
				break;
				case DragEvent.ACTION_DROP:
					Log.d(msg, "ACTION_DROP event");
				// Do nothing
				break;
				}
			// Returning true for every event, DRAG_STARTED included, keeps this listener receiving
			// the rest of the drag.
			return true;
		}
	});
}
}
