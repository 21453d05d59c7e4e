/*
 * Live wallpaper service whose engine draws a background bitmap chosen in shared preferences, then
 * sprites that drift upward, pulse in scale and alpha, and rotate while the home screen is
 * scrolled. The service holds state the engine reads: the background, the surface height and the
 * upward step per frame, which the preference listener and the engine constructor both recompute.
 * drawFrame draws one frame, then advances the sprites through update and reposts itself 20 ms
 * later while visible. A touch adds a sprite at the touch point, and that sprite is discarded once
 * it leaves the screen.
 */
package com.RalvoNix;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;

public class WallpaperActivity extends WallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {
	 private final Handler mHandler = new Handler();
	 private SharedPreferences mPrefs;
	 /**
	  * Static so the settings activity opens the same preferences file; it is built in onCreate
	  * from a string resource plus a suffix.
	  */
	 public static String SHARED_PREFS_NAME; 
	 Bitmap bg;
	 /**
	  * Surface height in pixels, written by onSurfaceChanged; update keeps sprites between 0 and
	  * this value.
	  */
	 int height;
	 /**
	  * Display density, used to turn dp coordinates into pixels.
	  */
	 public float scale;
	 int speed;
	 /**
	  * Pixels each sprite rises per frame: the speed preference, plus 3 when height is at least
	  * 800 and another 4 when it is at least 900; speed 2 on a 1000 px surface gives 2 + 3 + 4 =
	  * 9.
	  */
	 int yOffset;
	 
	@Override
	public void onCreate() {
		super.onCreate();
		SHARED_PREFS_NAME=getString(R.string.color)+"Wallpapersettings";
        scale = getResources().getDisplayMetrics().density;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();	
	}
	@Override
	public Engine onCreateEngine() {
		return new CubeEngine();
	}

	/**
	 * The key is ignored, so any change, or a call with null, reloads both the background and the
	 * step. test_speed is stored as a string, so a non-numeric value makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		String bgstring = sharedPreferences.getString("test_bg",getString(R.string.firstPicture));	
		yOffset=Integer.valueOf(sharedPreferences.getString("test_speed","1"));
		if(height>=800)
          {
        	yOffset=yOffset+3;
          }
          if(height>=900)
          {
        	yOffset=yOffset+4;
          }
		// The preference holds a drawable's resource name, not an id, so the id is looked up by
		// name in this package.
		int resID = getResources().getIdentifier(bgstring, "drawable", getPackageName());
		bg = BitmapFactory.decodeResource(getResources(), resID);
	}
	/**
	 * One wallpaper instance; it owns the sprite list, the touch state and the frame schedule.
	 */
	class CubeEngine extends Engine {
		private final Paint mPaint = new Paint();
	    private final Paint mPaintBG = new Paint();
	    private boolean mVisible;
	    private float mCenterX;
	    private float mCenterY;
	    /**
	     * Position of the current press; -1 means no press is active.
	     */
	    private float mTouchX=-1;
	    private float mTouchY=-1;	  
	    /**
	     * Set from the launcher scroll: 1 turns sprites one way, 2 the other, 0 stops them.
	     */
	    private int changeScrean=0;
	    int tapCount;
	    /**
	     * Set once a press has added a sprite, so holding the finger down adds only one.
	     */
	    boolean tapFlag=false;
	    ArrayList<Elements> elements= new ArrayList<>();
	    
	    CubeEngine() {
			mPaint.setTextSize(72);
			mPaint.setAntiAlias(true);
			mPaint.setFilterBitmap(true);
			mPaint.setDither(false);		
			mPaintBG.setAntiAlias(true);
			mPaintBG.setFilterBitmap(true);
			mPaintBG.setDither(true);
			// Registers the service as listener, so edits made in the settings screen change the
			// background and speed while the wallpaper runs.
			mPrefs = getSharedPreferences(SHARED_PREFS_NAME,MODE_PRIVATE);	
			mPrefs.registerOnSharedPreferenceChangeListener(WallpaperActivity.this);
			// Loads the preferences once right away; the lines after this repeat the load and then
			// reset yOffset to the plain speed.
			WallpaperActivity.this.onSharedPreferenceChanged(mPrefs, null);
			String bgstring = mPrefs.getString("test_bg",getString(R.string.firstPicture));
			speed=Integer.valueOf(mPrefs.getString("test_speed","1"));
			yOffset=speed;
			int resID = getResources().getIdentifier(bgstring, "drawable", getPackageName());
			bg = BitmapFactory.decodeResource(getResources(), resID); 		
			// Thirteen fixed sprites, each given in dp and rounded to pixels: at density 2,
			// 20.3333 dp becomes (int)(40.67 + 0.5) = 41 px. All have generate false, so they wrap
			// to the bottom rather than being removed.
			Elements srce1 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e1), (int) (20.3333 * scale + 0.5f),  (int) (533.3333 * scale + 0.5f), 0.8f,1,false,50);
			Elements srce2 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e2), (int) (100.0f * scale + 0.5f),  (int) (450.3333 * scale + 0.5f), 0.9f,57,false,120);
			Elements srce3 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e3), (int) (120.0f * scale + 0.5f),  (int) (500.3333 * scale + 0.5f), 0.5f,27,false,180);
			Elements srce4 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e4), (int) (200.0f * scale + 0.5f),  (int) (255.3333 * scale + 0.5f), 0.7f,95,false,220);
			Elements zvezda1 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e5), (int) (240.0f * scale + 0.5f),  (int) (150.3333 * scale + 0.5f), 0.4f,25,false,20);
			Elements zvezda2 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e6), (int) (280.0f * scale + 0.5f),  (int) (350.3333 * scale + 0.5f), 0.2f,95,false,255);
			Elements zvezda3 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e7), (int) (35.0f * scale + 0.5f),  (int) (400.3333 * scale + 0.5f), 0.5f,120,false,25);
			Elements zvezda4 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e8), (int) (175.0f * scale + 0.5f),  (int) (100.3333 * scale + 0.5f), 0.9f,2,false,200);
			Elements zvezda5 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e9), (int) (280.0f * scale + 0.5f),  (int) (300.3333 * scale + 0.5f), 0.7f,25,false,200);		
			Elements srce5 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e1), (int) (50.3333 * scale + 0.5f),  (int) (533.3333 * scale + 0.5f), 0.5f,250,false,155);
			Elements srce6 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e2), (int) (150.3333 * scale + 0.5f),  (int) (500.3333 * scale + 0.5f), 0.72f,200,false,24);
			Elements zvezda6 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e8), (int) (300.0f * scale + 0.5f),  (int) (533.3333 * scale + 0.5f), 0.3f,2,false,255);
			Elements zvezda7 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e9), (int) (20.0f * scale + 0.5f),  (int) (250.3333 * scale + 0.5f), 0.1f,25,false,200);
			elements.add(srce1);
			elements.add(srce2);
			elements.add(srce3);
			elements.add(srce4);
			elements.add(zvezda1);
			elements.add(zvezda2);
			elements.add(zvezda3);
			elements.add(zvezda4);
			elements.add(zvezda5);
			elements.add(srce5);
			elements.add(srce6);
			elements.add(zvezda6);
			elements.add(zvezda7);
			// height is only set by onSurfaceChanged, so in the service's first engine it is still
			// 0 here and no bonus is added until a preference changes.
			if(height>=800)
	          {
				yOffset=yOffset+3;
	          }
	          if(height>=900)
	          {
	        	yOffset=yOffset+4;
	          }
			// mVisible is still false here, so this call schedules no further frames.
			drawFrame();
	    }
	   	Matrix matrix = new Matrix();
	    @Override
	    public void onCreate(SurfaceHolder surfaceHolder) {
	        super.onCreate(surfaceHolder);
	        // Without this, onTouchEvent receives no touches.
	        setTouchEventsEnabled(true);
	       
	    }
	   	@Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Cancels the pending frame so nothing is drawn after the engine is gone.
	        mHandler.removeCallbacks(mDrawCube);
	    }
	    @Override
	    public void onVisibilityChanged(boolean visible) {
	        mVisible = visible;
	        if (visible) {
	            drawFrame();
	        } else {
	            // Hiding cancels the pending frame; becoming visible restarts the loop through
	            // drawFrame.
	            mHandler.removeCallbacks(mDrawCube);
	        }
	    }
	    Canvas canvas;
	    SurfaceHolder holder;
	    @Override
	    public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
	            int height) {
	        super.onSurfaceChanged(holder, format, width, WallpaperActivity.this.height);
	        mCenterX = 0.0f;
	        mCenterY = 0.0f;		
	        // update bounds sprites by this height, but the yOffset bonus is not recomputed here.
	        WallpaperActivity.this.height=height;
	    	getSurfaceHolder();
			canvas =null;
	    }
	
	    @Override
	    public void onSurfaceCreated(SurfaceHolder holder) {
	        super.onSurfaceCreated(holder);
	    }

	    @Override
	    public void onSurfaceDestroyed(SurfaceHolder holder) {
	        super.onSurfaceDestroyed(holder);
	        mVisible = false;
	        mHandler.removeCallbacks(mDrawCube);
	    }

	    @Override
	    public void onOffsetsChanged(float xOffset, float yOffset,
	            float xOffsetStep, float yOffsetStep,
	            int xPixelOffset, int yPixelOffset) {
	    	// xOffset is the scroll fraction from 0 to 1; only exactly 0.5 stops rotation, so any
	    	// page left or right of center keeps the sprites turning.
	    	if (xOffset > 0.5) {	
	    	changeScrean=1;   		
	    	}
	    	else if (xOffset < 0.5) {
	    	changeScrean=2;	    	
	    	}
	    	else 	 changeScrean=0;  	
	        drawFrame();
	    }
	   
	    @Override
	    public void onTouchEvent(MotionEvent event) {
	    	 // Only ACTION_DOWN records a position; any other event, such as a move or a lift,
	    	 // clears it and re-arms tapFlag for the next press.
	    	 if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    		 mTouchX = event.getX();
		         mTouchY = event.getY();
	    	 }
	    	 else { 
	    		 tapFlag=false;		   
	        	 mTouchX = -1;
	        	 mTouchY = -1;  
	    	 }
	         super.onTouchEvent(event);  
	    }
	    
	    private final Runnable mDrawCube = new Runnable() {
	        public void run() {
	            drawFrame();
	        }
	    };

	    /*
	     * Draw one frame of the animation. This method gets called repeatedly
	     * by posting a delayed Runnable.
	     */
	    void drawFrame() {
	        
	    	// The try/finally posts the canvas once it is locked, even if drawing throws.
	    	this.holder = getSurfaceHolder();
			canvas =null;
	    	try 
			{
	    		canvas = this.holder.lockCanvas();
				if (canvas != null) 
				{
					drawAll(canvas);
					drawTouchPoint(canvas);
							
				}
			} finally 
			{
				if (canvas != null) 
				{
					this.holder.unlockCanvasAndPost(canvas);
				}
			}
	        

	        // Removing the pending callback first leaves at most one frame queued, however often
	        // drawFrame is called; the 20 ms delay caps the loop at about 50 frames a second.
	        mHandler.removeCallbacks(mDrawCube);
	        if (mVisible) 
	        	{
	        	// State advances after the frame is posted, so each frame shows the positions
	        	// computed at the end of the previous one.
	        	update(canvas);
	            mHandler.postDelayed(mDrawCube, 20);
	        	}
	    }

	   
	    /**
	     * Fills the canvas with a solid color, stretches the whole background bitmap over it, then
	     * draws each sprite with its own transform and alpha.
	     */
	    void drawAll(Canvas canvas) {
			canvas.save();
			canvas.translate(mCenterX,mCenterY);
			canvas.drawColor(Color.parseColor("#F772A7"));
	    	canvas.drawBitmap(bg
					,new Rect(
								0
								,0
								,bg.getWidth()
								,bg.getHeight()
								)
					,new Rect(
							0
							,0
							,canvas.getWidth()
							,canvas.getHeight()
							)
					,mPaintBG
					);
			for (int i = 0; i < elements.size(); i++) 
				{
				// The post calls apply in order: scale, then rotate by rotate degrees, both about
				// the bitmap's top-left corner, then move that corner to (x, y).
				Matrix matrix = new Matrix();
	        	matrix.postScale(elements.get(i).scale, elements.get(i).scale);
	        	matrix.postRotate(elements.get(i).rotate);
	        	matrix.postTranslate(elements.get(i).x, elements.get(i).y);
	        	// mPaint is shared by all sprites, so alpha is set before every draw.
	        	mPaint.setAlpha(elements.get(i).alpha);
	        	canvas.drawBitmap(elements.get(i).b, matrix,mPaint);

				}
	        canvas.restore();
	    }
	    
	    
	    
	    public void update(Canvas canvas) {
	        for (int i = 0; i < elements.size(); i++) {
	        	// Scale steps by 0.01, rising until it reaches 0.8 and then falling until 0.3; a
	        	// sprite created at 0.9 first grows to 0.91, then shrinks.
	        	if(!elements.get(i).scaleTag) elements.get(i).scale=elements.get(i).scale+0.01f;
	        	else elements.get(i).scale=elements.get(i).scale-0.01f;
	        	if( elements.get(i).scale>=0.8 ) elements.get(i).scaleTag=true;
	        	else if( elements.get(i).scale<=0.3 ) elements.get(i).scaleTag=false;
	        	// Alpha swings by 1 between 50 and 250 in the same way; a sprite starting at 20
	        	// climbs all the way to 250 before it turns.
	        	if(!elements.get(i).alphaTag) elements.get(i).alpha++;
	        	else elements.get(i).alpha--;
	        	if( elements.get(i).alpha>=250 ) elements.get(i).alphaTag=true;
	        	else if( elements.get(i).alpha<=50 ) elements.get(i).alphaTag=false;
	            if(changeScrean==1) elements.get(i).rotate++;
	            else if(changeScrean==2) elements.get(i).rotate--;	     
	            // Subtracting moves the sprite up, since canvas y grows downward.
	            elements.get(i).y=elements.get(i).y - yOffset;	            	           
	        	 // Fixed sprites that leave through the top are placed at y = height and rise
	        	 // again from the bottom; touch-added ones have their bitmap recycled and are
	        	 // removed.
	        	 if(elements.get(i).y < 0 || elements.get(i).y > height )
		            	{
		            		if(elements.get(i).generate)
		            		{
		            			elements.get(i).b.recycle();
		            			System.gc();
		            			// i-- makes the loop look at index i again, which now holds the
		            			// element after the removed one.
		            			elements.remove(i--);
		            		}
		            		else elements.get(i).y=height;	
		            	}
	        }
	    }
	    /**
	     * Adds at most one sprite per press, at the press point with full alpha and generate true.
	     * tapCount goes 1, 2, 3, 0, so successive taps add e2, e5, e6, then e1.
	     */
	    void drawTouchPoint(Canvas canvas) {
	    	if(mTouchX>=0 && mTouchY>=0 && tapFlag==false)
	    	{
	    		tapFlag=true;
	    	int x=(int) mTouchX;
	  	    int y=(int) mTouchY;
	  	    tapCount++;
	  	    tapCount=tapCount%4;
	  	    if(tapCount==0)
	  	    {
	  	    	Elements srce1 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e1), x,  y, 0.6f,1,true,255);
				elements.add(srce1);
	  	    }
	  	  else if(tapCount==1)
  	    	 {
  	    	Elements srce2 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e2), x,  y, 0.7f,57,true,255);
			elements.add(srce2);
  	    	 }
  	  else if(tapCount==2)
  	  {
	  	    	Elements zvezda1 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e5), x,  y, 0.8f,25,true,255);
				elements.add(zvezda1);
	  }
  	  else
  	  {
  		Elements zvezda2 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e6), x,  y, 0.9f,95,true,255);
		elements.add(zvezda2);
  	  }
	    	}	
	    }
	}
}
