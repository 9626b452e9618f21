/*
 * Runs a one-minute tapping round for the number three. Ten tiles fall down the landscape screen
 * while a timer gives each tile a new random picture every two seconds. A tap on a tile showing
 * the three drawable adds a point, and any other tap takes one away. onCreate wires views and
 * listeners, loads sounds and reads the screen size, and only then starts the shuffle timer, the
 * round timer and the looping animations, which read that size. onClick sends taps to
 * onclick_right or onclick_wrong, star reveals stars by score and ends play at five, and onDestroy
 * stops the timers and animators kept in fields and in animators.
 */
package com.fennovia.kidsodiaplay;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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

/**
 * Acts as the click listener for the next and repeat buttons and all ten tiles; onClick tells them
 * apart by view id.
 */
public class Count_Three_GameScreen extends Activity implements View.OnClickListener
{
	AdView mAdView;
	ImageView next, repeat;
	/**
	 * Each imageViewN is held twice: these fields drive the falling and scaling animations, while
	 * the randomimage fields take the shuffled pictures and the clicks.
	 */
	ImageView image1, image2, image3, image4, image5, image6, image7, image8, image9, image10;
	ImageView middleImage, cloudImage1;
	ImageView star1, star2, star3;
	TextView scoreText, timeText;
	ImageView randomimage, randomimage1, randomimage2, randomimage3, randomimage4, randomimage5, randomimage6, randomimage7, randomimage8, randomimage9;
	// The tiles show no picture before the first shuffle, so no index starts on the target (0).
	int randomIndex0 = 1, randomIndex1 = 1, randomIndex2 = 1, randomIndex3 = 1, randomIndex4 = 1, randomIndex5 = 1, randomIndex6 = 1, randomIndex7 = 1, randomIndex8 = 1, randomIndex9 = 1;
	/**
	 * Index 0 is the target, because a tile counts as correct only when its randomIndex is 0. The
	 * shuffle draws with nextInt(9), so this array must hold exactly nine entries.
	 */
	int images[] = {R.drawable.three, R.drawable.one, R.drawable.two, R.drawable.four, R.drawable.five, R.drawable.six, R.drawable.seven, R.drawable.eight, R.drawable.nine};
	/**
	 * Screen size in pixels, filled in onCreate before any animation starts; tiles fall to height
	 * and the cloud drifts to width.
	 */
	int height, width;
	SoundPool soundPool;
	int correctSoundId, wrongSoundId, levelUpSoundId, restartSoundId;
	/**
	 * Set only by image_animate_value and ended in onDestroy; it is the one looping animator not
	 * added to animators.
	 */
	ValueAnimator animator;
	/**
	 * Every looping animator or set started by the animation helpers, so onDestroy can end them
	 * all.
	 */
	List<Animator> animators = new ArrayList<Animator>();
	/**
	 * shuffleTimer re-deals the tile pictures and roundTimer counts down the sixty-second round.
	 * onDestroy cancels both, so image_random and image_false must have run.
	 */
	CountDownTimer shuffleTimer, roundTimer;
	
	ObjectAnimator cloud;
	ObjectAnimator scaleDownX, scaleDownY;
	/**
	 * Goes up by one per correct tap and down by one per wrong tap with no lower bound, so it can
	 * go negative.
	 */
	int score;

	Random ran = new Random();
	

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hide status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Force landscape
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Must come after requestWindowFeature, which only takes effect before the content is set.
		// The layout must hold every id looked up below, or findViewById returns null and the next
		// call on that view throws.
		setContentView(R.layout.gamescreen_count_one);

		/* *********** ADMOB ********** */
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		next = (ImageView) findViewById(R.id.next);
		repeat = (ImageView) findViewById(R.id.repeat);

		image1 = (ImageView) findViewById(R.id.imageView1);
		image2 = (ImageView) findViewById(R.id.imageView2);
		image3 = (ImageView) findViewById(R.id.imageView3);
		image4 = (ImageView) findViewById(R.id.imageView4);
		image5 = (ImageView) findViewById(R.id.imageView5);
		image6 = (ImageView) findViewById(R.id.imageView6);
		image7 = (ImageView) findViewById(R.id.imageView7);
		image8 = (ImageView) findViewById(R.id.imageView8);
		image9 = (ImageView) findViewById(R.id.imageView9);
		image10 = (ImageView) findViewById(R.id.imageView10);
		
		middleImage = (ImageView) findViewById(R.id.a_middle);
		cloudImage1 = (ImageView) findViewById(R.id.cloud1);

		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);

		// Shows the target number in the middle until the first shuffle hides it two seconds
		// later.
		middleImage.setImageResource(R.drawable.number_3);
		
		// The score goes into the view with id timer and the countdown into time_left.
		scoreText = (TextView) findViewById(R.id.timer);
		timeText = (TextView) findViewById(R.id.time_left);

		next.setOnClickListener(this);
		repeat.setOnClickListener(this);

		// These look up the same ten views as image1 to image10, so each tile's animation, picture
		// and clicks all act on one view.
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

		// SoundPool.Builder exists only from Lollipop, so the version check picks the constructor.
		// Both branches allow one stream at a time, so a new sound stops one still playing.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
			soundPool = new SoundPool.Builder()
					.setMaxStreams(1)
					.build();
		} else {
			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		}
		correctSoundId = soundPool.load(this, R.raw.correct, 1);
		wrongSoundId = soundPool.load(this, R.raw.wrong, 1);
		levelUpSoundId = soundPool.load(this, R.raw.levelup, 1);
		restartSoundId = soundPool.load(this, R.raw.restart, 1);

		// Read before the animations below, since image_animate_object and cloud_anim use height
		// and width as their end points.
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		height =display.heightPixels;
		width = display.widthPixels;

		image_random();
		image_false();
		// The negative start values put each tile above the top edge at a different height, and
		// the durations set each fall speed. For example, image1 falls from y -10 to the screen
		// height in 2000 ms, then starts over.
		image_animate_object(image1, -10, 2000);
		image_animate_object(image2, -100, 3000);
		image_animate_object(image3, -70, 5000);
		image_animate_object(image4, -150, 6000);
		image_animate_object(image5, -80, 4000);
		image_animate_object(image6, -200, 3000);
		image_animate_object(image7, -150, 2000);
		image_animate_object(image8, -90, 3000);
		image_animate_object(image9, -70, 5000);
		image_animate_object(image10, -100, 2000);
		// The cloud starts 1000 px left of the screen and takes 30 s to cross to the right edge.
		cloud_anim(cloudImage1, -1000, 30000);

		// The stars and both buttons pulse from the start, even while hidden.
		star_anim(star1);
		star_anim(star2);
		star_anim(star3);
		star_anim(next);
		star_anim(repeat);
	}

	@Override
	public void onClick(View v)
	{
		// Each tile case works the same way: a randomIndex above 0 means the tile shows another
		// number, so the tap is wrong, and 0 means it shows the target. Either way,
		// image_click_invisible hides the feedback image about a second later.
		switch (v.getId())
		{
			case R.id.next:
				// Finishes this screen after starting the next level, so back from there does not
				// return here.
				Intent next = new Intent(this, Count_Four_GameScreen.class);
				startActivity(next);
				finish();
				break;
			case R.id.repeat:
				// Starts a fresh instance of this screen and finishes the current one, which
				// resets score, timers and stars.
				Intent intent = new Intent(this, Count_Three_GameScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Exit me", true);
				startActivity(intent);
				finish();
				break;
			// A tile tapped before the first shuffle still holds index 1, so the tap counts as
			// wrong. Taps are not limited per shuffle, so tapping the same target tile again
			// before the next shuffle scores again.
			case R.id.imageView1:
				if (randomIndex0 > 0){
					onclick_wrong();			}
				else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView2:
				if (randomIndex1 > 0){
					onclick_wrong();			}
				else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView3:
				if (randomIndex2 > 0){
					onclick_wrong();
				}
				else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView4:
				if (randomIndex3 > 0){
					onclick_wrong();		}
				else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView5:
				if (randomIndex4 > 0){
					onclick_wrong();		}
				else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView6:
				if (randomIndex5 > 0){
					onclick_wrong();		}
				else {
					onclick_right();}
				image_click_invisible();
				break;
			case R.id.imageView7:
				if (randomIndex6 > 0){
					onclick_wrong();		}
				else
				{
					onclick_right();}
				image_click_invisible();
				break;
			case R.id.imageView8:
				if (randomIndex7 > 0){
					onclick_wrong();		}
				else {
					onclick_right();}
				image_click_invisible();
				break;
			case R.id.imageView9:
				if (randomIndex8 > 0){
					onclick_wrong();		}
				else{
					onclick_right();}
				image_click_invisible();
				break;
			case R.id.imageView10:
				if (randomIndex9 > 0){
					onclick_wrong();		}
				else{
					onclick_right();}
				image_click_invisible();
				break;
		}

	}

	public void onclick_wrong()
	{
		// Only the correct-tap path calls star, so losing a point never hides a star already
		// shown.
		score--;
		// Each tap creates a new thread pool just to post the play call off the UI thread.
		Executors.newCachedThreadPool().execute(new Runnable(){
			@Override
			public void run()
			{
				soundPool.play(wrongSoundId, 1, 1, 0, 0, 1);
			}
		});
		// Stays visible until the timer from image_click_invisible hides it.
		findViewById(R.id.wrong).setVisibility(View.VISIBLE);
	}

	public void onclick_right()
	{
		score++;
		Executors.newCachedThreadPool().execute(new Runnable(){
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
	 * Only shows views, checked after every correct tap. For example, reaching 2 shows star1, 3
	 * adds star2, and 5 adds star3 and ends play. A child who drops back to 4 needs another
	 * correct tap to reach 5.
	 */
	public void star()
	{
		if (score >= 2) {
			star1.setVisibility(View.VISIBLE);
		}
		if (score >= 3) {
			star2.setVisibility(View.VISIBLE);
		}
		// Making the tiles unclickable ends play early, so the win steps run once. The round timer
		// keeps counting.
		if (score >= 5) {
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
			Executors.newCachedThreadPool().execute(new Runnable(){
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
		// Asks before leaving; setCancelable(false) means the dialog closes only through its
		// buttons.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Are you sure you want to exit");
		alert.setCancelable(false);
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				finish();
			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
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
		// Does nothing on its ticks and fires once after two seconds. onFinish re-deals all ten
		// tiles and restarts the same timer, so it runs until onDestroy cancels it.
		shuffleTimer = new CountDownTimer(2000, 1000)
		{
			public void onTick(long millisUntilFinished)
			{
			}

			public void onFinish()
			{
				middleImage.setVisibility(View.INVISIBLE);
				// nextInt(9) gives 0 to 8, covering every index of images. Each tile is drawn on
				// its own, so a tile shows the target with chance 1 in 9 per shuffle, and one deal
				// may show it on several tiles or on none.
				randomIndex0 = ran.nextInt(9);
				randomIndex1 = ran.nextInt(9);
				randomIndex2 = ran.nextInt(9);
				randomIndex3 = ran.nextInt(9);
				randomIndex4 = ran.nextInt(9);
				randomIndex5 = ran.nextInt(9);
				randomIndex6 = ran.nextInt(9);
				randomIndex7 = ran.nextInt(9);
				randomIndex8 = ran.nextInt(9);
				randomIndex9 = ran.nextInt(9);
				randomimage.setImageResource(images[randomIndex0]);
				randomimage1.setImageResource(images[randomIndex1]);
				randomimage2.setImageResource(images[randomIndex2]);
				randomimage3.setImageResource(images[randomIndex3]);
				randomimage4.setImageResource(images[randomIndex4]);
				randomimage5.setImageResource(images[randomIndex5]);
				randomimage6.setImageResource(images[randomIndex6]);
				randomimage7.setImageResource(images[randomIndex7]);
				randomimage8.setImageResource(images[randomIndex8]);
				randomimage9.setImageResource(images[randomIndex9]);
				// Restart the timer so the images keep reshuffling
				start();
			}
		}.start();
	}

	/**
	 * Starts two endless loops on one tile: a linear fall from y_value to the screen height, and a
	 * two-second shrink toward half size. Both go into animators for onDestroy. If height were
	 * still 0, the fall would end at y 0.
	 */
	public void image_animate_object(ImageView img, float y_value, int y_duration)
	{
		ObjectAnimator yAnimator = ObjectAnimator.ofFloat(img, "y", y_value , height);
		Log.i("TEST","Layout width outside : "+width);
		yAnimator.setDuration(y_duration);
		yAnimator.setInterpolator(new LinearInterpolator());
		yAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		animators.add(yAnimator);
		yAnimator.start();

		// With only an end value, each scale animator starts from the view's current scale, 1 on
		// the first run, and repeats the shrink to 0.5.
		ObjectAnimator imageScaleX = ObjectAnimator.ofFloat(img, "scaleX", .5f);
		ObjectAnimator imageScaleY = ObjectAnimator.ofFloat(img, "scaleY", .5f);
		imageScaleX.setDuration(2000);
		imageScaleY.setDuration(2000);
		AnimatorSet scaleDown = new AnimatorSet();
		scaleDown.play(imageScaleX).with(imageScaleY);
		scaleDown.setInterpolator(new LinearInterpolator());
		imageScaleX.setRepeatCount(ValueAnimator.INFINITE);
		imageScaleY.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(scaleDown);
		scaleDown.start();
	}

	/**
	 * Moves the view down by an int that runs from y_value to width, and scales it by that value
	 * divided by 10 in integer arithmetic. At a value of 250 the scale is 25, and below 10 it is
	 * 0.
	 */
	public void image_animate_value(final View view, int y_value, int y_duration)
	{
		animator = ValueAnimator.ofInt(y_value, width);
		animator.setDuration(y_duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int animatedValue = (Integer)animation.getAnimatedValue();
				view.setTranslationY(animatedValue);
				view.setScaleX(animatedValue/10);
				view.setScaleY(animatedValue/10);
			}
		});
		animator.start();
	}

	/**
	 * Pulses a view between full and half size once per second, forever.
	 */
	public void star_anim(ImageView img)
	{
		// These fields keep only the animators from the most recent call. onDestroy ends every
		// call's set through animators.
		scaleDownX = ObjectAnimator.ofFloat(img, "scaleX", .5f);
		scaleDownY = ObjectAnimator.ofFloat(img, "scaleY", .5f);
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
	 * Slides the view along x from x_position to the screen width over x_dur while spinning it
	 * once per second. The decelerate interpolator set on the group slows each pass near its end.
	 */
	public void cloud_anim(ImageView img, int x_position, int x_dur)
	{
		cloud = ObjectAnimator.ofFloat(img, "x",x_position , width);
		ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(img, "rotation", 0f, 360f);
		rotationAnimator.setDuration(1000);
		cloud.setDuration(x_dur);
		AnimatorSet cloudSet = new AnimatorSet();
		cloudSet.play(rotationAnimator).with(cloud);
		cloudSet.setInterpolator(new DecelerateInterpolator());
		rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
		cloud.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(cloudSet);
		cloudSet.start();
	}

	public void image_click_invisible()
	{
		// Each tap starts its own one-second timer that hides both feedback views. So a quick
		// second tap can have its feedback hidden early by the first tap's timer.
		new CountDownTimer(1000, 1000)
		{
			public void onTick(long millisUntilFinished)
			{
			}
			public void onFinish()
			{
				findViewById(R.id.correct).setVisibility(View.INVISIBLE);
				findViewById(R.id.wrong).setVisibility(View.INVISIBLE);

			}
		}.start();
	}

	public void image_false()
	{
		// Ticks every second for a 60-second round, redrawing the score and the time left.
		roundTimer = new CountDownTimer(60000, 1000)
		{
			public void onTick(long millisUntilFinished)
			{
				scoreText.setText(getString(R.string.app_score, score));
				// The minus one lowers the shown count. For example, with 59,400 ms left,
				// 59400/1000 is 59, so 58 is shown.
				timeText.setText("TIME LEFT= "	+ (millisUntilFinished / 1000 - 1));
			}

			// Stops taps on every tile and shows repeat, even after a win where star had hidden
			// it. The try_end message replaces the score text only when the round ended below
			// five.
			public void onFinish()
			{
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
				if (score < 5) {
					scoreText.setText(getString(R.string.try_end, score));
				}
			}
		}.start();
	}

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
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	/**
	 * Cancels both timers, ends every tracked animator, then releases the sound pool. The fields
	 * ended after the loop are either already in animators or, for animator, started on their own.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		shuffleTimer.cancel();
		roundTimer.cancel();
		for (Animator animation : animators) {
			animation.end();
		}
		if (soundPool != null)
		{
			soundPool.release();
			// Set to null after release so the null check skips a second release.
			soundPool = null;
		}
		if (animator != null) {
			animator.end();
			animator=null;
		}
		if (cloud != null) {
			cloud.end();
			cloud=null;
		}
		if (scaleDownX != null) {
			scaleDownX.end();
			scaleDownX=null;
		}
		if (scaleDownY != null) {
			scaleDownY.end();
			scaleDownY=null;
		}
		// Only asks for a collection; the runtime may ignore it.
		Runtime.getRuntime().gc();
		System.gc();
	}
}
