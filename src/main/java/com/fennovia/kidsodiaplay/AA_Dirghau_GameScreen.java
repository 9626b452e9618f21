/*
 * Runs a one-minute tapping game on a full-screen landscape screen. Ten tiles spin and move down
 * the screen, each showing a picture drawn at random from images; tapping a tile whose index is 0
 * adds a point and any other picture takes one away. onCreate binds the views, loads four sounds
 * and starts two countdowns. shuffleTimer redraws every tile every two seconds and keeps
 * restarting itself, while roundTimer updates the score and time labels and locks the tiles after
 * sixty seconds. A score of 8 locks the tiles and shows the next button, and onDestroy stops the
 * timers and animations and releases the sound pool.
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
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AA_Dirghau_GameScreen extends Activity implements View.OnClickListener {

	/**
	 * The slide fields and the randomImage fields point at the same ten views: the slide names
	 * drive the motion, and the randomImage names carry the pictures and the click handling.
	 */
	ImageView slide1,slide2,slide3,slide4,slide5,slide6,slide7,slide8,slide9,slide10,middleImage,repeatButton,nextButton,
			  cloudImage1,cloudImage2,star1,star2,star3,randomImage,randomImage1,randomImage2,randomImage3,
			  randomImage4,randomImage5,randomImage6,randomImage7,randomImage8,randomImage9;



	// The tiles show no picture before the first shuffle, so no index starts on the target (0).
	int height,score,width,correctSoundId,wrongSoundId,levelUpSoundId,restartSoundId,
	    chosenIndex0=1,chosenIndex1=1,chosenIndex2=1,chosenIndex3=1,chosenIndex4=1,chosenIndex5=1,chosenIndex6=1,chosenIndex7=1,chosenIndex8=1,
	    chosenIndex9=1;
	/**
	 * Only position 0 scores, because onClick compares each tile's chosen index with 0. Reordering
	 * this array changes which picture counts. random.nextInt(9) can pick any of the nine entries.
	 */
	int[]images={R.drawable.uu_small,R.drawable.flower1,R.drawable.flower2, R.drawable.flower3,R.drawable.flower4,R.drawable.u_small,
			R.drawable.flower6,R.drawable.flower7,R.drawable.flower8};
	TextView scoreText,timeText;
	SoundPool soundPool;
	ValueAnimator valueAnimator;
	/**
	 * Every looping animation is added here so that onDestroy can end it.
	 */
	List<Animator> animators = new ArrayList<Animator>();
	CountDownTimer shuffleTimer, roundTimer;
	/**
	 * These fields keep only the animator from the most recent call of star_anim or cloud_anim;
	 * earlier ones can be reached only through animators.
	 */
	ObjectAnimator scaleDownX,scaleDownY,cloudAnimator;
	AdView mAdView;

	Random random=new Random();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, which is why the window setup
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.gamescreen_aa);

		// Load an ad into the AdMob banner view.
		mAdView =  (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest);


		nextButton=(ImageView)findViewById(R.id.next);
		repeatButton=(ImageView)findViewById(R.id.repeat);
		slide1=(ImageView)findViewById(R.id.imageView1);
		slide2=(ImageView)findViewById(R.id.imageView2);
		slide3=(ImageView)findViewById(R.id.imageView3);
		slide4=(ImageView)findViewById(R.id.imageView4);
		slide5=(ImageView)findViewById(R.id.imageView5);
		slide6=(ImageView)findViewById(R.id.imageView6);
		slide7=(ImageView)findViewById(R.id.imageView7);
		slide8=(ImageView)findViewById(R.id.imageView8);
		slide9=(ImageView)findViewById(R.id.imageView9);
		slide10=(ImageView)findViewById(R.id.imageView10);
		middleImage=(ImageView)findViewById(R.id.a_middle);
		cloudImage1=(ImageView)findViewById(R.id.cloud1);

		star1=(ImageView)findViewById(R.id.star1);
		star2=(ImageView)findViewById(R.id.star2);
		star3=(ImageView)findViewById(R.id.star3);
		scoreText=(TextView)findViewById(R.id.timer);
		timeText=(TextView)findViewById(R.id.time_left);
		middleImage.setImageResource(R.drawable.uu_big);
		nextButton.setOnClickListener(this);
		repeatButton.setOnClickListener(this);

		// These lookups use the same ids as slide1 to slide10, so each tile gets both a moving
		// animation and a click listener.
		randomImage=(ImageView)findViewById(R.id.imageView1);
		randomImage1=(ImageView)findViewById(R.id.imageView2);
		randomImage2=(ImageView)findViewById(R.id.imageView3);
		randomImage3=(ImageView)findViewById(R.id.imageView4);
		randomImage4=(ImageView)findViewById(R.id.imageView5);
		randomImage5=(ImageView)findViewById(R.id.imageView6);
		randomImage6=(ImageView)findViewById(R.id.imageView7);
		randomImage7=(ImageView)findViewById(R.id.imageView8);
		randomImage8=(ImageView)findViewById(R.id.imageView9);
		randomImage9=(ImageView)findViewById(R.id.imageView10);
		randomImage.setOnClickListener(this);
		randomImage1.setOnClickListener(this);
		randomImage2.setOnClickListener(this);
		randomImage3.setOnClickListener(this);
		randomImage4.setOnClickListener(this);
		randomImage5.setOnClickListener(this);
		randomImage6.setOnClickListener(this);
		randomImage7.setOnClickListener(this);
		randomImage8.setOnClickListener(this);
		randomImage9.setOnClickListener(this);


		// SoundPool.Builder exists only from Lollipop on, so older devices use the constructor. A
		// limit of one stream means only one effect plays at a time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			soundPool= new SoundPool.Builder().setMaxStreams(1).build();
		} else {
			soundPool= new SoundPool(1, AudioManager.STREAM_MUSIC,0);
		}

		// load returns the ids that play uses later. Loading is asynchronous, so a sound played
		// too early may be silent.
		correctSoundId=soundPool.load(this, R.raw.correct,1);
		wrongSoundId=soundPool.load(this, R.raw.wrong,1);
		levelUpSoundId=soundPool.load(this, R.raw.levelup,1);
		restartSoundId=soundPool.load(this, R.raw.restart,1);
		//set height and width from the screen size


		DisplayMetrics displaymetrics = new DisplayMetrics();

		// width must be set before image_animate_value and cloud_anim run, because both use it as
		// the end value of their animation; otherwise it would still be 0.
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height=displaymetrics.heightPixels;
		width=displaymetrics.widthPixels;

		
		// Both countdowns start here. The big middle picture shows the target for the two seconds
		// before the first shuffle hides it.
		image_random();
		image_false();
		// For example, slide1 moves from -90 to width pixels over 5 s and then starts again. The
		// different offsets and durations keep the tiles out of step.
		image_animate_value(slide1,-90,5000);
		image_animate_value(slide2,-400,4000);
		image_animate_value(slide3,-30,6000);
		image_animate_value(slide4,-200,4000);
		image_animate_value(slide5,-50,5000);
		image_animate_value(slide6,-600,6000);
		image_animate_value(slide7,-50,4000);
		image_animate_value(slide8,-300,5000);
		image_animate_value(slide9,-30,6000);
		image_animate_value(slide10,-800,4000);
		cloud_anim(cloudImage1,-1000,30000);
		star_anim(star1);
		star_anim(star2);
		star_anim(star3);
		star_anim(nextButton);
		star_anim(repeatButton);
		
	}
	@Override
	public void onClick(View v) {
		
		// Every tile case follows the same rule: an index above 0 is a miss and 0 is a hit. Each
		// then starts the one-second timer that clears the feedback mark.
		switch (v.getId()) {
			case R.id.imageView1:
				if (chosenIndex0>0){
					onclick_wrong();
				}else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView10:
				if (chosenIndex9>0){
					onclick_wrong();
				}else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView2:
				if (chosenIndex1>0){
					onclick_wrong();
				}else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView3:
				if (chosenIndex2>0){
					onclick_wrong();
				}else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView4:
				if (chosenIndex3>0){
					onclick_wrong();
				}else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView5:
				if (chosenIndex4>0){
					onclick_wrong();
				}else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView6:
				if (chosenIndex5>0){
					onclick_wrong();
				}else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView7:
				if (chosenIndex6>0){
					onclick_wrong();
				}else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView8:
				if (chosenIndex7>0){
					onclick_wrong();
				}else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView9:
				if (chosenIndex8>0){
					onclick_wrong();
				}else{
					onclick_right();
				}
				image_click_invisible();
				break;

		
			case R.id.next:
				// Moves on to AA_Ruu_GameScreen and finishes this screen, so Back does not return
				// to the finished round.
				Intent myIntent = new Intent(AA_Dirghau_GameScreen.this, AA_Ruu_GameScreen.class);
				AA_Dirghau_GameScreen.this.startActivity(myIntent);
				finish();
				break;
			case R.id.repeat:
				// Starting a new instance runs onCreate again, which resets the score, the
				// pictures and both timers.
				Intent intent=new Intent(AA_Dirghau_GameScreen.this, AA_Dirghau_GameScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Exit me",true);
				AA_Dirghau_GameScreen.this.startActivity(intent);
				finish();
				
		
			default:
				break;
		}
		
	}
	/**
	 * score has no lower bound, so repeated misses can take it below zero.
	 */
	public void onclick_wrong() {
		score--;
		// The sound is played from a newly created cached thread pool, off the UI thread, on every
		// miss.
		final Executor executor=Executors.newCachedThreadPool();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				soundPool.play(wrongSoundId,1,1,0,0,1);
			}
		});
		findViewById(R.id.wrong).setVisibility(View.VISIBLE);
	}
	public void onclick_right() {
		score++;
		final Executor executor=Executors.newCachedThreadPool();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				soundPool.play(correctSoundId,1,1,0,0,1);
			}
		});
		findViewById(R.id.correct).setVisibility(View.VISIBLE);
		star();
	}
	/**
	 * star is called only from onclick_right, so a star is never hidden once shown. For example,
	 * four hits and then one miss leave score at 3 with star1 still visible.
	 */
	public void star() {
		if(score>=4) {
			star1.setVisibility(View.VISIBLE);
		}
		if(score>=6) {
			star2.setVisibility(View.VISIBLE);
		}
		// Locking the tiles here stops further taps, so a winning score stays at 8.
		if(score>=8) {
			star3.setVisibility(View.VISIBLE);
			findViewById(R.id.next).setVisibility(View.VISIBLE);
			findViewById(R.id.repeat).setVisibility(View.INVISIBLE);
			randomImage.setClickable(false);
	    	randomImage1.setClickable(false);
	    	randomImage2.setClickable(false);
	    	randomImage3.setClickable(false);
	    	randomImage4.setClickable(false);
	    	randomImage5.setClickable(false);
	    	randomImage6.setClickable(false);
	    	randomImage7.setClickable(false);
	    	randomImage8.setClickable(false);
	    	randomImage9.setClickable(false);

			final Executor executor=Executors.newCachedThreadPool();
			executor.execute(new Runnable() {
				@Override
				public void run() {
					soundPool.play(levelUpSoundId,1,1,0,0,1);
				}
			});

		}
	}
	@Override
	public void onBackPressed() {
		// The dialog cannot be dismissed by tapping outside it. Yes closes the screen and No only
		// closes the dialog.
		AlertDialog.Builder alert=new AlertDialog.Builder(AA_Dirghau_GameScreen.this);
		alert.setMessage("Are you sure you want to exit");
		alert.setCancelable(false);
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				
			}
		});
		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				
			}
		});
		AlertDialog alert1=alert.create();
		alert1.show();
	}
	
	
	
	public void image_random() {

		// Runs for 2000 ms with an empty onTick, so the only work happens in onFinish, two seconds
		// after each start.
		shuffleTimer=new CountDownTimer(2000,1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
			
			@Override
			public void onFinish() {
				middleImage.setVisibility(View.INVISIBLE);
				// Each tile is drawn on its own, so a shuffle may show the target on several tiles
				// or on none. Each tile has a 1 in 9 chance.
				chosenIndex0 = random.nextInt(9);
				chosenIndex1 = random.nextInt(9);
				chosenIndex2 = random.nextInt(9);
				chosenIndex3 = random.nextInt(9);
				chosenIndex4 = random.nextInt(9);
				chosenIndex5 = random.nextInt(9);
				chosenIndex6 = random.nextInt(9);
				chosenIndex7 = random.nextInt(9);
				chosenIndex8 = random.nextInt(9);
				chosenIndex9 = random.nextInt(9);


				randomImage.setImageResource(images[chosenIndex0]);
				randomImage1.setImageResource(images[chosenIndex1]);
				randomImage2.setImageResource(images[chosenIndex2]);
				randomImage3.setImageResource(images[chosenIndex3]);
				randomImage4.setImageResource(images[chosenIndex4]);
				randomImage5.setImageResource(images[chosenIndex5]);
				randomImage6.setImageResource(images[chosenIndex6]);
				randomImage7.setImageResource(images[chosenIndex7]);
				randomImage8.setImageResource(images[chosenIndex8]);
				randomImage9.setImageResource(images[chosenIndex9]);
			
				
				// restarts this timer so the images are shuffled again
				start();
			}
		}.start();
	}
	

	/**
	 * Spins the view once per second and moves its y from y_value to height over y_duration; both
	 * loop forever. The set is not added to animators.
	 */
	public void image_animate_object(ImageView img, float y_value, int y_duration) {
		ObjectAnimator animc_r= ObjectAnimator.ofFloat(img,"rotation",0f, 360f);
		ObjectAnimator animc_y = ObjectAnimator.ofFloat(img, "y",y_value,height);
		Log.i("TEST","Layout width outside : "+width);
		animc_r.setDuration(1000);
		animc_y.setDuration(y_duration);
		AnimatorSet animc=new AnimatorSet();
		animc.play(animc_r).with(animc_y);
		animc.setInterpolator(new LinearInterpolator());
		animc_r.setRepeatCount(ObjectAnimator.INFINITE);
		animc_y.setRepeatCount(ObjectAnimator.INFINITE);

	    animc.start();
	}
	public void image_animate_value(final View view , int y_value, int y_duration) {
		
		// Animates whole numbers from y_value to width. The same number is used as the vertical
		// offset and as the rotation in degrees, so the spin follows the travel: at an offset of
		// 360 the tile has made one full turn.
		valueAnimator=ValueAnimator.ofInt(y_value, width);
		valueAnimator.setDuration(y_duration);
		valueAnimator.setInterpolator(new LinearInterpolator());
	    valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
	    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
	        @Override
	        public void onAnimationUpdate(ValueAnimator animation) {
	            int animatedValue=(Integer)animation.getAnimatedValue();
	            view.setTranslationY(animatedValue);
				view.setRotation(animatedValue);
	        }
	    });
	    
	    // The field is overwritten on each of the ten calls, so only this list keeps hold of every
	    // tile's animator.
	    animators.add(valueAnimator);
	    valueAnimator.start();     
	}
	public void star_anim(ImageView img) {
		// With a single value, ofFloat starts from the view's current scale. Each one-second cycle
		// shrinks the view toward 0.5 and then restarts, which makes it pulse.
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
	public void cloud_anim(ImageView img, int x_position ,int x_dur) {
		// For the cloud, x goes from -1000 to width pixels over 30 s, again and again.
		cloudAnimator =  ObjectAnimator.ofFloat(img, "x",x_position, width);
		cloudAnimator.setDuration(x_dur);
		cloudAnimator.setInterpolator(new LinearInterpolator());
		cloudAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		animators.add(cloudAnimator);
		cloudAnimator.start();
	}
	public void image_click_invisible() {
		// Each tap starts its own timer, and every timer hides both marks. If taps land at 0 s and
		// 0.8 s, the second mark disappears at 1.0 s, after only 0.2 s.
		new CountDownTimer(1000,1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
			
			@Override
			public void onFinish() {
				findViewById(R.id.correct).setVisibility(View.INVISIBLE);
				findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
			}
		}.start();
		
		
	}
	public void image_false() {

		// Sixty seconds in total, with the labels updated on every one-second tick.
		roundTimer=new CountDownTimer(60000,1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				scoreText.setText(getString(R.string.app_score ,score));
				// For example, a tick with 45500 ms left shows 45500/1000 - 1 = 44.
				timeText.setText("TIME LEFT= "+ ((millisUntilFinished/1000)-1));
			}

			@Override
			public void onFinish() {
				// Time is up, so the tiles stop taking taps. The moving animations and
				// shuffleTimer keep running.
				randomImage.setClickable(false);
		    	randomImage1.setClickable(false);
		    	randomImage2.setClickable(false);
		    	randomImage3.setClickable(false);
		    	randomImage4.setClickable(false);
		    	randomImage5.setClickable(false);
		    	randomImage6.setClickable(false);
		    	randomImage7.setClickable(false);
		    	randomImage8.setClickable(false);
		    	randomImage9.setClickable(false);
                findViewById(R.id.repeat).setVisibility(View.VISIBLE);
                // Only a score below 8 replaces the label with the try_end text; after a win the
                // last score text stays.
                if(score<8){
                    scoreText.setText(getString(R.string.try_end , score));
                }
			}
		}.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
 
	}

 
	@Override
	public void onPause() {
		super.onPause();
	}

	 
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// shuffleTimer restarts itself in onFinish, so it keeps firing until cancelled here. Both
		// timers are created in onCreate, so they are never null at this point.
		shuffleTimer.cancel();
		roundTimer.cancel();
		// end jumps each looping animator to its final values and stops it, so none keep updating
		// views after the screen is destroyed.
		for (Animator animation : animators) {
			animation.end();
		}
		if (soundPool != null) {
			// Frees the loaded sounds. Setting the field to null makes the check above skip the
			// release if this code runs again.
			soundPool.release();
			soundPool = null;
		}
		if (valueAnimator != null) {
			valueAnimator.end();
			valueAnimator=null;
		}
		if (cloudAnimator != null) {
			cloudAnimator.end();
			cloudAnimator=null;
		}
		if (scaleDownX != null) {
			scaleDownX.end();
			scaleDownX=null;
		}
		if (scaleDownY != null) {
			scaleDownY.end();
			scaleDownY=null;
		}
		Runtime.getRuntime().gc();
		System.gc();

	}

}
