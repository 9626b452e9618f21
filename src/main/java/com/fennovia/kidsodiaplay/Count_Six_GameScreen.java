/*
 * Runs a one-minute tapping game for the number six. The target number shows first, then ten
 * falling tiles each get a random number picture every two seconds. Tapping a tile whose picture
 * index is 0 adds a point, and any other tile takes one away. onCreate wires the views, loads the
 * sounds and reads the screen size, then starts the shuffle timer, the round timer and the looping
 * animations. The shared score drives star(), which unlocks stars and the next level at 8, and the
 * round timer, which shows the score each second and locks the tiles when time runs out.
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

public class Count_Six_GameScreen extends Activity implements
		View.OnClickListener {

	/**
	 * onClick treats index 0 as the right answer, so the drawable at position 0 must stay the one
	 * this level asks for; the array length of 9 must also match the bound passed to ran.nextInt.
	 */
	int[] images = { R.drawable.six, R.drawable.two, R.drawable.three,
			R.drawable.four, R.drawable.five, R.drawable.one, R.drawable.seven,
			R.drawable.eight, R.drawable.nine };

	/**
	 * These fields are looked up from the same ten ids as tile1 to tile10, so the shuffle and
	 * click code and the animation code act on the same views.
	 */
	ImageView randomimage, randomimage1, randomimage2, randomimage3,
			randomimage4, randomimage5, randomimage6, randomimage7,
			randomimage8, randomimage9;

	Random ran = new Random();
	// The tiles show no picture before the first shuffle, so no index starts on the target (0).
	int imageIndex1 = 1, imageIndex2 = 1, imageIndex3 = 1, imageIndex4 = 1, imageIndex5 = 1,
			imageIndex6 = 1, imageIndex7 = 1, imageIndex8 = 1, imageIndex9 = 1, imageIndex10 = 1;
	ImageView star1, star2, star3, next, repeat, numberImage;
	TextView scoreText, timeText;
	SoundPool sp;
	/**
	 * Ids returned by SoundPool.load, later passed to play; they are only valid until the pool is
	 * released in onDestroy.
	 */
	int correctSoundId, wrongSoundId, levelUpSoundId, restartSoundId;
	int height, width;
	ValueAnimator animator;
	/**
	 * Every looping animator started here is added to this list so onDestroy can end them all in
	 * one pass.
	 */
	List<Animator> animators = new ArrayList<Animator>();
	/**
	 * shuffleTimer restarts itself from its own onFinish and only stops when cancelled; roundTimer
	 * runs once for sixty seconds.
	 */
	CountDownTimer shuffleTimer, roundTimer;
	ObjectAnimator cloud, scaleDownX, scaleDownY;
	ImageView tile1,tile2,tile3,tile4,tile5,tile6,tile7,tile8,tile9,tile10,cloudImage1,cloudImage2;
	/**
	 * Starts at 0 and moves by one per tap in either direction, so it can go below zero.
	 */
	int score;
	AdView mAdView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.gamescreen_count_one);
		// Banner Add request and loading
				mAdView = (AdView) findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);

		next = (ImageView) findViewById(R.id.next);
		repeat = (ImageView) findViewById(R.id.repeat);
		tile1 = (ImageView) findViewById(R.id.imageView1);
		tile2 = (ImageView) findViewById(R.id.imageView2);
		tile3 = (ImageView) findViewById(R.id.imageView3);
		tile4 = (ImageView) findViewById(R.id.imageView4);
		tile5 = (ImageView) findViewById(R.id.imageView5);
		tile6 = (ImageView) findViewById(R.id.imageView6);
		tile7 = (ImageView) findViewById(R.id.imageView7);
		tile8 = (ImageView) findViewById(R.id.imageView8);
		tile9 = (ImageView) findViewById(R.id.imageView9);
		tile10 = (ImageView) findViewById(R.id.imageView10);
		numberImage = (ImageView) findViewById(R.id.a_middle);
		cloudImage1=(ImageView)findViewById(R.id.cloud1);
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);
		scoreText = (TextView) findViewById(R.id.timer);
		timeText = (TextView) findViewById(R.id.time_left);
		// The target picture stays visible only until the first shuffle, about two seconds in,
		// hides it.
		numberImage.setImageResource(R.drawable.number_6);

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

		// Sound pool for pre-loading sound
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			SoundPool.Builder builder = new SoundPool.Builder();
			// With a single stream, starting one sound can cut off another that is still playing.
			builder.setMaxStreams(1);
			sp = builder.build();
		} else {

			sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		}
		// SoundPool loads asynchronously, so a tap made before loading finishes may play nothing.
		correctSoundId = sp.load(this, R.raw.correct, 1);
		wrongSoundId = sp.load(this, R.raw.wrong, 1);
		levelUpSoundId = sp.load(this, R.raw.levelup, 1);
		restartSoundId = sp.load(this, R.raw.restart, 1);
		// Getting height and width of the display
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Height and width are the end points of the fall and cloud animations, so they must be
		// read before those animations are built; read later, they would still be 0.
		height = displayMetrics.heightPixels;
		width = displayMetrics.widthPixels;
		// The shuffle starts before the round timer and the animations; the tiles show no picture
		// until its first onFinish, two seconds later.
		image_random();
		image_false();
		// Each tile gets its own start offset and fall time, so the tiles fall out of step, for
		// example tile1 from -10 to the screen height in 2 s and tile4 from -150 in 6 s.
		image_animate_object(tile1,-10,2000);
		image_animate_object(tile2,-100,3000);
		image_animate_object(tile3,-70,5000);
		image_animate_object(tile4,-150,6000);
		image_animate_object(tile5,-80,4000);
		image_animate_object(tile6,-200,3000);
		image_animate_object(tile7,-150,2000);
		image_animate_object(tile8,-90,3000);
		image_animate_object(tile9,-70,5000);
		image_animate_object(tile10,-100,2000);
		cloud_anim(cloudImage1,-1000,30000);
		star_anim(star1);
		star_anim(star2);
		star_anim(star3);
		// The next and repeat buttons get the same pulsing scale as the stars.
		star_anim(next);
		star_anim(repeat);
	}

	@Override
	public void onClick(View v) {

		// Every tile case follows one pattern: judge the tap by that tile's current index, then
		// schedule both feedback overlays to hide a second later.
		switch (v.getId()) {
		case R.id.imageView1:
			// Example: if the last shuffle gave this tile index 3 (the four picture), the tap
			// counts as wrong; index 0 counts as right.
			if (imageIndex1 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView2:
			if (imageIndex2 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView3:
			if (imageIndex3 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView4:
			if (imageIndex4 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView5:
			if (imageIndex5 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView6:
			if (imageIndex6 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView7:
			if (imageIndex7 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView8:
			if (imageIndex8 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView9:
			if (imageIndex9 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView10:
			if (imageIndex10 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.next:
			// Moving to next intent
			Intent next = new Intent(this, Count_Seven_GameScreen.class);
			startActivity(next);
			// finish() removes this screen, so Back from the next level does not return to it.
			finish();
			break;
		case R.id.repeat:
			Intent intent = new Intent(this, Count_Six_GameScreen.class);
			// Restarts the level as a new instance of this activity; finish() then closes the
			// current one, so the score, timers and animations all begin again.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Exit me", true);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}

	}

	public void onclick_wrong() {
		// Work on thread
		score--;
		// The sound is played from a pooled background thread rather than the UI thread.
		Executors.newCachedThreadPool().execute(new Runnable() {
			public void run() {
				sp.play(wrongSoundId, 1, 1, 0, 0, 1);
			}
		});
		// The overlay stays up until the timer started by image_click_invisible hides it.
		findViewById(R.id.wrong).setVisibility(View.VISIBLE);

	}

	public void onclick_right() {
		// Work on thread
		score++;
		Executors.newCachedThreadPool().execute(new Runnable() {
			public void run() {
				sp.play(correctSoundId, 1, 1, 0, 0, 1);
			}
		});
		findViewById(R.id.correct).setVisibility(View.VISIBLE);
		// Stars are only checked after a right tap, so a wrong tap never hides a star that is
		// already shown.
		star();

	}

	public void star() {
		// Stars unlock cumulatively at 4, 6 and 8 points. Wrong taps lower score, which can go
		// below zero, so stars can appear later than the number of right taps suggests.
		if (score >=4)
			star1.setVisibility(View.VISIBLE);
		// Example: a score of 6 shows star1 and star2; star3 and the level end wait for 8.
		if (score >= 6)
			star2.setVisibility(View.VISIBLE);
		// At 8 the tiles stop being clickable, so the level-up branch cannot run a second time
		// from further taps.
		if (score >= 8) {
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
			// Playing Sound using threads
			Executors.newCachedThreadPool().execute(new Runnable() {
				public void run() {
					sp.play(levelUpSoundId, 1, 1, 0, 0, 1);
				}
			});

		}
	}

	/**
	 * Asks for confirmation before leaving the screen
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Are you sure you want to exit");
		// Touching outside the dialog does nothing, so only the Yes or No buttons can close it.
		alert.setCancelable(false);
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Closes the activity directly instead of calling the default Back handling.
				finish();
			}
		});
		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog alert1 = alert.create();
		alert1.show();
	}

	public void image_random() {

		// Runs for 2000 ms with an empty tick, so it acts as a repeating two-second delay.
		shuffleTimer = new CountDownTimer(2000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				numberImage.setVisibility(View.INVISIBLE);

				// nextInt(9) yields 0 to 8, a valid index into images; each tile independently has
				// a one in nine chance of showing the target, so several tiles or none may show
				// it.
				imageIndex1 = ran.nextInt(9);
				imageIndex2 = ran.nextInt(9);
				imageIndex3 = ran.nextInt(9);
				imageIndex4 = ran.nextInt(9);
				imageIndex5 = ran.nextInt(9);
				imageIndex6 = ran.nextInt(9);
				imageIndex7 = ran.nextInt(9);
				imageIndex8 = ran.nextInt(9);
				imageIndex9 = ran.nextInt(9);
				imageIndex10 = ran.nextInt(9);
				// Tile N shows images[imageIndexN], which keeps the picture in step with the index
				// that onClick checks.
				randomimage.setImageResource(images[imageIndex1]);
				randomimage1.setImageResource(images[imageIndex2]);
				randomimage2.setImageResource(images[imageIndex3]);
				randomimage3.setImageResource(images[imageIndex4]);
				randomimage4.setImageResource(images[imageIndex5]);
				randomimage5.setImageResource(images[imageIndex6]);
				randomimage6.setImageResource(images[imageIndex7]);
				randomimage7.setImageResource(images[imageIndex8]);
				randomimage8.setImageResource(images[imageIndex9]);
				randomimage9.setImageResource(images[imageIndex10]);

				// Restart the timer to reshuffle the images again
				start();
			}
		}.start();

	}

	public void image_animate_object(ImageView img, float y_value, int y_duration) {

		// Animates the view's y from y_value to the screen height; with the default restart mode,
		// each loop jumps back to y_value, so the tile keeps falling from the top.
		ObjectAnimator imageViewObjectAnimatora = ObjectAnimator.ofFloat(img, "y",
				y_value, height);
		Log.i("TEST", "Layout width outside : " + width);
		imageViewObjectAnimatora.setDuration(y_duration);
		imageViewObjectAnimatora
				.setInterpolator(new LinearInterpolator());
		imageViewObjectAnimatora.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(imageViewObjectAnimatora);
		imageViewObjectAnimatora.start();

		// A single target value animates scaleX and scaleY from their current values down to 0.5
		// over two seconds.
		ObjectAnimator scaleDownXa = ObjectAnimator.ofFloat(img,
				"scaleX", 0.5f);
		ObjectAnimator scaleDownYa = ObjectAnimator.ofFloat(img,
				"scaleY", 0.5f);
		scaleDownXa.setDuration(2000);
		scaleDownYa.setDuration(2000);

		AnimatorSet scaleDowna = new AnimatorSet();
		scaleDowna.play(scaleDownXa).with(scaleDownYa);
		scaleDowna.setInterpolator(new LinearInterpolator());
		// Infinite repeat is set on the two child animators, so each one keeps looping on its own
		// after the set starts.
		scaleDownXa.setRepeatCount(ValueAnimator.INFINITE);
		scaleDownYa.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(scaleDowna);
		scaleDowna.start();
	}

	public void image_animate_value(final View view, int y_value, int y_duration) {

		// Drives translationY from y_value to the screen width, and the scale is value / 10 in
		// integer arithmetic; for example, a value of 255 gives a scale of 25.
		animator = ValueAnimator.ofInt(y_value, width);
		animator.setDuration(y_duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int animatedValue = (Integer) animation.getAnimatedValue();
				view.setTranslationY(animatedValue);
				view.setScaleX(animatedValue / 10);
				view.setScaleY(animatedValue / 10);
			}
		});

		animator.start();
	}

	public void star_anim(ImageView img) {

		scaleDownX = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
		scaleDownY = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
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
		// Moves the cloud from x_position to the right edge over x_dur ms while it turns once
		// every second.
		cloud = ObjectAnimator.ofFloat(img, "x", x_position, width);
		ObjectAnimator cloudRotation = ObjectAnimator.ofFloat(img, "rotation", 0.0f, 360f);
		cloudRotation.setDuration(1000);
		cloud.setDuration(x_dur);
		final AnimatorSet cloudSet = new AnimatorSet();
		cloudSet.play(cloudRotation).with(cloud);
		// An interpolator set on an AnimatorSet is applied to its children, so both the move and
		// the turn slow down toward the end of each loop.
		cloudSet.setInterpolator(new DecelerateInterpolator());
		cloudRotation.setRepeatCount(ValueAnimator.INFINITE);
		cloud.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(cloudSet);
		cloudSet.start();

	}

	public void image_click_invisible() {
		// Each call starts its own one-second timer, so rapid taps schedule several hides, and the
		// earliest one hides both overlays.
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

	public void image_false() {

		// Ticks every second for 60 s, refreshing the score and time text.
		roundTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				scoreText.setText(getString(R.string.app_score, score));
				// Seconds shown are the whole seconds left minus one; for example, 45300 ms left
				// shows 44.
				timeText.setText("TIME LEFT= " + (millisUntilFinished / 1000 - 1));

			}

			@Override
			public void onFinish() {
				// When time runs out, the tiles stop taking taps and the repeat button appears,
				// whatever the score.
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
				// Below 8 the score text is replaced by the try-again message; at 8 or more, the
				// last score text stays.
				if (score < 8)
					scoreText.setText(getString(R.string.try_end, score));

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
		// Both timers are created in onCreate; cancelling shuffleTimer breaks its self-restart
		// loop, which would otherwise keep firing after the activity is gone.
		shuffleTimer.cancel();
		roundTimer.cancel();
		// end() jumps each animator to its final values and stops it, including the infinitely
		// repeating ones.
		for (Animator animation : animators) {
			animation.end();
		}
		if (sp != null) {
			// Frees the loaded sounds; setting the field to null makes the guard skip a second
			// release.
			sp.release();
			sp = null;
		}
		if (animator != null) {
			animator.end();
			animator = null;
		}
		if (cloud != null) {
			cloud.end();
			cloud = null;
		}
		// These fields hold only the pair from the last star_anim call, which is also ended
		// through the animators list.
		if (scaleDownX != null) {
			scaleDownX.end();
			scaleDownX = null;
		}
		if (scaleDownY != null) {
			scaleDownY.end();
			scaleDownY = null;
		}
		Runtime.getRuntime().gc();
		System.gc();
	}
}
