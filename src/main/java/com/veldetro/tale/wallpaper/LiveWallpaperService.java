/*
 * Runs an AndEngine live wallpaper that shows a background image at least as wide as the screen,
 * pans the camera across it on horizontal drags, and draws a touch-following effect, fireflies and
 * a spinning settings icon on top. The engine calls onCreateEngineOptions first, which measures
 * the screen and builds the camera; onCreateResources then reads the preferences and loads the
 * textures, and onCreateScene builds the sprites through LoadResources. onSharedPreferenceChanged
 * compares new preference values against cached fields. It swaps the background texture at once,
 * but for touch and firefly changes it only raises mTouchChanged or mFirefliesChanged, which the
 * update handler registered in onCreateScene clears after rebuilding those entities.
 * onSurfaceChanged rebuilds the sprites whenever the surface size differs from the cached screen
 * size.
 */
package com.veldetro.tale.wallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;

/**
 * Registers itself as the listener on its own preferences in onCreateResources, so every change
 * there reaches onSharedPreferenceChanged whatever the key.
 */
public class LiveWallpaperService extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener{
	
	
	/**
	 * Only the ratio of this pair (480:720, i.e. 2:3) matters: it feeds the resolution policy,
	 * while the camera itself is sized from the real screen.
	 */
	private static int CAMERA_WIDTH = 480;
	private static int CAMERA_HEIGHT = 720;
	public final String SHARED_PREFS_NAME="com.veldetro.tale.wallpaper";
	/**
	 * Static, so all instances of this service in the process share them;
	 * onSharedPreferenceChanged compares against them to decide whether a rebuild is due.
	 */
	public static boolean touchOnOff=true;
	public static boolean firefliesOnOff=true;
	private Scene mScene;
	private SmoothCamera mCamera;
	/**
	 * Set in onCreateResources; it stays null until then.
	 */
	private static SharedPreferences mPrefs=null;
	/**
	 * atlas1 holds the 32x32 touch image, which is rebuilt in place when the touch preference
	 * changes.
	 */
	private BitmapTextureAtlas atlas1;
	private BitmapTextureAtlas atlas2;
	private BitmapTextureAtlas atlas6;
	private BitmapTextureAtlas atlas7;
	/**
	 * atlas9 holds the chosen background image; changing the background clears and refills this
	 * same atlas.
	 */
	private BitmapTextureAtlas atlas9;
	private BitmapTextureAtlas atlas10;
	private BitmapTextureAtlas atlas11;
	private BitmapTextureAtlas atlas14;
	private BitmapTextureAtlas atlas15;
	private BitmapTextureAtlas atlas16;
	private BitmapTextureAtlas atlas17;

	ITextureRegion regionWater;
	ITextureRegion regionTouchShine;
	ITextureRegion regionTouchFlow;
	ITextureRegion regionStar;
	ITextureRegion regionSunRay;
	ITextureRegion regionMoon;
    ITextureRegion regionTree;
    /**
     * Replaced by onSharedPreferenceChanged whenever the background preference changes.
     */
    ITextureRegion regionBkg_back;
    ITextureRegion regionSplash;
	
	/**
	 * Its width sets the camera's horizontal bounds and the fireflies' extent.
	 */
	Sprite spriteBkg_back;
	Sprite spriteSky;
	Sprite spriteMoon;

	/**
	 * Holds a TouchShine when the touch effect is on and null otherwise, which is why _onTouch and
	 * the rebuild paths null-check it.
	 */
	Touch touchEffect;
	
	/**
	 * The settings icon lives on this HUD so it stays put on screen while the camera pans over the
	 * scene.
	 */
	HUD mhud = new HUD();
	/**
	 * Filled from DisplayMetrics before the camera exists, then overwritten by onSurfaceChanged
	 * when the surface reports a different size.
	 */
	int screenHeight;
	int screenWidth;
	/**
	 * Last pointer position, updated on each DOWN and MOVE so every MOVE is measured from the
	 * previous event rather than from the first press.
	 */
	float mTouchX = 0;
	float mTouchY = 0;
	int i=1;
	ITextureRegion[] regionClouds=new ITextureRegion[3];
	ParticleFireflies fireflies;
	@Override
	public EngineOptions onCreateEngineOptions() {			
		getScreenWidthHeight();	
		// Max velocity of 70 in x and y means later setCenter calls glide toward their target
		// instead of jumping; 5.0f caps the zoom rate.
		mCamera = new SmoothCamera(0.0f, 0.0f, screenWidth, screenHeight, 70f, 70f, 5.0f);
		// setCenterDirect skips the smoothing so the first frame already starts centered on the
		// screen.
		mCamera.setCenterDirect(screenWidth/2,screenHeight/2);
		mCamera.setResizeOnSurfaceSizeChanged(true);			
		mCamera.setHUD(mhud);		
		mhud.setPosition(0,0);
		// Fullscreen, fixed portrait, and a RatioResolutionPolicy that keeps the surface at the
		// 2:3 ratio of the two constants.
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),mCamera );
	}
	
	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception{
		mPrefs=getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
		mPrefs.registerOnSharedPreferenceChangeListener(this);
		// Choices are stored as strings and parsed here; a non-numeric stored value would throw
		// NumberFormatException out of this callback.
		mfore=Integer.parseInt(mPrefs.getString("forePref", "0"));
		mtouch=Integer.parseInt(mPrefs.getString("touchPref", "0"));
		touchcolor=Integer.parseInt(mPrefs.getString("touchcolor", "1"));
		fireflies_quantity=Integer.parseInt(mPrefs.getString("firequantity", "1"));
		touchOnOff=mPrefs.getBoolean("touchonoff", true);
		firefliesOnOff=mPrefs.getBoolean("firepref", true);
		pref_fireflies_color=Integer.parseInt(mPrefs.getString("firecolor", "0"));
		// Every cached field was just read from the same preferences, so none of the comparisons
		// inside differs: no flag is raised, and the background branch, which uses atlas9 (still
		// null here), is not entered. The empty key is never read.
		onSharedPreferenceChanged(LiveWallpaperService.mPrefs, "");
		// Must follow the reads above, because mfore and mtouch choose which background and touch
		// images go into the atlases.
		AtlasesLoad(false);
	    pOnCreateResourcesCallback.onCreateResourcesFinished();
	}
	
	  
	@Override
	public void _onTouch(MotionEvent touchEvent) {
		if (touchEvent != null) {		
			// Screen x is relative to the visible window, so the distance the camera center has
			// moved from its start is added back: with screenWidth 480 and center x 600 the offset
			// is 360, and a touch at x 100 lands at scene x 460.
			float horizontalTouchOffset = mCamera.getCenterX() - (screenWidth/2);
			
			if (touchEffect != null)
				touchEffect.touch(touchEvent.getX() + horizontalTouchOffset, touchEvent.getY());
			
			if (fireflies != null)
				fireflies.touch(touchEvent.getX() + horizontalTouchOffset, screenHeight-touchEvent.getY());
			
			if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) 
			{
				mTouchX = touchEvent.getX();
				mTouchY = touchEvent.getY();	
			}
			
			// The drag is scaled to a fraction of screen width times 5. With screenWidth 480, a
			// diffX of -24 gives 0.25, so smoothMoveCamera(true, 0.25) moves the view right; a
			// diffX of 8 gives about 0.083, which falls under the 0.1 cutoff and is ignored. A
			// finger moving left therefore moves the camera right.
			if (touchEvent.getAction() == MotionEvent.ACTION_MOVE) 
			{	
				float xMoved = touchEvent.getX();
				float yMoved = touchEvent.getY();
				
				float diffX = xMoved - mTouchX;
				
				// Moving the anchor each event makes the next diffX incremental, so one long slow
				// drag can produce many small steps, each below the threshold.
				mTouchX = xMoved;
				mTouchY = yMoved;
				
				if (diffX < 0)
					smoothMoveCamera(true, -1 * (diffX/screenWidth) * 5.0f);
				else
					smoothMoveCamera(false, (diffX/screenWidth) * 5.0f);
			}
			
			// Also forwards the event to the base service.
			super._onTouch(touchEvent);
		}
	}
	
	/**
	 * movementAmount only gates the move: any value of 0.1 or more gives the same fixed step of
	 * screenWidth/4 (integer division, 120 on a 480-wide screen).
	 */
	void smoothMoveCamera(boolean moveRight, float movementAmount)
	{
		if (movementAmount < .1f)
			return;
		float xPos = mCamera.getCenterX();
		float yPos = mCamera.getCenterY();
		float newXPos = xPos;
		if (moveRight)
			newXPos += (screenWidth / 4);
		else
			newXPos -= (screenWidth / 4);
		// On a SmoothCamera this starts a glide at the capped velocity, and the bounds set in
		// LoadResources keep the view inside the background.
		mCamera.setCenter(newXPos, yPos);	
	}

	/**
	 * Reads the default display's pixel size through the WindowManager system service.
	 */
	void getScreenWidthHeight()
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
	}
	
	/**
	 * With unload true it detaches the sprites and releases the atlases it holds; with false it
	 * creates and loads the background, touch image, settings icon and firefly atlases from the
	 * cached mfore and mtouch values.
	 */
	void AtlasesLoad(boolean unload){
		 // The base path is global to the factory, so it also applies to the later createFromAsset
		 // calls in onSharedPreferenceChanged and the update handler.
		 BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
			if (unload){	
				if(spriteBkg_back!=null){spriteBkg_back.detachSelf();spriteBkg_back=null;}
				if(spriteSky!=null){spriteSky.detachSelf();spriteSky=null;}	
				if(spriteMoon!=null){spriteMoon.detachSelf();spriteMoon=null;}	
				if(touchEffect!=null){touchEffect.detachSelf();touchEffect=null;}	
				if (atlas9!= null) {atlas9.unload();atlas9.clearTextureAtlasSources();atlas9 =null;}
				if (atlas10!= null) {atlas10.unload();atlas10.clearTextureAtlasSources();atlas10 =null;}
				if (atlas6!= null) {atlas6.unload();atlas6.clearTextureAtlasSources();atlas6 =null;}
				if (atlas7!= null) {atlas7.unload();atlas7.clearTextureAtlasSources();atlas7 =null;}
				if (atlas11!= null) {atlas11.unload();atlas11.clearTextureAtlasSources();atlas11 =null;}
				if (atlas2!= null) {atlas2.unload();atlas2.clearTextureAtlasSources();atlas2 =null;}
				if (atlas1!= null) {atlas1.unload();atlas1.clearTextureAtlasSources();atlas1 =null;}
				if (atlas15!= null) {atlas15.unload();atlas15.clearTextureAtlasSources();atlas15 =null;}
				if (atlas16!= null) {atlas16.unload();atlas16.clearTextureAtlasSources();atlas16 =null;}
				if (atlas17!= null) {atlas17.unload();atlas17.clearTextureAtlasSources();atlas17 =null;}
				if (atlas14!= null) {atlas14.unload();atlas14.clearTextureAtlasSources();atlas14 =null;}
		
			}else{
				
				atlas9=new BitmapTextureAtlas(this.getTextureManager(),480,800,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				// mfore values 0 to 10 each pick a distinct image; any other value, negative ones
				// included, falls through to the final else.
				if(mfore==0)		
                regionBkg_back = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(atlas9, this, "magic_touch_wallpaper13.jpg", 0,0);
				else if(mfore==1)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory
				                .createFromAsset(atlas9, this, "magic_touch_wallpaper14.jpg", 0,0);
				else if(mfore==2)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory
					                .createFromAsset(atlas9, this, "magic_touch_wallpaper15.jpg", 0,0);
				else if(mfore==3)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory
					                .createFromAsset(atlas9, this, "magic_touch_wallpaper16.jpg", 0,0);
				else if(mfore==4)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory
					                .createFromAsset(atlas9, this, "magic_touch_wallpaper17.jpg", 0,0);
				else if(mfore==5)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory
					                .createFromAsset(atlas9, this, "magic_touch_wallpaper18.jpg", 0,0);
				else if(mfore==6)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory
				                .createFromAsset(atlas9, this, "magic_touch_wallpaper19.jpg", 0,0);
				else if(mfore==7)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory
					                 .createFromAsset(atlas9, this, "magic_touch_wallpaper20.jpg", 0,0);
				else if(mfore==8)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory
					                 .createFromAsset(atlas9, this, "magic_touch_wallpaper21.jpg", 0,0);
				else if(mfore==9)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory
					                 .createFromAsset(atlas9, this, "magic_touch_wallpaper22.jpg", 0,0);
				else if(mfore==10)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory
					                 .createFromAsset(atlas9, this, "magic_touch_wallpaper23.jpg", 0,0);
				else 
					regionBkg_back = BitmapTextureAtlasTextureRegionFactory
				            	     .createFromAsset(atlas9, this, "magic_touch_wallpaper24.jpg", 0,0);
				// Queues the atlas for upload to the GPU; the region is usable only after this.
				atlas9.load();

				
							

				atlas1=new BitmapTextureAtlas(this.getTextureManager(),32,32,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				// mtouch 0 and 1 pick their own images; every other value uses the third.
				if(mtouch==0){
				regionTouchShine = BitmapTextureAtlasTextureRegionFactory
				               .createFromAsset(atlas1, this, "particle.png", 0,0);
				}
				else if(mtouch==1){
				regionTouchShine = BitmapTextureAtlasTextureRegionFactory
					               .createFromAsset(atlas1, this, "heart.png", 0,0);
				
				}
				else
					regionTouchShine = BitmapTextureAtlasTextureRegionFactory
						               .createFromAsset(atlas1, this, "z004.png", 0,0);
				atlas1.load();
				// 64x64 atlas for the settings icon; region_sett's size later sets sprite_sett's
				// size.
				atlas_sett=new BitmapTextureAtlas(
						this.getTextureManager(), 64, 64,
						TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				region_sett = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas_sett, this, "wiodget_icon_settings.png", 0,
								0);
				atlas_sett.load();

				
				// 256x256 atlas for the firefly image passed to every ParticleFireflies built
				// later.
				atlas_fire=new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				region_fire=BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_fire, this, "glowworms_1.png",0,0 );
                atlas_fire.load();



			}
		} 
	ITextureRegion region_sett;
	Sprite sprite_sett;
	private BitmapTextureAtlas atlas_sett;
	ITextureRegion region_fire;
	private BitmapTextureAtlas atlas_fire;
	/**
	 * With unload true it detaches every entity and unregisters the HUD touch area; with false it
	 * builds the background, optional touch effect, settings icon and optional fireflies, then
	 * sorts by z index. onSurfaceChanged calls it with true and then false.
	 */
	void LoadResources(boolean unload){
		if (unload){
			if(spriteBkg_back!=null){spriteBkg_back.detachSelf();spriteBkg_back=null;}
			if(spriteSky!=null){spriteSky.detachSelf();spriteSky=null;}	
			if(spriteMoon!=null){spriteMoon.detachSelf();spriteMoon=null;}	
			if(touchEffect!=null){touchEffect.detachSelf();touchEffect=null;}	
			if(fireflies!=null){fireflies.detachSelf();fireflies=null;}	
			if (sprite_sett!= null) {sprite_sett.detachSelf(); 
			mhud.unregisterTouchArea(sprite_sett);
			sprite_sett = null;}	
		}else {

			// On a 480x800 portrait screen this gives an 800-wide background, leaving 320 pixels
			// to pan; in landscape 800x480 the max keeps it at screen width, leaving no room to
			// pan.
			float back_w=screenHeight;
			// As wide as the screen is tall (at least a screen), so a drag has room to pan across it.
			spriteBkg_back=new Sprite(0, 0, Math.max(screenWidth, back_w), screenHeight, regionBkg_back, this.getVertexBufferObjectManager());
			// Z order 50 is below the touch effect (55) and fireflies (70), but it only applies
			// once sortChildren runs.
			spriteBkg_back.setZIndex(50);
			mCamera.setBoundsEnabled(true);
			// x bounds span the whole background so a pan stops at its edges; the y bounds
			// collapse to one line at half the screen height, which holds the vertical center
			// there.
			mCamera.setBounds(0, screenHeight/2,spriteBkg_back.getWidth(), screenHeight/2 );
			mScene.attachChild(spriteBkg_back);
			// When off, touchEffect stays null (it was cleared on unload or never set), so
			// _onTouch skips it.
			if(touchOnOff==true){
				// touchcolor 0 to 6 are passed through as-is and any other value becomes 7; the
				// branches differ only in that argument.
				if(touchcolor==0){
			         touchEffect = new TouchShine(screenWidth, regionTouchShine, this.getVertexBufferObjectManager(), 0);
		             touchEffect.setZIndex(55);
		             mScene.attachChild(touchEffect);
				}
				else if(touchcolor==1){
					touchEffect = new TouchShine(screenWidth, regionTouchShine, this.getVertexBufferObjectManager(), 1);
		             touchEffect.setZIndex(55);
		             mScene.attachChild(touchEffect);
				}
				else if(touchcolor==2){
					touchEffect = new TouchShine(screenWidth, regionTouchShine, this.getVertexBufferObjectManager(), 2);
		             touchEffect.setZIndex(55);
		             mScene.attachChild(touchEffect);
				}
				else if(touchcolor==3){
					touchEffect = new TouchShine(screenWidth, regionTouchShine, this.getVertexBufferObjectManager(), 3);
		             touchEffect.setZIndex(55);
		             mScene.attachChild(touchEffect);
				}
				else if(touchcolor==4){
					touchEffect = new TouchShine(screenWidth, regionTouchShine, this.getVertexBufferObjectManager(), 4);
		             touchEffect.setZIndex(55);
		             mScene.attachChild(touchEffect);
				}
				else if(touchcolor==5){
					touchEffect = new TouchShine(screenWidth, regionTouchShine, this.getVertexBufferObjectManager(), 5);
		             touchEffect.setZIndex(55);
		             mScene.attachChild(touchEffect);
				}
				else if(touchcolor==6){
					touchEffect = new TouchShine(screenWidth, regionTouchShine, this.getVertexBufferObjectManager(), 6);
		             touchEffect.setZIndex(55);
		             mScene.attachChild(touchEffect);
				}
				else{
					touchEffect = new TouchShine(screenWidth, regionTouchShine, this.getVertexBufferObjectManager(), 7);
		             touchEffect.setZIndex(55);
		             mScene.attachChild(touchEffect);
				}
	     

	     }

			// Rotating settings icon on the HUD; tapping it opens the preferences screen
			sprite_sett = new Sprite(screenHeight/80, screenHeight/25,
					region_sett.getWidth(), region_sett.getHeight(), region_sett,
					this.getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {
					// Only the down action starts the activity, so one tap opens the settings
					// once; returning true consumes every action on the icon.
					if (pSceneTouchEvent.isActionDown()) {
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.setClass(getApplicationContext(),
								WallpaperPreference.class);
						// NEW_TASK is required because the activity is started from the
						// application context, not from an activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getApplicationContext().startActivity(intent);
					}
					return true;
				}

				@Override
				protected void onManagedUpdate(float pSecondsElapsed) {
					super.onManagedUpdate(pSecondsElapsed);
					// One degree per update, so the spin speed follows the frame rate; the modulo
					// keeps the angle within 0 to 359.
					setRotation((getRotation() + 1) % 360);
				}
			};
			mhud.attachChild(sprite_sett);
			// Without registering, the HUD would not deliver taps to onAreaTouched; the unload
			// branch unregisters it so a rebuilt icon doesn't leave a stale area behind.
			mhud.registerTouchArea(sprite_sett);
			mCamera.setHUD(mhud);


			// The fireflies get the background's width and the screen height, the same area the
			// camera can pan over.
			if(firefliesOnOff==true){
				fireflies =new ParticleFireflies(pref_fireflies_color,fireflies_quantity,0.f, spriteBkg_back.getWidth(), screenHeight, region_fire,this.getVertexBufferObjectManager());
				fireflies.setZIndex(70);
				mScene.attachChild(fireflies);}

			
			
	        // attachChild keeps attach order, so this sort is what puts the background under the
	        // touch effect and the fireflies on top.
	        mScene.sortChildren();
}
		
	}
	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
        // Applies pending preference changes to the touch effect and fireflies on the update thread
        mEngine.registerUpdateHandler(new FPSLogger() {
            // Overriding onUpdate without calling super replaces FPSLogger's logging with the
            // rebuild logic below.
            @Override
             public void onUpdate(final float pSecondsElapsed) {

                        if(mTouchChanged){
                        		// The old effect is removed first in every case, so turning touch
                        		// off simply leaves touchEffect null.
                        		if(touchEffect!=null){touchEffect.detachSelf();touchEffect=null;}
                        		
                        		if(touchOnOff==true){
                        	// Clearing the sources lets the new image take the same 0,0 slot in
                        	// the 32x32 atlas; the load below uploads it again.
                        	if (LiveWallpaperService.this.atlas1!= null) {LiveWallpaperService.this.atlas1.clearTextureAtlasSources();}
    				        if(mtouch==0)
    							LiveWallpaperService.this.regionTouchShine = BitmapTextureAtlasTextureRegionFactory
    					               .createFromAsset(atlas1, LiveWallpaperService.this, "particle.png", 0,0);
    							else if(mtouch==1)
    							LiveWallpaperService.this.regionTouchShine = BitmapTextureAtlasTextureRegionFactory
    							               .createFromAsset(atlas1, LiveWallpaperService.this, "heart.png", 0,0);
    							else 
    						
    							LiveWallpaperService.this.regionTouchShine = BitmapTextureAtlasTextureRegionFactory
    								               .createFromAsset(atlas1, LiveWallpaperService.this, "z004.png", 0,0);
    							LiveWallpaperService.this.atlas1.load();
    							// Same touchcolor mapping as LoadResources: 0 to 6 pass through,
    							// anything else becomes 7.
    							if(touchcolor==0){
    								LiveWallpaperService.this.touchEffect = new TouchShine(LiveWallpaperService.this.screenWidth, regionTouchShine, LiveWallpaperService.this.getVertexBufferObjectManager(), 0);
    					             LiveWallpaperService.this.touchEffect.setZIndex(55);
    					            LiveWallpaperService.this.mScene.attachChild(touchEffect);
    							}
    							else if(touchcolor==1){
    								LiveWallpaperService.this.touchEffect = new TouchShine(LiveWallpaperService.this.screenWidth, regionTouchShine, LiveWallpaperService.this.getVertexBufferObjectManager(), 1);
    					             LiveWallpaperService.this.touchEffect.setZIndex(55);
    					            LiveWallpaperService.this.mScene.attachChild(touchEffect);
    							}
    							else if(touchcolor==2){
    								LiveWallpaperService.this.touchEffect = new TouchShine(LiveWallpaperService.this.screenWidth, regionTouchShine, LiveWallpaperService.this.getVertexBufferObjectManager(), 2);
    					             LiveWallpaperService.this.touchEffect.setZIndex(55);
    					            LiveWallpaperService.this.mScene.attachChild(touchEffect);
    							}
    							else if(touchcolor==3){
    								LiveWallpaperService.this.touchEffect = new TouchShine(LiveWallpaperService.this.screenWidth, regionTouchShine, LiveWallpaperService.this.getVertexBufferObjectManager(), 3);
    					             LiveWallpaperService.this.touchEffect.setZIndex(55);
    					            LiveWallpaperService.this.mScene.attachChild(touchEffect);
    							}
    							else if(touchcolor==4){
    								LiveWallpaperService.this.touchEffect = new TouchShine(LiveWallpaperService.this.screenWidth, regionTouchShine, LiveWallpaperService.this.getVertexBufferObjectManager(), 4);
    					             LiveWallpaperService.this.touchEffect.setZIndex(55);
    					            LiveWallpaperService.this.mScene.attachChild(touchEffect);
    							}
    							else if(touchcolor==5){
    								LiveWallpaperService.this.touchEffect = new TouchShine(LiveWallpaperService.this.screenWidth, regionTouchShine, LiveWallpaperService.this.getVertexBufferObjectManager(), 5);
    					             LiveWallpaperService.this.touchEffect.setZIndex(55);
    					            LiveWallpaperService.this.mScene.attachChild(touchEffect);
    							}
    							else if(touchcolor==6){
    								LiveWallpaperService.this.touchEffect = new TouchShine(LiveWallpaperService.this.screenWidth, regionTouchShine, LiveWallpaperService.this.getVertexBufferObjectManager(), 6);
    					             LiveWallpaperService.this.touchEffect.setZIndex(55);
    					            LiveWallpaperService.this.mScene.attachChild(touchEffect);
    							}
    							else{
    								LiveWallpaperService.this.touchEffect = new TouchShine(LiveWallpaperService.this.screenWidth, regionTouchShine, LiveWallpaperService.this.getVertexBufferObjectManager(), 7);
    					             LiveWallpaperService.this.touchEffect.setZIndex(55);
    					            LiveWallpaperService.this.mScene.attachChild(touchEffect);
    							}
    							// Puts the new touch effect back below the fireflies by its z index.
    							LiveWallpaperService.this.mScene.sortChildren();
                        }
                        // Cleared whether or not an effect was rebuilt, so one pending change is
                        // handled exactly once.
                        mTouchChanged=false;
                        }
                        
                       
                        if(mFirefliesChanged){
                        	
                        	
                        	if(fireflies!=null){fireflies.detachSelf();fireflies=null;}	
                        	
                        	if(firefliesOnOff==true){
                        		// Uses spriteBkg_back's width, so this relies on
                        		// LoadResources(false) having built the background earlier in
                        		// onCreateScene.
                        		fireflies =new ParticleFireflies(pref_fireflies_color,fireflies_quantity,0.f, spriteBkg_back.getWidth(), screenHeight, region_fire,LiveWallpaperService.this.getVertexBufferObjectManager());
                        		fireflies.setZIndex(70);
                        		mScene.attachChild(fireflies);}
                       
                        	mFirefliesChanged=false;}

              }

            @Override
            public void reset() {
             }
         });
		// The scene must exist before LoadResources, which attaches every entity to mScene.
		this.mScene = new Scene();
		LoadResources(false);
		

		pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
	}
	
	/**
	 * Cached preference values; onCreateResources overwrites these zero defaults before any asset
	 * is chosen.
	 */
	int mfore=0;
	int mtouch=0;
	int touchcolor=0;
	/**
	 * Set by onSharedPreferenceChanged and cleared by the update handler after it rebuilds the
	 * touch effect.
	 */
	boolean mTouchChanged=false;
	
	@Override
	public void onSurfaceChanged(GLState pGLState, int width, int height)
	{
		if(screenWidth != width || screenHeight != height)
		{
			screenWidth = width;
			screenHeight = height;
			LoadResources(true);
			LoadResources(false);
		}
		
		// Recentering and resetting the HUD run on every call, even when the size did not change.
		mCamera.setSurfaceSize(0, 0, width, height);
		// On a SmoothCamera this glides to the new center instead of jumping there.
		mCamera.setCenter(screenWidth/2, screenHeight/2);
		mhud.setPosition(0,0);
		super.onSurfaceChanged(pGLState, width, height);
	}
		
	@Override
	public void onPopulateScene(Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	/**
	 * Set by onSharedPreferenceChanged and cleared by the update handler after it rebuilds the
	 * fireflies.
	 */
	boolean mFirefliesChanged=false;
	boolean res=false;
	int pref_fireflies_color;
	int fireflies_quantity;
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Same defaults as onCreateResources, so a missing key reads as the value cached at
		// startup and raises no flag.
		int foreValue=Integer.parseInt(sharedPreferences.getString("forePref", "0"));
		int touchColorValue=Integer.parseInt(sharedPreferences.getString("touchcolor", "1"));
		int touchValue=Integer.parseInt(sharedPreferences.getString("touchPref", "0"));
		boolean firefliesEnabled=sharedPreferences.getBoolean("firepref", true);
		boolean touchEnabled=sharedPreferences.getBoolean("touchonoff", true);
		int firefliesQuantityValue=Integer.parseInt(sharedPreferences.getString("firequantity", "1"));
		int firefliesColorValue=Integer.parseInt(sharedPreferences.getString("firecolor", "0"));
		
		if(touchOnOff!=touchEnabled){
			touchOnOff=touchEnabled;
			mTouchChanged = true;	
		}
		
		if(mfore!=foreValue){
			mfore=foreValue;
			// The new image goes into the same atlas at 0,0, so the existing background sprite,
			// whose region points at that spot, shows it after the reload without being rebuilt.
			if(atlas9!= null){atlas9.clearTextureAtlasSources();}
			if(mfore==0)		
                regionBkg_back = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(atlas9, this, "magic_touch_wallpaper13.jpg", 0,0);
				else if(mfore==1)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory
				                .createFromAsset(atlas9, this, "magic_touch_wallpaper14.jpg", 0,0);
				else if(mfore==2)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory
					                .createFromAsset(atlas9, this, "magic_touch_wallpaper15.jpg", 0,0);
				else if(mfore==3)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory
					                .createFromAsset(atlas9, this, "magic_touch_wallpaper16.jpg", 0,0);
				else if(mfore==4)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory
					                .createFromAsset(atlas9, this, "magic_touch_wallpaper17.jpg", 0,0);
				else if(mfore==5)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory
					                .createFromAsset(atlas9, this, "magic_touch_wallpaper18.jpg", 0,0);
				else if(mfore==6)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory
				                .createFromAsset(atlas9, this, "magic_touch_wallpaper19.jpg", 0,0);
				else if(mfore==7)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory
					                 .createFromAsset(atlas9, this, "magic_touch_wallpaper20.jpg", 0,0);
				else if(mfore==8)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory
					                 .createFromAsset(atlas9, this, "magic_touch_wallpaper21.jpg", 0,0);
				else if(mfore==9)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory
					                 .createFromAsset(atlas9, this, "magic_touch_wallpaper22.jpg", 0,0);
				else if(mfore==10)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory
					                 .createFromAsset(atlas9, this, "magic_touch_wallpaper23.jpg", 0,0);
				else 
					regionBkg_back = BitmapTextureAtlasTextureRegionFactory
				            	     .createFromAsset(atlas9, this, "magic_touch_wallpaper24.jpg", 0,0);
				// Re-uploads the refilled atlas so the new background takes effect.
				atlas9.load();

				
		}

		// A new touch image or color both trigger a full rebuild of the touch effect, which
		// reloads atlas1 with the current mtouch.
		if(mtouch!=touchValue){
			mtouch=touchValue;
			mTouchChanged = true;	
		}
		if(touchcolor!=touchColorValue){
			touchcolor=touchColorValue;
			mTouchChanged = true;
		}
		// On/off, quantity and color all lead to the same full firefly rebuild in the update
		// handler.
		if(firefliesOnOff!=firefliesEnabled){
			firefliesOnOff=firefliesEnabled;
			mFirefliesChanged =true;
		}
		
		if(fireflies_quantity!=firefliesQuantityValue){
			fireflies_quantity=firefliesQuantityValue;
			mFirefliesChanged =true;
		}
		
		if(pref_fireflies_color!=firefliesColorValue){
			pref_fireflies_color=firefliesColorValue;
			mFirefliesChanged =true;			
		}

		
	}

}
