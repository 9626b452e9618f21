/*
 * Runs one timed round of a tap-the-picture game in a full-screen landscape Activity. onCreate
 * sets up ten falling tiles and starts two timers. A two-second shuffle timer gives each tile a
 * random picture from images, and a 60-second round timer shows the score and time left. A tap on
 * a tile whose current index is 0 raises score and may reveal stars; any other index lowers it,
 * and either case shows a mark that image_click_invisible hides a second later. Reaching 10 locks
 * the tiles and offers next, while the end of the round locks them and offers repeat.
 */
package com.fennovia.kidsodiaplay;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

public class AA_Ae_GameScreen extends Activity implements View.OnClickListener{
	/**
	 * Screen size in pixels, filled in onCreate before any animation is built, because the
	 * animators use width as their end value.
	 */
	int height;
	int width;
	/**
	 * image1..image10 are found by the same ids as randomimage..randomimage9, so both name the
	 * same ten views: the first set is used for motion, the second for pictures and clicks.
	 */
	ImageView  image1,image2,image3,image4,image5,image6,image7,image8,image9,image10,middleImage;
	ImageView cloud1;
    Random ran = new Random();
    // The tiles show no picture before the first shuffle, so no index starts on the target (0).
    int randomIndex=1,randomIndex1=1,randomIndex2=1,randomIndex3=1,randomIndex4=1,randomIndex5=1;
	/**
	 * Each index picks an entry of images, and onClick treats a value of 0 as a correct tile.
	 */
	int randomIndex6=1,randomIndex7=1,randomIndex8=1,randomIndex9=1;
    /**
     * Has no floor, so wrong taps can push it below zero; star() only ever reveals stars, so a
     * drop never hides one again.
     */
    int score;
    SoundPool sp;
    TextView scoreText,timeText;
    ImageView star1,star2,star3;
    ValueAnimator mAnimator;
    /**
     * Collects the endlessly repeating animators so onDestroy can end every one, since mAnimator,
     * mAnimator_c, scaleDownX and scaleDownY each keep only the last one built.
     */
    List<Animator> animators = new ArrayList<Animator>();
    CountDownTimer shuffleTimer, roundTimer;
    ObjectAnimator mAnimator_c,scaleDownX,scaleDownY;
    ImageView randomimage,randomimage1,randomimage2,randomimage3,randomimage4;
	ImageView randomimage5,randomimage6,randomimage7,randomimage8,randomimage9;
	ImageView next,repeat;
	int correctSoundId,wrongSoundId,levelUpSoundId,restartSoundId;
	/**
	 * Entry 0 is the picture the player must find; nextInt(9) covers all nine entries, so each
	 * tile shows it with a chance of 1 in 9 per shuffle.
	 */
	int[] images={ R.drawable.ea_small,R.drawable.flower1,R.drawable.flower2,
			R.drawable.flower3,R.drawable.flower4,R.drawable.flower5,
			R.drawable.flower6,R.drawable.aei_small,R.drawable.flower8};
	
    AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo. SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.gamescreen_aa);   //gamescreen layout
        mAdView = (AdView)findViewById(R.id.adView);
    	AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        next = (ImageView) findViewById(R.id.next);
        repeat = (ImageView) findViewById(R.id.repeat);
        image1=(ImageView) findViewById(R.id.imageView1);
   	    image2=(ImageView) findViewById(R.id.imageView2);
   	    image3=(ImageView) findViewById(R.id.imageView3);
   	    image4=(ImageView) findViewById(R.id.imageView4);
   	    image5=(ImageView) findViewById(R.id.imageView5);
   	    image6=(ImageView) findViewById(R.id.imageView6);
   	    image7=(ImageView) findViewById(R.id.imageView7);
   	    image8=(ImageView) findViewById(R.id.imageView8);
   	    image9=(ImageView) findViewById(R.id.imageView9);
   	    image10=(ImageView) findViewById(R.id.imageView10);
   	    middleImage=(ImageView) findViewById(R.id.a_middle);
   	    cloud1=(ImageView) findViewById(R.id.cloud1);
   	    star1 = (ImageView)findViewById(R.id.star1);
   	    star2 = (ImageView)findViewById(R.id.star2);
   	    star3= (ImageView)findViewById(R.id.star3);
   	    // middleImage shows this big image until the first shuffle hides it.
   	    middleImage.setImageResource(R.drawable.ae_big);
   	    scoreText = (TextView) findViewById(R.id.timer);
		timeText = (TextView) findViewById(R.id.time_left);
		next.setOnClickListener(this);
		repeat.setOnClickListener(this);
		randomimage = (ImageView) findViewById(R.id.imageView1);
		randomimage1 = (ImageView) findViewById(R.id.imageView2);
		randomimage2 = (ImageView) findViewById(R.id.imageView3);
		randomimage3 = (ImageView) findViewById(R.id.imageView4);
		randomimage4 = (ImageView) findViewById(R.id.imageView5);
		randomimage5 = (ImageView) findViewById(R.id.imageView6);
		randomimage6 = (ImageView) findViewById(R.id.imageView7);
		randomimage7 = (ImageView) findViewById(R.id.imageView8);
		randomimage8 = (ImageView) findViewById(R.id.imageView9);
		randomimage9 = (ImageView) findViewById(R.id.imageView10);
		randomimage.setOnClickListener(this);
		randomimage1.setOnClickListener(this);
		randomimage2.setOnClickListener(this);
		randomimage3.setOnClickListener(this);
		randomimage4.setOnClickListener(this);
		randomimage5.setOnClickListener(this);
		randomimage6.setOnClickListener(this);
		randomimage7.setOnClickListener(this);
		randomimage8.setOnClickListener(this);
		randomimage9.setOnClickListener(this);
		// SoundPool.Builder needs API 21, so older devices use the constructor instead; both paths
		// allow a single stream at a time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
		    sp =new SoundPool.Builder().setMaxStreams(1).build();
			} else{
				sp = new SoundPool (1,AudioManager.STREAM_MUSIC, 0);
			    }
			// Each load returns the id that play uses later; loading is asynchronous, so a play
			// before it completes may be silent.
			correctSoundId =   sp.load(this,R.raw.correct, 1);
	       wrongSoundId =  sp.load(this, R.raw.wrong, 1);
	       levelUpSoundId =  sp.load(this,R.raw.levelup, 1);
		   restartSoundId =   sp.load(this,R.raw.restart, 1);
		
		  // Screen metrics are read here, before the animation calls below, because those calls
		  // capture width when they build their animators.
		  DisplayMetrics dm = new DisplayMetrics( );
		  getWindowManager().getDefaultDisplay().getMetrics(dm);
	      height = dm.heightPixels;
	      width = dm.widthPixels;
	    
	     image_random();
	     image_false();
        // Each tile starts at its own offset above the top and falls at its own speed; image2, for
        // example, runs from -400 px to width in 4 s and then restarts.
        image_animate_value(image1,-90,5000);	
		image_animate_value(image2,-400,4000);	
		image_animate_value(image3,-30,6000);
		image_animate_value(image4,-200,4000);
		image_animate_value(image5,-50,5000);
		image_animate_value(image6,-600,6000);
		image_animate_value(image7,-50,4000);
		image_animate_value(image8,-300,5000);
		image_animate_value(image9,-30,6000);
		image_animate_value(image10,-800,4000);
		cloud_anim(cloud1,-1000,30000);
		// next and repeat pulse like the stars even while they are hidden.
		star_anim(star1);
		star_anim(star2);
		star_anim(star3);
		star_anim(next);
    	star_anim(repeat);
    }
    @Override
    public void onClick(View v) {
	  // Every tile case tests only its own index, so the outcome depends on the picture that tile
	  // shows at the moment of the tap.
	  switch (v.getId()) {
	  	case R.id.imageView1:
		{
	   		
	   		// The indices start at 1, so a tap before the first shuffle always counts as wrong.
	   		if (randomIndex > 0) 
			 {
	   		onclick_wrong();
			 }
	   		else
		     {
	   		onclick_right();
		     }
			// Both branches end here, so every tile tap schedules the feedback mark to be hidden a
			// second later.
			image_click_invisible();
		break;
		}
	   case R.id.imageView2:
	   	{
	   		
	   		if (randomIndex1 > 0) 
			 { 
	   		onclick_wrong();
			 }
	   		else
		     {
	   		onclick_right();
		     }
			image_click_invisible();
		break;
		}
	   case R.id.imageView3:
	   	{
	   		
	   		if (randomIndex2 > 0) 
			 {
	   		onclick_wrong();
			 }
	   		else
		     {
	   		onclick_right();
		     }
			image_click_invisible();
		break;
		}
	   case R.id.imageView4:
       {
	   		
	   		if (randomIndex3 > 0) 
			 {
	   		onclick_wrong();
			 }
	   		else
		     {
	   		onclick_right();
		     }
			image_click_invisible();
		break;
        }
	   case R.id.imageView5:
	   	{
	   		
	   		if (randomIndex4 > 0) 
			 {
	   		onclick_wrong();
			 }
	   		else
		     {
	   		onclick_right();
		     }
			image_click_invisible();
		break;
		}
	   case R.id.imageView6:
	   	{
	   		
	   		if (randomIndex5 > 0) 
			 {
	   		onclick_wrong();
			 }
	   		else
		     {
	   		onclick_right();
		     }
			image_click_invisible();
		break;
		}
	   case R.id.imageView7:
	   	{
	   		
	   		if (randomIndex6 > 0) 
			 {
	   		onclick_wrong();
			 }
	   		else
		     {
	   		onclick_right();
		     }
			image_click_invisible();
		break;
		}
	   case R.id.imageView8:
	   	{
	   		
	   		if (randomIndex7 > 0) 
			 {
	   		onclick_wrong();
			 }
	   		else
		     {
	   		onclick_right();
		     }
			image_click_invisible();
		break;
		}
	   
	   case R.id.imageView9:
	   	{
	   		
	   		if (randomIndex8 > 0) 
			 {
	   		onclick_wrong();
			 }
	   		else
		     {
	   		onclick_right();
		     }
			image_click_invisible();
		break;
		}
	   case R.id.imageView10:
	   	{
	   		
	   		if (randomIndex9 > 0) 
			 {
	   		onclick_wrong();
			 }
	   		else
		     {
	   		onclick_right();
		     }
			image_click_invisible();
		break;
		}
	    case R.id.next:
	   	    {
			// finish removes this screen, so pressing back in the next level does not return here.
			Intent next1 = new Intent(AA_Ae_GameScreen.this, AA_Aee_GameScreen.class);
		    startActivity(next1);
		      finish();
			
		 break;
	   	    }
	    case R.id.repeat:
   	    {
	    	// Starts a fresh instance of this same Activity and finishes the current one, so
	    	// score, indices and timers all begin again from their initial values.
	    	Intent intent = new Intent(AA_Ae_GameScreen.this, AA_Ae_GameScreen.class);
	    	intent.setFlags(Intent.  FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Exit me", true);
			startActivity(intent);
			finish();
    	break;
   	    }
     }
    }
    public void onclick_wrong()
    {
    	// The sound plays on a pooled thread, not on the UI thread.
    	score--;
    	Executors.newCachedThreadPool().execute (new Runnable() { 
  	      public void run() { 
  	    	sp.play(wrongSoundId, 1, 1, 0, 0, 1); 
  	      } 
  	      }); 
   	// The mark stays visible until the timer from image_click_invisible hides it.
   	findViewById(R.id.wrong).setVisibility(View.VISIBLE);
    }
    public void onclick_right()
    {
    	 score++;
    	 Executors.newCachedThreadPool().execute (new Runnable() { 
     	      public void run() {
     	    	  sp.play(correctSoundId, 1, 1, 0, 0, 1);
     	      } 
     	      }); 
    	findViewById(R.id.correct).setVisibility(View.VISIBLE);
    	star();
    }
    /**
     * The thresholds are checked cumulatively on each correct tap; a score rising from 7 to 8
     * shows star2, and star1 is set visible again.
     */
    public void star()
    {
    	if(score>=5)
		{
			star1.setVisibility(View.VISIBLE);
		}
		if(score>=8)
		{
			star2.setVisibility(View.VISIBLE);
		}
		// At 10 the tiles stop taking taps, but roundTimer keeps running, so its onFinish still
		// shows repeat at the end of the round while leaving the score text as it is.
		if(score>=10)
		{
			star3.setVisibility(View.VISIBLE);;
			findViewById(R.id.next).setVisibility(View.VISIBLE);
			findViewById(R.id.repeat).setVisibility(View.INVISIBLE);
	    	randomimage.setClickable(false);
	    	randomimage1.setClickable(false);
	    	randomimage2.setClickable(false);
	    	randomimage3.setClickable(false);
	    	randomimage4.setClickable(false);
	    	randomimage5.setClickable(false);
	    	randomimage6.setClickable(false);
	    	randomimage7.setClickable(false);
	    	randomimage8.setClickable(false);
	    	randomimage9.setClickable(false);
	    	 Executors.newCachedThreadPool().execute (new Runnable() { 
		      	      public void run() { 
		      	    	sp.play(levelUpSoundId, 1, 1, 0, 0, 1);  
		      	      } 
		      	      }); 
		}
    }
    @Override
	public void onBackPressed() {
		// The dialog cannot be dismissed by touching outside it; only "Yes" leaves the game, and
		// "No" just closes the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Are you sure you want to exit");
		alert.setCancelable(false);
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
			finish();
			}
			});			
		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
			dialog.cancel();	
			}
			});	
			AlertDialog alert1 = alert.create();
			alert1.show();
	}
    public void image_random()
    {
    	// The first shuffle waits 2 s, so middleImage stays visible until then. After that it is
    	// hidden and the tiles change every two seconds.
    	shuffleTimer = new CountDownTimer(2000, 1000) {
    		public void onTick(long millisUntilFinished) {
    			
    		}
			public void onFinish() {
				middleImage.setVisibility(View.INVISIBLE);
				 // nextInt(9) yields 0 to 8, exactly the valid range of images, so no index can
				 // run past the array.
				 randomIndex = ran.nextInt(9);
				 randomIndex1 = ran.nextInt(9);	
				 randomIndex2 = ran.nextInt(9);
				 randomIndex3 = ran.nextInt(9);
				 randomIndex4 = ran.nextInt(9);
				 randomIndex5 = ran.nextInt(9);
				 randomIndex6 = ran.nextInt(9);
				 randomIndex7 = ran.nextInt(9);
				 randomIndex8 = ran.nextInt(9);
				 randomIndex9 = ran.nextInt(9);
    	         randomimage.setImageResource(images[randomIndex]);
	 		     randomimage1.setImageResource(images[randomIndex1]); 
	 		     randomimage2.setImageResource(images[randomIndex2]);
	 		     randomimage3.setImageResource(images[randomIndex3]);
	 		     randomimage4.setImageResource(images[randomIndex4]);
	 		     randomimage5.setImageResource(images[randomIndex5]);
	 		     randomimage6.setImageResource(images[randomIndex6]);
	 		     randomimage7.setImageResource(images[randomIndex7]);
	 		     randomimage8.setImageResource(images[randomIndex8]);
	 		     randomimage9.setImageResource(images[randomIndex9]);
	 		     // restarts this timer, so the images are shuffled again every two seconds
	 		     start();
    			
			}
    	}.start();
    }
    /**
     * Spins the view one full turn each second while moving it from y_value down to height; this
     * set is not added to animators, so onDestroy does not end it.
     */
    public void image_animate_object(ImageView img,float y_value,int y_duration)
    {
    	ObjectAnimator mAnimatorC = ObjectAnimator.ofFloat(img,"rotation", 0f , 360f);
		ObjectAnimator mAnimator_y = ObjectAnimator.ofFloat(img,"y",y_value,height);
		Log.i("TEST", "Layout width outside : "+ width);
		mAnimatorC.setDuration(1000);
		mAnimator_y.setDuration( y_duration);
		AnimatorSet set = new AnimatorSet();
		set.play(mAnimatorC).with(mAnimator_y); 
		set.setInterpolator(new LinearInterpolator());
		mAnimatorC.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator_y.setRepeatCount(ValueAnimator.INFINITE);
		set.start();	
    }
    /**
     * Drives translationY and rotation together from y_value to width, repeating forever; every
     * call replaces mAnimator, but the list keeps each one.
     */
    public void image_animate_value(final View view, int y_value, int y_duration)
    { 
		mAnimator = ValueAnimator.ofInt(y_value, width);
		mAnimator.setDuration(y_duration);
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			// Integer division halves the rotation; a value of 300 gives a translationY of 300 px
			// and a rotation of 150 degrees.
			final int val = (Integer) animation.getAnimatedValue();
			view.setTranslationY(val);	
			view.setRotation(val/2);
		}
		});
		animators.add(mAnimator);
		mAnimator.start();
    }
    /**
     * With a single value, each animator runs from the current scale to 0.5; repeating with
     * restart, the view shrinks over one second and then snaps back to full size.
     */
    public void star_anim(ImageView img)
    {
    	    scaleDownX = ObjectAnimator.ofFloat(img, "scaleX",0.5f);
    	    scaleDownY = ObjectAnimator.ofFloat(img, "scaleY",0.5f);
    	    scaleDownX.setDuration(1000);
    	    scaleDownY.setDuration(1000);

    	    AnimatorSet scaleDown = new AnimatorSet();
    	    scaleDown.play(scaleDownX).with(scaleDownY);

    	    scaleDown.setInterpolator(new LinearInterpolator());
    	    scaleDownX.setRepeatCount(ValueAnimator.INFINITE);
    	    scaleDownY.setRepeatCount(ValueAnimator.INFINITE);
    	    animators.add(scaleDown);
    	    scaleDown.start();
    }
    /**
     * Moves the cloud horizontally from x_position to width; with -1000 and 30000, it crosses from
     * 1000 px off-screen left in 30 s.
     */
    public void cloud_anim(ImageView img,int x_position,int x_dur)
    {
  	    mAnimator_c = ObjectAnimator.ofFloat(img,"x", x_position,width);
		mAnimator_c.setDuration(x_dur);
		mAnimator_c.setInterpolator(new LinearInterpolator());
		mAnimator_c.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(mAnimator_c);
		mAnimator_c.start();	
    }
    /**
     * Each tap starts its own timer, so a timer from an earlier tap can hide the mark of a later
     * tap before a full second has passed.
     */
    public void image_click_invisible()
    {
    	new CountDownTimer(1000, 1000) {
    		public void onTick(long millisUntilFinished) {
    			
    		}
			public void onFinish() {
				findViewById(R.id.correct).setVisibility(View.INVISIBLE);
				findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
    		    
			}
    	}.start();
    }
    /**
     * Ticks once a second for 60 s, refreshing the score and time text, and locks the tiles when
     * time runs out.
     */
    public void image_false()
    {
    	 roundTimer = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				scoreText.setText(getString(R.string.app_score,score));
				// Integer division then minus one; a tick with 42,500 ms left shows 41.
				timeText.setText("TIME LEFT= "+(millisUntilFinished/1000-1));	
			}
			public void onFinish() {
				// Disabling clicks stops scoring, but the shuffle timer keeps changing pictures
				// and the tiles keep falling.
				randomimage.setClickable(false);
		    	randomimage1.setClickable(false);
		    	randomimage2.setClickable(false);
		    	randomimage3.setClickable(false);
		    	randomimage4.setClickable(false);
		    	randomimage5.setClickable(false);
		    	randomimage6.setClickable(false);
		    	randomimage7.setClickable(false);
		    	randomimage8.setClickable(false);
		    	randomimage9.setClickable(false);
			    findViewById(R.id.repeat).setVisibility(View.VISIBLE);
			    // A score below 10 replaces the score text with the try-again message; at 10 or
			    // more, the last score text stays.
			    if(score<10)
				{
			    scoreText.setText(getString(R.string.try_end,score));
				}
    			}
			   }
		  .start();
    }
    /**
     * These lifecycle overrides only call super; the timers and animations keep running through
     * pause and stop until onDestroy.
     */
    @Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	public void onPause()
	{
		super.onPause();
	}
	@Override
	public void onResume()
	{
		super.onResume();
	 }
	@Override
	public void onStop()
	{
		super.onStop();
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// shuffleTimer restarts itself from its own onFinish, so without this cancel it would keep
		// changing the tile pictures after the screen is gone.
		shuffleTimer.cancel();
		roundTimer.cancel();
		// Ends every animator registered in animators, including all ten falling tiles, the cloud
		// and the pulsing stars and buttons.
		for (Animator animation : animators) {
			animation.end();
		}
		if(sp!= null)
		{
			// Releases the native sound resources; sp is then set to null so the check above does
			// not release it twice.
			sp.release();
			sp = null;
		}
		if (mAnimator != null) 
		{
			mAnimator.end();
			mAnimator = null;
		}
		if (mAnimator_c != null) 
		{
			mAnimator_c.end();
			mAnimator_c = null;
		}
		if (scaleDownX != null) 
		{
			scaleDownX.end();
			scaleDownX = null;
		}
		if (scaleDownY != null) 
		{
			scaleDownY.end();
			scaleDownY = null;
		}
		Runtime.getRuntime().gc();
		System.gc();
		
	}
}
