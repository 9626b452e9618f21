/*
 * Runs a timed picture-matching round. A prompt image shows first, then ten falling tiles
 * reshuffle their pictures every two seconds, and the player taps the tiles showing the right
 * picture. onCreate wires the views, loads the sounds, measures the screen and starts the shuffle
 * timer, the 60-second round timer and the endless animations; all of these share the score and
 * randomIndex fields. onClick checks the tapped tile's current index and calls onclick_right or
 * onclick_wrong, which change the score, play a sound and flash feedback that
 * image_click_invisible hides a second later. A score of 8 in star(), or the round timer running
 * out, disables the tiles, and onDestroy stops the timers, animators and SoundPool.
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Word_kukuda_07 extends Activity implements View.OnClickListener {
	ImageView next, repeat, middleImage, cloudImage1, cloudImage2, star1, star2, star3;
	TextView scoreText, timeText;
	SoundPool sp;
	ImageView image1, image2, image3, image4, image5, image6, image7,
			image8, image9, image10, randomimage, randomimage1, randomimage2,
			randomimage3, randomimage4, randomimage5, randomimage6,
			randomimage7, randomimage8, randomimage9;
	/**
	 * Pictures a tile can show. The randomIndex fields index into this array, and index 0 is the
	 * only one onClick scores as right.
	 */
	int[] images = { R.drawable.kukuda, R.drawable.zebra, R.drawable.horse,
			R.drawable.kau, R.drawable.bed, R.drawable.para,
			R.drawable.kangaroo, R.drawable.arat, R.drawable.wheel,
			R.drawable.kalash };
	/**
	 * Sound ids returned by SoundPool.load in onCreate and later passed to play.
	 */
	int wrongSoundId, correctSoundId, levelUpSoundId, restartSoundId;

	// The tiles show no picture before the first shuffle, so no index starts on the target (0).
	int randomIndex = 1, randomIndex1 = 1, randomIndex2 = 1, randomIndex3 = 1, randomIndex4 = 1,
			randomIndex5 = 1, randomIndex6 = 1, randomIndex7 = 1, randomIndex8 = 1,
			randomIndex9 = 1, score = 0;
	Random ran = new Random();

	ObjectAnimator cloud, scaleDownX, scaleDownY;
	ValueAnimator animator;
	/**
	 * Collects every looping animator started by image_animate_object, star_anim and cloud_anim,
	 * so onDestroy can end them all.
	 */
	List<Animator> animators = new ArrayList<Animator>();
	/**
	 * shuffleTimer reshuffles the tiles and restarts itself; roundTimer bounds the round at 60 s.
	 * onDestroy cancels both.
	 */
	CountDownTimer shuffleTimer, roundTimer;
	AdView mAdView;
	/**
	 * Screen size in pixels, filled in onCreate and used as the end point of the falling and
	 * drifting animations.
	 */
	int height, width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.word_aakara_para);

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
		scoreText = (TextView) findViewById(R.id.timer);
		timeText = (TextView) findViewById(R.id.time_left);
		// The prompt picture stays visible until the first shuffle, two seconds in, hides it.
		middleImage.setImageResource(R.drawable.word_kukuda);

		next.setOnClickListener(this);
		repeat.setOnClickListener(this);

		// These are the same ten views as image1 to image10, so a listener or clickable flag set
		// through either name affects the same tile.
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

		// SoundPool.Builder needs API 21; older devices use the constructor. Both allow one
		// stream, so at most one sound plays at a time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			sp = new SoundPool.Builder().setMaxStreams(1).build();
		} else {
			sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		}

		// load runs asynchronously, so a play call made before its sound has finished loading
		// makes no sound.
		correctSoundId = sp.load(this, R.raw.correct, 1);
		wrongSoundId = sp.load(this, R.raw.wrong, 1);
		levelUpSoundId = sp.load(this, R.raw.levelup, 1);
		restartSoundId = sp.load(this, R.raw.restart, 1);

		// The screen must be measured before the animations start, because their end points read
		// height and width; if they started first, both values would still be 0.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;
		
		// image_random starts the 2-second shuffle loop and image_false starts the 60-second
		// round.
		image_random();
		image_false();

		// Example: image1 falls from y = -10 to the screen height in 2000 ms, then jumps back to
		// -10 and repeats. The varied starts and durations keep the tiles out of step.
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

		// The cloud drifts from x = -1000 to the screen width over 30 s, then starts again.
		cloud_anim(cloudImage1, -1000, 30000);

		// The stars and both buttons pulse for as long as the activity lives.
		star_anim(star1);
		star_anim(star2);
		star_anim(star3);
		star_anim(next);
		star_anim(repeat);

	}

	@Override
	public void onClick(View v) {

		// index 0 of images is the correct picture; any other index is wrong
		switch (v.getId()) {

		case R.id.next:
			// Finishing after the start keeps Back from returning to this round.
			Intent next = new Intent(this,
					Word_kangaru_08.class);
			startActivity(next);
			finish();

			break;

		case R.id.repeat:

			// Relaunches this activity and finishes the current instance, so the score, timers and
			// shuffle all start fresh.
			Intent intent = new Intent(this, Word_kukuda_07.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Exit me", true);
			startActivity(intent);
			finish();

			break;

		case R.id.imageView1:
			// randomIndex is rewritten on every shuffle, so a tap scores against the picture shown
			// at that moment. Before the first shuffle it is 1, so an early tap counts as wrong.
			if (randomIndex > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			// Each tap starts its own one-second timer to hide the feedback, so quick taps each
			// schedule a hide.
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

	public void onclick_wrong() {

		// The score has no lower bound. Wrong taps can push it below zero, and right taps must
		// then climb back past each star threshold.
		score--;
		// The sound plays on a pool thread created for this tap, while the view change below runs
		// on the calling thread.
		ExecutorService wrong = Executors.newCachedThreadPool();
		wrong.execute(new Runnable() {
			@Override
			public void run() {
				sp.play(wrongSoundId, 1, 1, 0, 0, 1);
			}
		});
		findViewById(R.id.wrong).setVisibility(View.VISIBLE);
	}

	public void onclick_right() {

		score++;
		ExecutorService right = Executors.newCachedThreadPool();
		right.execute(new Runnable() {
			@Override
			public void run() {
				sp.play(correctSoundId, 1, 1, 0, 0, 1);

			}
		});
		findViewById(R.id.correct).setVisibility(View.VISIBLE);
		// Star thresholds are checked only here, after a right tap.
		star();
	}

	public void star() {

		// Thresholds compare the current score. Example: a right tap that reaches 6 shows star1
		// and star2. Stars stay shown if the score later drops, since nothing in the code hides
		// them.
		if (score >= 4) {
			star1.setVisibility(View.VISIBLE);
		}
		if (score >= 6) {
			star2.setVisibility(View.VISIBLE);
		}
		// At 8 the round ends early: next appears, repeat hides and the tiles stop taking taps.
		// roundTimer keeps running, and its onFinish later shows repeat again.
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

			ExecutorService levelUp = Executors.newCachedThreadPool();
			levelUp.execute(new Runnable() {
				@Override
				public void run() {
					sp.play(levelUpSoundId, 1, 1, 0, 0, 1);
				}
			});

		}
	}

	@Override
	public void onBackPressed() {
		// A non-cancelable dialog closes only through its buttons. The timers and animations keep
		// running while it is shown.
		AlertDialog.Builder alert = new AlertDialog.Builder(Word_kukuda_07.this);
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
			public void onClick(DialogInterface dialog, int i) {
				dialog.cancel();
			}
		});

		AlertDialog alert1 = alert.create();
		alert1.show();

	}

	public void image_random() {

		// onTick is empty; only onFinish, two seconds after each start, does work.
		shuffleTimer = new CountDownTimer(2000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				middleImage.setVisibility(View.INVISIBLE);

				// nextInt(9) yields 0 to 8, and each tile draws on its own, so any number of
				// tiles, including none, may show the target. Example: if randomIndex3 rolls 0,
				// the fourth tile shows images[0] and a tap on it scores as right.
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
				// restart this timer so the pictures keep reshuffling
				start();
			}

		}.start();
	}

	public void image_animate_object(ImageView img, float y_value,
			int y_duration) {
		// Moves the view's y from y_value to the screen height at constant speed, restarting from
		// y_value without end.
		ObjectAnimator yAnimator = ObjectAnimator.ofFloat(img, "y", y_value,
				height);
		Log.i("TEST", "Layout width outside : " + width);
		yAnimator.setDuration(y_duration);
		yAnimator.setInterpolator(new LinearInterpolator());
		yAnimator.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(yAnimator);
		yAnimator.start();

		// scale

		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(img, "scaleX",
				0.5f);
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(img, "scaleY",
				0.5f);
		// Given one value, each scale animator runs from the view's current scale to 0.5 over 2 s.
		// Repeat is set on each child, so the children keep restarting inside the set.
		scaleXAnimator.setDuration(2000);
		scaleYAnimator.setDuration(2000);
		AnimatorSet scaleDownSet = new AnimatorSet();
		scaleDownSet.play(scaleXAnimator).with(scaleYAnimator);
		scaleDownSet.setInterpolator(new LinearInterpolator());
		scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
		scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(scaleDownSet);
		scaleDownSet.start();
	}

	public void image_animate_value(final View view, int y_value,
			int y_duration) {
		// Each frame writes the animated int to translationY. Scale uses integer division, so a
		// value of 25 gives scale 2 and a value of 5 gives 0. This animator is not added to
		// animators, so onDestroy ends it separately.
		animator = ValueAnimator.ofInt(y_value, width);
		animator.setDuration(y_duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				final int animatedValue = (Integer) animation.getAnimatedValue();
				view.setTranslationY(animatedValue);
				view.setScaleX(animatedValue / 10);
				view.setScaleY(animatedValue / 10);
			}
		});
		animator.start();
	}

	public void star_anim(ImageView img) {
		// These fields keep only the animators from the latest call; onDestroy ends every call's
		// set through animators.
		scaleDownX = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
		scaleDownY = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
		// The view shrinks toward 0.5 over one second and snaps back on each repeat, which makes
		// it pulse.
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
		// The cloud field keeps this animator, and onDestroy ends it on its own as well as through
		// the list.
		cloud = ObjectAnimator.ofFloat(img, "x", x_position, width);
		cloud.setDuration(x_dur);
		cloud.setInterpolator(new LinearInterpolator());
		cloud.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(cloud);
		cloud.start();

	}

	public void image_click_invisible() {
		// One-shot one-second timer. onFinish hides both indicators, whichever one was shown.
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
		// Runs the 60-second round. Every second onTick refreshes the score and the time. Example:
		// a tick with 59000 ms left shows "TIME LEFT= 58".
		roundTimer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				scoreText.setText(getString(R.string.app_score, score));
				timeText.setText("TIME LEFT= " + (millisUntilFinished / 1000 - 1));
			}

			@Override
			public void onFinish() {
				// When time runs out the tiles stop responding and repeat is shown, whatever the
				// score.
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
				// Below 8 the score line switches to the try_end text with the final score; at 8
				// or more the last app_score text stays.
				if (score < 8) {
					scoreText.setText(getString(R.string.try_end, score));
				}
			}

		}.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * These lifecycle overrides only call super. Nothing here pauses the timers, so the round
	 * clock keeps counting while the activity is in the background.
	 */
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
		// shuffleTimer restarts itself in onFinish, so this cancel is what ends the loop. Both
		// timers are created in onCreate.
		shuffleTimer.cancel();
		roundTimer.cancel();
		// end() moves each looping animator to its end value and stops it.
		for (Animator animation : animators) {
			animation.end();
		}

		// Releasing frees the loaded sounds, and the null check lets this block run only once.
		if (sp != null) {
			sp.release();
			sp = null;
		}
		// animator is never added to the animators list, so it is ended here.
		if (animator != null) {
			animator.end();
			animator = null;
		}
		if (cloud != null) {
			cloud.end();
			cloud = null;
		}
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
