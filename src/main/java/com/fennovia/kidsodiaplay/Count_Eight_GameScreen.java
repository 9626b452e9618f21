/*
 * Runs a landscape counting round in which ten tiles fall down the screen and the child taps the
 * tiles showing the target picture, index 0 of images. onCreate wires the views and sounds and
 * reads the screen size. It then starts a 2-second reshuffle timer, a 60-second round timer and
 * endless fall, pulse and cloud animations. onClick checks the tapped tile's current index: 0 adds
 * a point through onclick_right, and any other value subtracts one through onclick_wrong; either
 * way a marker shows for one second. star() reveals stars at scores 5, 8 and 10, and at 10 freezes
 * the tiles and offers next; when time runs out the tiles freeze and repeat restarts this screen.
 * onDestroy cancels the timers, ends the tracked animations and releases the sound pool.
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
 * Serves as the single click listener for the ten tiles, next and repeat, so onClick dispatches on
 * the view id.
 */
public class Count_Eight_GameScreen extends Activity implements View.OnClickListener {
	ImageView next, repeat;
	ImageView cloudView, cloudView2, middleImage,star1, star2, star3;
	/**
	 * Ids returned by SoundPool.load and passed to play; loading runs in the background, so a play
	 * issued before a load finishes may stay silent.
	 */
	int correctSoundId, wrongSoundId, levelUpSoundId,restartSoundId;
	TextView scoreText, timeText;
	SoundPool soundPool;
	ObjectAnimator cloudAnimator,scaleDownX,scaleDownY;
	ImageView view1, view2, view3, view4, view5, view6, view7, view8, view9,
			view10, randomimage, randomimage1, randomimage2, randomimage3,
			randomimage4, randomimage5, randomimage6, randomimage7,
			randomimage8, randomimage9;
	// The tiles show no picture before the first shuffle, so no index starts on the target (0).
	int randomIndex = 1, randomIndex1 = 1, randomIndex2 = 1, randomIndex3 = 1, randomIndex4 = 1,
			randomIndex5 = 1, randomIndex6 = 1, randomIndex7 = 1, randomIndex8 = 1,
			randomIndex9=1;
	/**
	 * width and height hold the display size in pixels and must be set before any animation is
	 * built, because the fall and cloud animators use them as end points; score starts at 0 and
	 * can go below zero on wrong taps.
	 */
	int width, height, score;
	ValueAnimator animator;
	/**
	 * Collects every animator set started here so onDestroy can end them all.
	 */
	List<Animator> animators = new ArrayList<Animator>();
	CountDownTimer shuffleTimer, roundTimer;
	AdView mAdView;
	/**
	 * Index 0 is the target picture: a tile whose index is 0 scores a point, and any other index
	 * costs one. nextInt(9) picks all nine entries with equal odds, so each tile shows the target
	 * about one time in nine.
	 */
	int[] images = { R.drawable.eight, R.drawable.two, R.drawable.three,
			R.drawable.four, R.drawable.five, R.drawable.six, R.drawable.seven,
			R.drawable.one, R.drawable.nine };
	Random randomGenerator = new Random();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, which is why these calls come
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.gamescreen_count_one);
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	
	next = (ImageView) findViewById(R.id.next);
	repeat = (ImageView) findViewById(R.id.repeat);
	view1 = (ImageView) findViewById(R.id.imageView1);
	view2 = (ImageView) findViewById(R.id.imageView2);
	view3 = (ImageView) findViewById(R.id.imageView3);
	view4 = (ImageView) findViewById(R.id.imageView4);
	view5 = (ImageView) findViewById(R.id.imageView5);
	view6 = (ImageView) findViewById(R.id.imageView6);
	view7 = (ImageView) findViewById(R.id.imageView7);
	view8 = (ImageView) findViewById(R.id.imageView8);
	view9 = (ImageView) findViewById(R.id.imageView9);
	view10 = (ImageView) findViewById(R.id.imageView10);
	middleImage = (ImageView) findViewById(R.id.a_middle);
	cloudView = (ImageView) findViewById(R.id.cloud1);
	star1 = (ImageView) findViewById(R.id.star1);
	star2 = (ImageView) findViewById(R.id.star2);
	star3 = (ImageView) findViewById(R.id.star3);
	scoreText = (TextView) findViewById(R.id.timer);
	timeText = (TextView) findViewById(R.id.time_left);
	// The middle picture stays up only until the first shuffle hides it, two seconds in.
	middleImage.setImageResource(R.drawable.number_8);

	/* Next Button */
	next.setOnClickListener(this);
	/* Repeat Button */
	repeat.setOnClickListener(this);

		// These are the same ten views as view1 to view10, looked up again under these names; the
		// shuffle, the freeze code and the click listeners use these.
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

		// SoundPool.Builder exists from API 21; older devices use the constructor, and both paths
		// allow one stream.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			soundPool = new SoundPool.Builder().setMaxStreams(1).build();

		} else {
			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		}

		correctSoundId = soundPool.load(this, R.raw.correct, 1);
		wrongSoundId = soundPool.load(this, R.raw.wrong, 1);
		levelUpSoundId = soundPool.load(this, R.raw.levelup, 1);
		restartSoundId = soundPool.load(this, R.raw.restart, 1);
		// The display size is read before the animations below, which use height and width as
		// their travel end.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;

		// Starts the shuffle first; until its first finish two seconds later every index is still
		// 1, so any tap counts as wrong.
		image_random();
		image_false();
		// Each tile falls from its own offset above the top to the bottom edge: view4 covers -150
		// to height in 6000 ms, which is slower than view1 covering -10 to height in 2000 ms.
		image_animate_object(view1, -10, 2000);
		image_animate_object(view2, -100, 3000);
		image_animate_object(view3, -70, 5000);
		image_animate_object(view4, -150, 6000);
		image_animate_object(view5, -80, 4000);
		image_animate_object(view6, -200, 3000);
		image_animate_object(view7, -150, 2000);
		image_animate_object(view8, -90, 3000);
		image_animate_object(view9, -70, 5000);
		image_animate_object(view10, -100, 2000);
		// Changes the cloud Object Animation.
		cloud_anim(cloudView, -1000, 30000);
		// functions for scaling the star images .
		star_anim(star1);
		star_anim(star2);
		star_anim(star3);
		star_anim(next);
		star_anim(repeat);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:

			// Opens the next counting screen and finishes this one so it leaves the back stack.
			Intent next = new Intent(this, Count_Nine_GameScreen.class);
			startActivity(next);
			finish();
			break;

		case R.id.repeat:
			// Relaunches this screen and finishes the current instance, so score, timers and
			// animations start over in a new instance.
			Intent intent = new Intent(Count_Eight_GameScreen.this,
					Count_Eight_GameScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Exit me", true);
			startActivity(intent);
			finish();
			break;
		// Each tile case applies the same rule with its own index: 0 is right, anything above 0 is
		// wrong, and then the marker is scheduled to hide.
		case R.id.imageView1:
			if (randomIndex > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;

		case R.id.imageView2:
			if (randomIndex1 > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;

		case R.id.imageView3:
			if (randomIndex2 > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView4:
			if (randomIndex3 > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;

		case R.id.imageView5:
			if (randomIndex4 > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;

		case R.id.imageView6:
			if (randomIndex5 > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView7:
			if (randomIndex6 > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;

		case R.id.imageView8:
			if (randomIndex7 > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;

		case R.id.imageView9:
			if (randomIndex8 > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;

		case R.id.imageView10:
			if (randomIndex9 > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;

		}

	}

	/**
	 * Subtracts a point with no floor, so a score of 0 becomes -1; the wrong marker stays visible
	 * until image_click_invisible hides it.
	 */
	public void onclick_wrong() {

		/* Decrease the score */
		score--;
		Executors.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				/* Plays the wrong-answer sound */
				soundPool.play(wrongSoundId, 1, 1, 0, 0, 1);
			}
		});

		findViewById(R.id.wrong).setVisibility(View.VISIBLE);
	}

	/**
	 * Adds a point, plays the correct sound on a pool thread and shows the correct marker, then
	 * calls star(), which must see the already increased score.
	 */
	public void onclick_right() {

		/* Increase the score */
		score++;
		Executors.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				/* Plays the correct-answer sound */
				soundPool.play(correctSoundId, 1, 1, 0, 0, 1);

			}
		});

		findViewById(R.id.correct).setVisibility(View.VISIBLE);
		star();

	}

	/**
	 * The checks are cumulative and run on every correct tap, so reaching 8 shows star1 and star2;
	 * wrong taps never call this, so stars stay up if the score drops. At 10 the tiles stop taking
	 * taps, so the level-up sound plays once per round.
	 */
	public void star() {
		if (score >= 5) {
			star1.setVisibility(View.VISIBLE);

		}
		if (score >= 8) {
			star2.setVisibility(View.VISIBLE);
		}
		if (score >= 10) {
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

			Executors.newCachedThreadPool().execute(new Runnable() {

				@Override
				public void run() {
					/* Plays the level-up sound */
					soundPool.play(levelUpSoundId, 1, 1, 0, 0, 1);

				}
			});
		}

	}
	/**
	 * Replaces the default back action with a confirmation; setCancelable(false) means only Yes or
	 * No closes it, Yes finishes the activity and No just closes the dialog.
	 */
	public void onBackPressed(){
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		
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
		AlertDialog alert1 = alert.create();
		alert1.show();
		
	}
	/* Image Randomizing Function */
	public void image_random() {

		// A 2000 ms timer whose onFinish restarts itself, so the tiles reshuffle every two seconds
		// until onDestroy cancels it; onTick is empty because only the finish matters.
		shuffleTimer = new CountDownTimer(2000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {

				middleImage.setVisibility(View.INVISIBLE);
				// Each tile draws its index on its own, so in one shuffle several tiles, or none,
				// may show the target.
				randomIndex = randomGenerator.nextInt(9);
				randomIndex1 = randomGenerator.nextInt(9);
				randomIndex2 = randomGenerator.nextInt(9);
				randomIndex3 = randomGenerator.nextInt(9);
				randomIndex4 = randomGenerator.nextInt(9);
				randomIndex5 = randomGenerator.nextInt(9);
				randomIndex6 = randomGenerator.nextInt(9);
				randomIndex7 = randomGenerator.nextInt(9);
				randomIndex8 = randomGenerator.nextInt(9);
				randomIndex9 = randomGenerator.nextInt(9);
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

				// restart the timer so the images are shuffled again
				start();

			}
		}.start();

	}

	/* Function to animate the ImageView. */
	public void image_animate_object(ImageView img, float y_value, int y_duration) {

		// Moves the view's y from y_value to the screen height at constant speed, restarting from
		// y_value on each repeat without end.
		ObjectAnimator imageAnimator = ObjectAnimator.ofFloat(img, "y",
				y_value, height);
		Log.i("TEST", "Layout width outside : " + width);
		imageAnimator.setDuration(y_duration);
		imageAnimator.setInterpolator(new LinearInterpolator());
		imageAnimator.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(imageAnimator);
		imageAnimator.start();

		// With one value given, each scale animator starts from the view's current scale, 1 at
		// first, and shrinks to 0.5 over 2000 ms; the children repeat without end, so the set
		// keeps running.
		ObjectAnimator scaleDownXAnim = ObjectAnimator.ofFloat(img, "scaleX",
				0.5f);
		ObjectAnimator scaleDownYAnim = ObjectAnimator.ofFloat(img, "scaleY",
				0.5f);
		scaleDownXAnim.setDuration(2000);
		scaleDownYAnim.setDuration(2000);

		AnimatorSet scaleDownSet = new AnimatorSet();
		scaleDownSet.play(scaleDownXAnim).with(scaleDownYAnim);
		scaleDownSet.setInterpolator(new LinearInterpolator());
		scaleDownXAnim.setRepeatCount(ValueAnimator.INFINITE);
		scaleDownYAnim.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(scaleDownSet);
		scaleDownSet.start();

	}

	public void image_animate_value(final View view, int y_value, final int y_duration) {
		 // Drives translationY by hand from y_value to width and stores the animator in the field
		 // so onDestroy can end it; the scale uses integer division, so values 0 to 9 give scale 0
		 // and 25 gives 2.
		 animator = ValueAnimator.ofInt(y_value, width);
		animator.setDuration(y_duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int updatedVal = (int) animation.getAnimatedValue();
				view.setTranslationY(updatedVal);
				view.setScaleX(updatedVal / 10);
				view.setScaleY(updatedVal / 10);
			}

		});
		animator.start();

	}

	public void star_anim(ImageView img) {
		// Each call overwrites scaleDownX and scaleDownY, so after onCreate they hold the
		// animators made for repeat, the last call; every set also goes into animators.
		scaleDownX = ObjectAnimator.ofFloat(img, "scaleX",
				0.5f);
		scaleDownY = ObjectAnimator.ofFloat(img, "scaleY",
				0.5f);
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

	public void cloud_anim(ImageView img, int x_position, int x_dur) {

		// Moves the cloud from x_position to width over x_dur, such as -1000 to width over 30000
		// ms, while it spins a full turn every second; the decelerate interpolator set on the
		// group applies to both parts.
		cloudAnimator = ObjectAnimator.ofFloat(img, "x", x_position, width);
		ObjectAnimator cloudRotation = ObjectAnimator.ofFloat(img, "rotation",
				0.0f, 360f);
		cloudRotation.setDuration(1000);
		cloudAnimator.setDuration(x_dur);
		AnimatorSet cloudSet = new AnimatorSet();
		cloudSet.play(cloudRotation).with(cloudAnimator);
		cloudSet.setInterpolator(new DecelerateInterpolator());
		cloudRotation.setRepeatCount(ValueAnimator.INFINITE);
		cloudAnimator.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(cloudSet);
		cloudSet.start();

	}

	/* Hides the correct/wrong markers after one second. */

	public void image_click_invisible() {
		// Each tap starts its own one-second timer, and whichever timer finishes hides both
		// markers.
		new CountDownTimer(1000, 1000) {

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

	/* One-minute game timer: shows score and time left, then ends the round. */

	public void image_false() {

		// A 60-second round with one-second ticks, each tick refreshing score and time; for
		// example 59999 ms left shows 59999/1000 - 1 = 58.
		roundTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				scoreText.setText(getString(R.string.app_score, score));
				timeText.setText("TIME LEFT= " + (millisUntilFinished/1000-1));
			}

			@Override
			public void onFinish() {
				// Freezes the tiles when time is up, whatever the score, and shows repeat; the
				// try_end text replaces the score only below 10, because at 10 star() has already
				// frozen play and shown next.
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
				if (score<10){
					scoreText.setText(getString(R.string.try_end,score));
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
		// Both timers are cancelled first; the shuffle timer restarts itself and would otherwise
		// keep changing the tile pictures.
		shuffleTimer.cancel();
		roundTimer.cancel();
		// Ends every tracked set; cloudAnimator, scaleDownX and scaleDownY below are children of
		// these sets, while animator is set only by image_animate_value.
		for (Animator animation : animators) {
			animation.end();
		}
		// The null check means the release runs only while the pool is still set.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		if(animator != null){
			animator.end();
			animator = null;
		}
		if(cloudAnimator != null){
			cloudAnimator.end();
			cloudAnimator = null;
		}
		if(scaleDownX != null){
			scaleDownX.end();
			scaleDownX = null;
		}
		if(scaleDownY != null){
			scaleDownY.end();
			scaleDownY = null;
		}
		// Only requests a garbage collection; the runtime may ignore it.
		Runtime.getRuntime().gc();
		System.gc();
	}

}
