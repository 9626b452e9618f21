/*
 * Runs a timed picking round for the number two. Ten tiles float down the screen while a repeating
 * two-second timer gives each tile a random picture from images; tapping a tile adds one to score
 * when its picture is the target at index 0 and subtracts one otherwise. onCreate binds the views,
 * loads four sounds and measures the screen, and only then starts the shuffle timer, the
 * sixty-second round timer and the looping animations that use the measured size. onClick sends
 * taps to onclick_right or onclick_wrong, which change the shared score, and onclick_right calls
 * star, which awards stars and ends play at five. onDestroy stops both timers, the registered
 * animators and the sound pool.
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

public class Number_Two_GameScreen extends Activity implements
		View.OnClickListener {
	AdView mAdView;
	ImageView cloudImage1, cloudImage2, bigImage, next, repeat, randomimage,
			randomimage1, randomimage2, randomimage3, randomimage4,
			randomimage5, randomimage6, randomimage7, randomimage8,
			randomimage9, floatImage1, floatImage2, floatImage3, floatImage4,
			floatImage5, floatImage6, floatImage7, floatImage8, floatImage9,
			floatImage10, star1, star2, star3;
	/**
	 * scoreText is bound to the view with id timer and shows the score, while timeText shows the
	 * seconds left in the round.
	 */
	TextView scoreText, timeText;
	Random ran = new Random();
	SoundPool sp;
	// The tiles show no picture before the first shuffle, so no index starts on the target (0).
	int randomIndex0 = 1, randomIndex1 = 1, randomIndex2 = 1, randomIndex3 = 1, randomIndex4 = 1,
			randomIndex5 = 1, randomIndex6 = 1, randomIndex7 = 1, randomIndex8 = 1,
			randomIndex9 = 1, height, width, correctSoundId, wrongSoundId,
			levelUpSoundId, restartSoundId, score;

	/**
	 * Each of these fields holds only the most recent animator of its kind, because every call to
	 * image_animate_value, cloud_anim or star_anim overwrites it; the list below keeps all of
	 * them.
	 */
	ObjectAnimator cloud, scaleDownX, scaleDownY;
	ValueAnimator animator;
	/**
	 * image_animate_value, star_anim and cloud_anim add their endlessly repeating animators here
	 * so onDestroy can end each one.
	 */
	List<Animator> animators = new ArrayList<Animator>();
	/**
	 * Kept as fields so onDestroy can cancel them; the shuffle timer restarts itself and would
	 * otherwise keep firing.
	 */
	CountDownTimer shuffleTimer, roundTimer;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Removes notification bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Set landscape mode
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.gamescreen_number_one);

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		next = (ImageView) findViewById(R.id.next);
		repeat = (ImageView) findViewById(R.id.repeat);
		floatImage1 = (ImageView) findViewById(R.id.imageView1);
		floatImage2 = (ImageView) findViewById(R.id.imageView2);
		floatImage3 = (ImageView) findViewById(R.id.imageView3);
		floatImage4 = (ImageView) findViewById(R.id.imageView4);
		floatImage5 = (ImageView) findViewById(R.id.imageView5);
		floatImage6 = (ImageView) findViewById(R.id.imageView6);
		floatImage7 = (ImageView) findViewById(R.id.imageView7);
		floatImage8 = (ImageView) findViewById(R.id.imageView8);
		floatImage9 = (ImageView) findViewById(R.id.imageView9);
		floatImage10 = (ImageView) findViewById(R.id.imageView10);
		bigImage = (ImageView) findViewById(R.id.a_middle);
		cloudImage1 = (ImageView) findViewById(R.id.cloud1);
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);
		scoreText = (TextView) findViewById(R.id.timer);
		timeText = (TextView) findViewById(R.id.time_left);
		bigImage.setImageResource(R.drawable.big_2);

		next.setOnClickListener(this);
		repeat.setOnClickListener(this);
		// These are the same ten views as floatImage1 to floatImage10, so the falling animations
		// and the tap handling act on the same tiles.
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

		// SoundPool.Builder is used from API 21 and the older constructor below that; both allow
		// one playing stream.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			sp = new SoundPool.Builder().setMaxStreams(1).build();
		} else {
			sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		}
		correctSoundId = sp.load(this, R.raw.correct, 1);
		wrongSoundId = sp.load(this, R.raw.wrong, 1);
		levelUpSoundId = sp.load(this, R.raw.levelup, 1);
		restartSoundId = sp.load(this, R.raw.restart, 1);

		// height and width must be set before the animations start below, because they are the
		// animations' end points and would still be 0 otherwise.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		height = displayMetrics.heightPixels;
		width = displayMetrics.widthPixels;

		// The shuffle and round timers start before the animations; the first pictures appear only
		// when the shuffle timer first finishes, two seconds later.
		image_random();
		image_false();
		image_animate_value(floatImage1, -90, 5000);
		image_animate_value(floatImage2, -400, 4000);
		image_animate_value(floatImage3, -30, 6000);
		image_animate_value(floatImage4, -200, 4000);
		image_animate_value(floatImage5, -50, 5000);
		image_animate_value(floatImage6, -600, 6000);
		image_animate_value(floatImage7, -50, 4000);
		image_animate_value(floatImage8, -300, 5000);
		image_animate_value(floatImage9, -30, 6000);
		image_animate_value(floatImage10, -800, 4000);
		cloud_anim(cloudImage1, -1000, 30000);
		star_anim(star1);
		star_anim(star2);
		star_anim(star3);
		star_anim(next);
		star_anim(repeat);

	}

	@Override
	public void onClick(View v) {
		// Only index 0 of images (small_2) counts as the right pick
		switch (v.getId()) {
		// Each tile case checks its own index field, and the overlay shown for a right or wrong
		// pick is hidden one second later in both cases.
		case R.id.imageView1: {
			if (randomIndex0 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		}
		case R.id.imageView2: {
			if (randomIndex1 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		}
		case R.id.imageView3: {
			if (randomIndex2 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		}
		case R.id.imageView4: {
			if (randomIndex3 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		}
		case R.id.imageView5: {
			if (randomIndex4 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		}
		case R.id.imageView6: {
			if (randomIndex5 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		}
		case R.id.imageView7: {
			if (randomIndex6 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		}
		case R.id.imageView8: {
			if (randomIndex7 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		}
		case R.id.imageView9: {
			if (randomIndex8 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		}
		case R.id.imageView10: {
			if (randomIndex9 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		}
		// Moves on to the number-three screen and finishes this one, so back does not return here.
		case R.id.next: {
			Intent next = new Intent(Number_Two_GameScreen.this,
					Number_Three_GameScreen.class);
			startActivity(next);
			finish();
			break;
		}
		// Restarts this same screen with CLEAR_TOP and finishes the current copy, which resets
		// score, stars and timers.
		case R.id.repeat: {
			Intent intent = new Intent(Number_Two_GameScreen.this,
					Number_Two_GameScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Exit me", true);
			startActivity(intent);
			finish();
			break;
		}

		}

	}

	/**
	 * Score can drop below zero, and star is not called here, so stars already shown stay visible
	 * after a wrong pick.
	 */
	public void onclick_wrong() {
		score = score - 1;
		// The sound plays from a new thread pool's worker rather than on the UI thread.
		ExecutorService executor = Executors.newCachedThreadPool();
		executor.execute(new Runnable() {
			public void run() {
				sp.play(wrongSoundId, 1, 1, 0, 0, 1);
			}
		});

		findViewById(R.id.wrong).setVisibility(View.VISIBLE);
	}

	public void onclick_right() {
		score = score + 1;
		ExecutorService executor = Executors.newCachedThreadPool();
		executor.execute(new Runnable() {
			public void run() {
				sp.play(correctSoundId, 1, 1, 0, 0, 1);
			}
		});

		findViewById(R.id.correct).setVisibility(View.VISIBLE);

		// star only runs after a right pick, so the thresholds are checked only when score rises.
		star();
	}

	/**
	 * Thresholds follow the running score, not the count of right picks: right, wrong, right,
	 * right gives 1, 0, 1, 2, so star1 appears on the fourth tap. At 5 the tiles stop responding,
	 * next replaces repeat and the level-up sound plays.
	 */
	public void star() {
		if (score >= 2)
			star1.setVisibility(View.VISIBLE);
		if (score >= 3)
			star2.setVisibility(View.VISIBLE);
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

			ExecutorService executor = Executors.newCachedThreadPool();
			executor.execute(new Runnable() {
				public void run() {
					sp.play(levelUpSoundId, 1, 1, 0, 0, 1);
				}
			});

		}
	}

	/**
	 * super is not called, so back leaves this screen only through the dialog's Yes button.
	 */
	public void onBackPressed() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Are you sure you want to exit");
		// A non-cancelable dialog can be closed only by its buttons, not by back or an outside
		// touch.
		alert.setCancelable(false);
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Number_Two_GameScreen.this.finish();
			}
		});
		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert1 = alert.create();
		alert1.show();
	}

	public void image_random() {

		// The two-second length sets the shuffle interval; the one-second tick does nothing.
		shuffleTimer = new CountDownTimer(2000, 1000) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {

				// Hides the big number on the first shuffle; later shuffles hide an already hidden
				// view.
				bigImage.setVisibility(View.INVISIBLE);

				// nextInt(9) gives 0 to 8, and each tile draws on its own, so one shuffle can put
				// the target on several tiles or on none, with a 1 in 9 chance per tile.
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

				// Restart this timer so the images reshuffle every two seconds
				start();

			}
		}.start();
	}

	/**
	 * Spins the view a full turn each second while moving its y from y_value to the screen height,
	 * both repeating without end.
	 */
	public void image_animate_object(ImageView img, float y_value, int y_duration) {

		ObjectAnimator animc_r = ObjectAnimator.ofFloat(img, "rotation", 0f,
				360f);
		ObjectAnimator animc_y = ObjectAnimator.ofFloat(img, "y", y_value,
				height);

		Log.i("TEST", "Layout width outside : " + width);

		animc_r.setDuration(1000);
		animc_y.setDuration(y_duration);

		AnimatorSet animc = new AnimatorSet();

		animc.play(animc_r).with(animc_y);

		animc.setInterpolator(new LinearInterpolator());
		animc_r.setRepeatCount(ObjectAnimator.INFINITE);
		animc_y.setRepeatCount(ObjectAnimator.INFINITE);
		animc.start();

	}

	public void image_animate_value(final View view, int y_value,
			int y_duration) {

		// The value runs from y_value to the screen width and sets both the vertical offset in
		// pixels and the rotation in degrees. On a 1920-pixel-wide screen, floatImage1 goes from
		// -90 to 1920 in 5000 ms, about 402 pixels and degrees per second, then jumps back.
		animator = ValueAnimator.ofInt(y_value, width);
		animator.setDuration(y_duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				int animatedValue = (int) animation.getAnimatedValue();
				view.setTranslationY(animatedValue);
				view.setRotation(animatedValue);
			}
		});
		animators.add(animator);
		animator.start();

	}

	public void star_anim(ImageView img) {

		// With one value, each animator shrinks from the view's current scale to half size; on
		// each repeat it jumps back and shrinks again, which gives the pulsing effect.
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

	public void cloud_anim(ImageView img, int x_position, int x_dur) {

		// Moves the cloud horizontally from x_position to the right screen edge over x_dur
		// milliseconds, then restarts from x_position.
		cloud = ObjectAnimator.ofFloat(img, "x", x_position, width);
		cloud.setDuration(x_dur);
		cloud.setInterpolator(new LinearInterpolator());
		cloud.setRepeatCount(ObjectAnimator.INFINITE);
		animators.add(cloud);
		cloud.start();

	}

	public void image_click_invisible() {
		// Each tap starts its own timer, so an earlier tap's timer can hide the overlay of a later
		// tap before that overlay has shown for a full second.
		new CountDownTimer(1000, 1000) {

			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				findViewById(R.id.correct).setVisibility(View.INVISIBLE);
				findViewById(R.id.wrong).setVisibility(View.INVISIBLE);

			}
		}.start();

	}

	public void image_false() {
		// Ticks every second for sixty seconds; only the round's end changes game state.
		roundTimer = new CountDownTimer(60000, 1000) {

			public void onTick(long millisUntilFinished) {
				scoreText.setText(getString(R.string.app_score, score));
				// Integer seconds minus one: with 45500 ms left, 45500 / 1000 = 45, so the text
				// shows 44.
				timeText.setText("TIME LEFT= " + (millisUntilFinished / 1000 - 1));

			}

			public void onFinish() {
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

				// At five or more, the score text from the last tick stays and next is already
				// visible from star.
				if (score < 5) {
					scoreText.setText(getString(R.string.try_end, score));

				}

			}
		}.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {

		super.onResume();
	}

	public void onStop() {
		super.onStop();

	}

	public void onDestroy() {
		super.onDestroy();
		// Both timers are cancelled first so their callbacks stop reaching views of a destroyed
		// screen.
		shuffleTimer.cancel();
		roundTimer.cancel();
		for (Animator animation : animators) {
			animation.end();
		}

		if (sp != null) {
			sp.release();
			sp = null;
		}

		// These fields also point to animators in the list, so ending them here repeats the loop
		// above before the references are cleared.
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

		// Only asks the runtime to collect garbage; the call does not guarantee a collection.
		Runtime.getRuntime().gc();
		System.gc();

	}

	/**
	 * Index 0 is the target picture matched in onClick; the rest are distractors, including
	 * small_1.
	 */
	int[] images = { R.drawable.small_2, R.drawable.fruit1, R.drawable.fruit2,
			R.drawable.fruit3, R.drawable.fruit4, R.drawable.fruit5,
			R.drawable.small_1, R.drawable.fruit7, R.drawable.fruit8,
			R.drawable.fruit9 };

}
