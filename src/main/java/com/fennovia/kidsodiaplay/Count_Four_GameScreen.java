/*
 * Runs a timed landscape counting round: ten falling tiles are reshuffled every two seconds among
 * nine number pictures, and the child taps the tiles showing four. onCreate wires the views, loads
 * four sounds and the screen size, then starts the shuffle loop in image_random, the 60-second
 * round in image_false and the endless animations. onClick compares the tapped tile's imageIndex
 * field with 0 and calls onclick_right or onclick_wrong, which change the shared score. star
 * reveals stars and ends play once the score reaches 8. onDestroy ends every animator collected in
 * the shared list and also stops the timers and the sound pool.
 */
package com.fennovia.kidsodiaplay;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

public class Count_Four_GameScreen extends Activity implements OnClickListener{

		/**
		 * Each shuffle picks every entry with chance 1 in 9 per tile, so ten tiles hold about 1.1
		 * fours on average, and about 31% of shuffles ((8/9)^10) show none at all.
		 */
		int[] images = {R.drawable.four,R.drawable.two,R.drawable.three,
					R.drawable.one,R.drawable.five,R.drawable.six,R.drawable.seven,
					R.drawable.eight,R.drawable.nine};
		/**
		 * onCreate binds these to the same ten view ids as the randomimage fields, so the pictures
		 * swapped and clicked are the tiles being animated.
		 */
		ImageView image1,image2,image3,image4,image5,image6,image7,image8,image9,image10;
		ImageView randomimage,randomimage1,randomimage2,randomimage3,randomimage4,randomimage5,
					randomimage6,randomimage7,randomimage8,randomimage9;
		// The tiles show no picture before the first shuffle, so no index starts on the target (0).
		int imageIndex=1,imageIndex1=1,imageIndex2=1,imageIndex3=1,imageIndex4=1,
					imageIndex5=1,imageIndex6=1,imageIndex7=1,imageIndex8=1,imageIndex9=1;
		ImageView middleImage,cloud1,cloud2;
		ImageView next,repeat;
		ImageView star1,star2,star3;
		Random ran = new Random();
		/**
		 * Only image_animate_value assigns this; onDestroy ends it if set.
		 */
		ValueAnimator animator;
		/**
		 * Every animator or set started by the animation helpers is added here so onDestroy can
		 * end them all.
		 */
		List<Animator> animators = new ArrayList<Animator>();
		/**
		 * shuffleTimer restarts itself every two seconds, while roundTimer runs once for 60
		 * seconds; onDestroy cancels both.
		 */
		CountDownTimer shuffleTimer, roundTimer;
		ObjectAnimator cloud;
		TextView scoreText,timeText;
		/**
		 * Starts at 0, rises by one per right tap and falls by one per wrong tap, so it can go
		 * negative.
		 */
		int score;
		/**
		 * Overwritten by each star_anim call, so these hold only the last call's animators; the
		 * list keeps the rest.
		 */
		ObjectAnimator scaleDownX,scaleDownY;
		AdView mAdView;
		SoundPool soundPool;
		int correctSoundId,wrongSoundId,levelUpSoundId,restartSoundId;
		/**
		 * Screen size in pixels, used as the end position of the falling and drifting animations.
		 */
		int width,height;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Landscape only, so width is the long side used by the cloud's travel.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);	
		setContentView(R.layout.gamescreen_count_one);
		mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder()
	     .build();
	    
	    mAdView.loadAd(adRequest);

	
		next=(ImageView) findViewById(R.id.next);
		repeat=(ImageView) findViewById(R.id.repeat);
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
		cloud1=(ImageView)findViewById(R.id.cloud1);
		star1=(ImageView)findViewById(R.id.star1);
		star2=(ImageView)findViewById(R.id.star2);
		star3=(ImageView)findViewById(R.id.star3);
		scoreText=(TextView) findViewById(R.id.timer);
		timeText=(TextView) findViewById(R.id.time_left);
		
		 middleImage.setImageResource(R.drawable.number_4);
		 next.setOnClickListener(this);
		 repeat.setOnClickListener(this);
		 randomimage=(ImageView) findViewById(R.id.imageView1);
		 randomimage1=(ImageView) findViewById(R.id.imageView2);
		 randomimage2=(ImageView) findViewById(R.id.imageView3);
		 randomimage3=(ImageView) findViewById(R.id.imageView4);
		 randomimage4=(ImageView) findViewById(R.id.imageView5);
		 randomimage5=(ImageView) findViewById(R.id.imageView6);
		 randomimage6=(ImageView) findViewById(R.id.imageView7);
		 randomimage7=(ImageView) findViewById(R.id.imageView8);
		 randomimage8=(ImageView) findViewById(R.id.imageView9);
		 randomimage9=(ImageView) findViewById(R.id.imageView10);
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
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
	        {

	           
	            // One stream either way, so starting a sound stops any sound still playing.
	            soundPool = new SoundPool.Builder().setMaxStreams(1).build();
	        }
	        else
	        {

	          
	            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

	        }
	      
	            correctSoundId = soundPool.load(this, R.raw.correct, 1);
	            wrongSoundId = soundPool.load(this, R.raw.wrong, 1);
	            levelUpSoundId = soundPool.load(this, R.raw.levelup, 1);
	            restartSoundId = soundPool.load(this, R.raw.restart, 1);
	     // Must run before the animation calls below, because they read height and width, which
	     // would still be 0 otherwise.
	     DisplayMetrics displaymetrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	        height = displaymetrics.heightPixels;
	        width = displaymetrics.widthPixels;
		 // The first shuffle happens after two seconds; until then the tiles show no picture and
		 // the big four stays visible.
		 image_random();
		 image_false();
		 // Each tile gets its own start offset and fall time, e.g. image4 falls from -150 to
		 // height in 6000 ms, so the tiles move out of step.
		 image_animate_object(image1,-10f,2000);
			image_animate_object(image2,-100f,3000);
			image_animate_object(image3,-70f,5000);
			image_animate_object(image4,-150f,6000);
			image_animate_object(image5,-80f,4000);
			image_animate_object(image6,-200f,3000);
			image_animate_object(image7,-150f,2000);
			image_animate_object(image8,-90f,3000);
			image_animate_object(image9,-70f,5000);
			image_animate_object(image10,-100f,2000);
		// The cloud drifts from x = -1000 to the screen width over 30 seconds, then jumps back and
		// repeats.
		cloud_anim(cloud1,-1000,30000);
		star_anim(star1);
		star_anim(star2);
		star_anim(star3);
		// The next and repeat buttons pulse like the stars while visible.
		star_anim(next);
		star_anim(repeat);
	}
	
	

	/**
	 * Every tile case reads its own index field, so a tile is right only while its current picture
	 * is entry 0; e.g. imageIndex3 == 0 makes a tap on imageView4 score.
	 */
	public void onClick(View v) {
		// index 0 of images is the number four, the only right answer here
		switch(v.getId())
		{
		
		case R.id.imageView1:
			if(imageIndex > 0)
			{
				onclick_wrong();
			}
		 
			else
			{
				onclick_right();
			}
			// Starts a one-second timer that hides the right or wrong marker again.
			image_click_invisible();
			break;
		case R.id.imageView2:
			
			if(imageIndex1 > 0)
			{
				onclick_wrong();
			}
		 
		 	else
		 	{
		 		onclick_right();
		 	}
		 	image_click_invisible();
			break;
		case R.id.imageView3:
			
			if(imageIndex2 > 0)
			{
				onclick_wrong();
			}
		 
		 	else
		 	{
		 		onclick_right();
		 	}
		 	image_click_invisible();
			break;
		case R.id.imageView4:
			
			if(imageIndex3 > 0)
			{
				onclick_wrong();
			}
		 
		 	else
		 	{
		 		onclick_right();
		 	}
		 	image_click_invisible();
			
			break;
		case R.id.imageView5:
			
			if(imageIndex4 > 0)
			{
				onclick_wrong();
			}
		 
		 	else
		 	{
		 		onclick_right();
		 	}
		 	image_click_invisible();
			
			break;
		case R.id.imageView6:
			if(imageIndex5 > 0)
			{
				onclick_wrong();
			}
		 
		 	else
		 	{
		 		onclick_right();
		 	}
		 	image_click_invisible();
			break;
		case R.id.imageView7:
			if(imageIndex6 > 0)
			{
				onclick_wrong();
			}
		 
		 	else
		 	{
		 		onclick_right();
		 	}
		 	image_click_invisible();
			break;
		case R.id.imageView8:
			if(imageIndex7 > 0)
			{
				onclick_wrong();
			}
		 
		 	else
		 	{
		 		onclick_right();
		 	}
		 	image_click_invisible();
			break;
		case R.id.imageView9:
			if(imageIndex8 > 0)
			{
				onclick_wrong();
			}
		 
		 	else
		 	{
		 		onclick_right();
		 	}
		 	image_click_invisible();
			break;
		case R.id.imageView10:
			if(imageIndex9 > 0)
			{
				onclick_wrong();
			}
		 
		 	else
		 	{
		 		onclick_right();
		 	}
		 	image_click_invisible();
			break;
		case R.id.next:
			// Opens the next level and closes this one, so back does not return here.
			Intent next = new Intent(Count_Four_GameScreen.this,Count_Five_GameScreen.class);
			startActivity(next);
			finish();
			break;
		case R.id.repeat:
			// Relaunches this same screen as a new instance, which starts with score 0 and fresh
			// timers.
			Intent intent = new Intent(Count_Four_GameScreen.this,Count_Four_GameScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Exit me", true);
			startActivity(intent);
			finish();
			
		}
		
	}
	/**
	 * Does not call star, so stars already shown stay shown when the score drops.
	 */
	public void onclick_wrong()
	{
		score -=1;
		// Playback runs on a pool thread rather than the UI thread.
		Executors.newCachedThreadPool().execute (new Runnable() 
	     {
	         @Override
	         public void run()
	         {
	     		soundPool.play(wrongSoundId, 1, 1, 0, 0, 1);
	         }
	     });
	         
		 findViewById(R.id.wrong).setVisibility(View.VISIBLE);
	}
	/**
	 * A right tap scores, plays its sound, shows the right marker and then checks the star
	 * thresholds with the new score.
	 */
	public void onclick_right()
	{
		score +=1;
		Executors.newCachedThreadPool().execute (new Runnable() 
	     {
	         @Override
	         public void run()
	         {
	        	soundPool.play(correctSoundId, 1, 1, 0, 0, 1);
	         }
	     });
	         
		 findViewById(R.id.correct).setVisibility(View.VISIBLE);
		 
		star();
	}
	/**
	 * Thresholds are checked from low to high with the current score; e.g. going from 3 to 4 shows
	 * star1, and reaching 8 shows all three.
	 */
	public void star()
	{
		if(score>=4)
		{
			star1.setVisibility(View.VISIBLE);
		
		}
		if(score>=6)
		{
			
			star2.setVisibility(View.VISIBLE);
		}
		// At 8 the round is won: tiles stop taking taps, next appears and repeat is hidden, while
		// roundTimer keeps counting down.
		if(score>=8)
		{
			star3.setVisibility(View.VISIBLE);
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
			 Executors.newCachedThreadPool().execute (new Runnable() 
		     {
		         @Override
		         public void run()
		         {
		         	soundPool.play(levelUpSoundId, 1, 1, 0, 0, 1);
		         }
		     });
		         
			
		}
	}
	
	@Override
	   public void onBackPressed() 
	   {
		   AlertDialog.Builder alert = new AlertDialog.Builder(this);
		   alert.setMessage("Are you sure you want to exit");
		   // Not cancelable, so the dialog can only be left through Yes or No.
		   alert.setCancelable(false);
		   alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		   alert.setNegativeButton("No", new DialogInterface.OnClickListener() 
		   {
		
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		   AlertDialog alert1 = alert.create();
		   alert1.show();
		   return;
	   }
	
	public void image_random()
	{
		// The timer only uses onFinish; after setting the pictures it calls start() on itself, so
		// the shuffle repeats every two seconds until onDestroy cancels it.
		shuffleTimer = new CountDownTimer(2000, 1000)
		{
			public void onTick(long millisUntilFinished) {
			}
			public void onFinish()
			{
				// Hides the big four on the first shuffle; later calls leave it hidden.
				middleImage.setVisibility(View.INVISIBLE);
		// nextInt(9) yields 0 to 8, matching the nine entries of images.
		imageIndex=ran.nextInt(9);
		imageIndex1=ran.nextInt(9);
		imageIndex2=ran.nextInt(9);
		imageIndex3=ran.nextInt(9);
		imageIndex4=ran.nextInt(9);
		imageIndex5=ran.nextInt(9);
		imageIndex6=ran.nextInt(9);
		imageIndex7=ran.nextInt(9);
		imageIndex8=ran.nextInt(9);
		imageIndex9=ran.nextInt(9);
		randomimage.setImageResource(images[imageIndex]);	
		randomimage1.setImageResource(images[imageIndex1]);	
		randomimage2.setImageResource(images[imageIndex2]);	
		randomimage3.setImageResource(images[imageIndex3]);	
		randomimage4.setImageResource(images[imageIndex4]);	
		randomimage5.setImageResource(images[imageIndex5]);	
		randomimage6.setImageResource(images[imageIndex6]);	
		randomimage7.setImageResource(images[imageIndex7]);	
		randomimage8.setImageResource(images[imageIndex8]);	
		randomimage9.setImageResource(images[imageIndex9]);	
			 start();
		}
		}.start();
		
	}
	
	
public void image_animate_object(ImageView img, float y_value, int y_duration)
	{
		// Moves the tile from y_value down to the screen height; each repeat jumps back to
		// y_value.
		ObjectAnimator imageViewObjectAnimatora = ObjectAnimator.ofFloat(img, "y", y_value, height);
			 Log.i("TEST", "Layout width outside : " + width);

        imageViewObjectAnimatora.setDuration(y_duration);
        imageViewObjectAnimatora.setInterpolator(new LinearInterpolator());

        imageViewObjectAnimatora.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(imageViewObjectAnimatora);
        imageViewObjectAnimatora.start();
        
        // With only an end value, the scale starts from the view's current scale, so the tile
        // shrinks from full size to half every two seconds.
        ObjectAnimator scaleDownXa = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
        ObjectAnimator scaleDownYa = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
        scaleDownXa.setDuration(2000);
        scaleDownYa.setDuration(2000);
        AnimatorSet scaleDowna = new AnimatorSet();
        scaleDowna.play(scaleDownXa).with(scaleDownYa);
        scaleDowna.setInterpolator(new LinearInterpolator());
        // The repeat is set on the two child animators, so the set itself never finishes.
        scaleDownXa.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownYa.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(scaleDowna);
        scaleDowna.start();
	
	}
	public void image_animate_value(final View view,int y_value,int y_duration)
	{
	
		// Drives the view's Y translation from y_value to the screen width, not the height.
		animator =ValueAnimator.ofInt(y_value,width);
		animator.setDuration(y_duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new AnimatorUpdateListener() 
		{
		
			public void onAnimationUpdate(ValueAnimator animation) 
			{
		        int animatedValue = (Integer)animation.getAnimatedValue();
		       view.setTranslationY(animatedValue);
		       // Integer division: an animated value of 25 gives scale 2, and values below 10 give
		       // scale 0.
		       view.setScaleX(animatedValue/10);
		       view.setScaleY(animatedValue/10);
		   }
		});
			animator.start();
	}
	
	public void star_anim(ImageView img)
	{
	// Each call shrinks the view to half size over one second and restarts, making a pulse.
	scaleDownX = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
		 scaleDownY = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
	    scaleDownX.setDuration(1000);
	    scaleDownY.setDuration(1000);
	    AnimatorSet scaleDown = new AnimatorSet();
	    scaleDown.play(scaleDownX).with(scaleDownY);
	    scaleDown.setInterpolator(new LinearInterpolator());
	    scaleDownX.setRepeatCount(ObjectAnimator.INFINITE);
	    scaleDownY.setRepeatCount(ObjectAnimator.INFINITE);
	    animators.add(scaleDown);
	    scaleDown.start();
	}
	public void cloud_anim(ImageView img,int x_position,int x_dur)
	{
		 
	        // The cloud turns once per second while crossing the screen over x_dur; the set's
	        // DecelerateInterpolator applies to both children.
	        cloud = ObjectAnimator.ofFloat(img, "x", x_position,width);
		ObjectAnimator cloudRotation= ObjectAnimator.ofFloat(img, "rotation", 0, 360);
		
		cloudRotation.setDuration(1000);
		cloud.setDuration(x_dur);
		AnimatorSet cloudSet = new AnimatorSet();
		cloudSet.play(cloudRotation).with(cloud);
		cloudSet.setInterpolator(new DecelerateInterpolator());
		cloudRotation.setRepeatCount(ObjectAnimator.INFINITE);
		cloud.setRepeatCount(ObjectAnimator.INFINITE);
		animators.add(cloudSet);
		cloudSet.start();
		
	}
	
	public void image_click_invisible()
	{
		 // Each tap starts its own timer, and any timer that ends hides both markers, even one
		 // shown by a later tap.
		 new CountDownTimer(1000, 1000)
		 {
			public void onTick(long millisUntilFinished) {}
				 public void onFinish()
		     {
			        findViewById(R.id.correct).setVisibility(View.INVISIBLE);
			        findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
			  } 
		  }.start();
	}
	public void image_false()
	{
		// Ticks once a second for 60 seconds, refreshing the score and the time shown.
		roundTimer = new CountDownTimer(60000, 1000)
		{
		public void onTick(long millisUntilFinished) 
		{
			scoreText.setText(getString(R.string.app_score,score));
			 // The shown time is whole seconds left minus one; e.g. 59500 ms left shows 58.
			 timeText.setText("TIME LEFT= " + (millisUntilFinished / 1000 - 1));      
	        }

		public void onFinish()
		{
			// When time runs out the tiles stop taking taps, whatever the score.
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
			 // The repeat button is shown here even if star already hid it after a score of 8.
			 findViewById(R.id.repeat).setVisibility(View.VISIBLE);
		
			// Below 8 the try-again text replaces the score; otherwise the last tick's score text
			// stays.
			if(score<8)
			{
				scoreText.setText(getString(R.string.try_end,score));
			}
			 
			 
		}
		
	}.start();

	}
	/**
	 * These lifecycle overrides only call super, so timers, animations and sounds keep running
	 * while the screen is paused or stopped.
	 */
	@Override
	protected void onStart()
		{
		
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
	// Cancelling stops the shuffle timer from restarting itself and the round timer from touching
	// views after the screen is gone.
	shuffleTimer.cancel();
	roundTimer.cancel();
	// Ending each collected animator stops its infinite repeat.
	for (Animator animation : animators) {
		animation.end();
	}
	if (soundPool != null)
	   {
	      
		   // Frees the loaded sounds; the field is then nulled so the check above skips a second
		   // release.
		   soundPool.release();
		   soundPool = null;
	   }
	if(animator !=null)
	{
		animator.end();
		animator = null;
	}
	if(cloud!=null)
	{
		cloud.end();
		cloud = null;
	}
	if(scaleDownX !=null)
	{
		scaleDownX.end();
		scaleDownX = null;
	}
	if(scaleDownY !=null)
	{
		scaleDownY.end();
		scaleDownY = null;
	}
    Runtime.getRuntime().gc();
    System.gc();
	
}

}
