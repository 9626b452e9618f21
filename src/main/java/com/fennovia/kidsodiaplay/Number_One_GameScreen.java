/*
 * Runs a timed tap game in landscape: ten tiles drift and spin across the screen while a shuffle
 * timer redraws them every two seconds from the images array, and tapping a tile whose index is 0
 * scores a point while any other tile costs one. onCreate binds the views, loads four sounds into
 * a single-stream SoundPool, measures the screen, then starts the shuffle timer, the 60-second
 * round timer and the endless animations, which it collects in animators. The shared choice fields
 * link the shuffle to onClick, and the shared score links onClick to star and to the round timer's
 * display. Reaching a score of 5 shows the next button and locks the tiles, while the end of the
 * round locks them and shows repeat. onDestroy cancels both timers, ends every animator recorded
 * in animators and releases the sound pool.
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

public class Number_One_GameScreen extends Activity implements
		View.OnClickListener {

	// The tiles show no picture before the first shuffle, so no index starts on the target (0).
	int choice0 = 1, choice1 = 1, choice2 = 1, choice3 = 1, choice4 = 1, choice5 = 1, choice6 = 1, choice7 = 1,
			choice8 = 1, choice9 = 1;

	/**
	 * Index 0 is the target image, the only index onClick counts as right; indexes 1 and up are
	 * distractors.
	 */
	int images[] = { R.drawable.small_1, R.drawable.fruit1, R.drawable.fruit2,
			R.drawable.fruit3, R.drawable.fruit4, R.drawable.fruit5,
			R.drawable.fruit6, R.drawable.fruit7, R.drawable.fruit8,
			R.drawable.fruit9 };
	/**
	 * Shared by every shuffle, and each tile draws its own index, so one shuffle may give the
	 * target to several tiles or to none.
	 */
	Random ran = new Random();
	/**
	 * Click targets judged by choice0 to choice9; they are bound to the same imageView1 to
	 * imageView10 views as firstImage to tenthImage, so the animated tiles are the tappable ones.
	 */
	ImageView randomimage, randomimage1, randomimage2, randomimage3,
			randomimage4, randomimage5, randomimage6, randomimage7,
			randomimage8, randomimage9;
	ImageView firstImage, secondImage, thirdImage, fourthImage, fifthImage,
			sixthImage, seventhImage, eighthImage, ninthImage, tenthImage,
			bigImage, cloudImage1, cloudImage2, next, repeat;

	// Animation
	ImageView star1, star2, star3;
	/**
	 * Holds only the animator most recently made by image_animate_value.
	 */
	ValueAnimator animator;
	/**
	 * Every endless animation started by image_animate_value, star_anim and cloud_anim is added
	 * here so onDestroy can end them all.
	 */
	List<Animator> animators = new ArrayList<Animator>();
	/**
	 * Both timers are created once in onCreate; shuffleTimer keeps the same object each time it
	 * restarts itself.
	 */
	CountDownTimer shuffleTimer, roundTimer;
	ObjectAnimator cloud, scaleDownX, scaleDownY;
	AdView mAdView;

	TextView scoreText, timeText;
	int correctSoundId, wrongSoundId, levelUpSoundId, restartSoundId;
	SoundPool sp;

	/**
	 * score starts at 0 and can go below zero because each wrong tap subtracts one; width and
	 * height are the display size in pixels.
	 */
	int score, width, height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature must be requested before setContentView, so this step comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.gamescreen_number_one);

		// Google AD
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Find views from XML
		next = (ImageView) findViewById(R.id.next);
		repeat = (ImageView) findViewById(R.id.repeat);

		// For animation
		firstImage = (ImageView) findViewById(R.id.imageView1);
		secondImage = (ImageView) findViewById(R.id.imageView2);
		thirdImage = (ImageView) findViewById(R.id.imageView3);
		fourthImage = (ImageView) findViewById(R.id.imageView4);
		fifthImage = (ImageView) findViewById(R.id.imageView5);
		sixthImage = (ImageView) findViewById(R.id.imageView6);
		seventhImage = (ImageView) findViewById(R.id.imageView7);
		eighthImage = (ImageView) findViewById(R.id.imageView8);
		ninthImage = (ImageView) findViewById(R.id.imageView9);
		tenthImage = (ImageView) findViewById(R.id.imageView10);
		bigImage = (ImageView) findViewById(R.id.a_middle);
		cloudImage1 = (ImageView) findViewById(R.id.cloud1);
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);
		bigImage.setImageResource(R.drawable.big_1);

		scoreText = (TextView) findViewById(R.id.timer);
		timeText = (TextView) findViewById(R.id.time_left);

		// Set onClick view
		next.setOnClickListener(this);
		repeat.setOnClickListener(this);

		// Find views from XML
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

		// Set onClick view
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

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			// With one stream, a new sound can cut off one still playing, so quick taps may hear
			// only the latest.
			sp = new SoundPool.Builder().setMaxStreams(1).build();
		} else
			sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		correctSoundId = sp.load(this, R.raw.correct, 1);
		wrongSoundId = sp.load(this, R.raw.wrong, 1);
		levelUpSoundId = sp.load(this, R.raw.levelup, 1);
		restartSoundId = sp.load(this, R.raw.restart, 1);

		// Measured before the animations start, because image_animate_value and cloud_anim use
		// width as their end value; with width still 0 every tile would animate towards 0.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		height = displayMetrics.heightPixels;
		width = displayMetrics.widthPixels;

		// Both timers start together, so the first shuffle lands two seconds into the 60-second
		// round.
		image_random();
		image_false();

		// Each tile gets its own start offset and period so the ten tiles move out of step; e.g.
		// firstImage goes from -90 to width in 5000 ms, then jumps back and repeats.
		image_animate_value(firstImage, -90, 5000);
		image_animate_value(secondImage, -400, 4000);
		image_animate_value(thirdImage, -30, 6000);
		image_animate_value(fourthImage, -200, 4000);
		image_animate_value(fifthImage, -50, 5000);
		image_animate_value(sixthImage, -600, 6000);
		image_animate_value(seventhImage, -50, 4000);
		image_animate_value(eighthImage, -300, 5000);
		image_animate_value(ninthImage, -30, 6000);
		image_animate_value(tenthImage, -800, 4000);
		cloud_anim(cloudImage1, -1000, 30000);
		star_anim(star1);
		star_anim(star2);
		star_anim(star3);
		star_anim(next);
		star_anim(repeat);
	}

	@Override
	public void onClick(View v) {
		// Compare the right answer
		switch (v.getId()) {
		case R.id.imageView1:
			// Before the first shuffle every index is 1, so a tap in the first two seconds always
			// costs a point. Each case shows a mark that image_click_invisible hides one second
			// later.
			if (choice0 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView10:
			if (choice9 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView2:
			if (choice1 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView3:
			if (choice2 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView4:
			if (choice3 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView5:
			if (choice4 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView6:
			if (choice5 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView7:
			if (choice6 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView8:
			if (choice7 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView9:
			if (choice8 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		// finish takes this screen off the back stack, so going back from the next level does not
		// return here.
		case R.id.next:
			Intent next = new Intent(Number_One_GameScreen.this,
                    Number_Two_GameScreen.class);
			startActivity(next);
			finish();
			break;
		// Starts a fresh copy of this screen with score 0 and new timers, then finishes this one,
		// whose onDestroy stops its timers and animations.
		case R.id.repeat:
			Intent intent = new Intent(Number_One_GameScreen.this,
                    Number_One_GameScreen.class);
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
		// When player selects the wrong image
		score--;
		// sp.play is called from a pool thread rather than the UI thread; the wrong mark stays
		// visible until image_click_invisible hides it.
		ExecutorService es = Executors.newCachedThreadPool();
		es.execute(new Runnable() {
			@Override
			public void run() {
				sp.play(wrongSoundId, 1, 1, 0, 0, 1);
			}
		});
		findViewById(R.id.wrong).setVisibility(View.VISIBLE);
	}

	public void onclick_right() {
		// When player selects the right image
		score++;
		ExecutorService es = Executors.newCachedThreadPool();
		es.execute(new Runnable() {
			@Override
			public void run() {
				sp.play(correctSoundId, 1, 1, 0, 0, 1);
			}
		});
		findViewById(R.id.correct).setVisibility(View.VISIBLE);
		// star runs only after a right tap, so stars appear as the score rises but are never
		// hidden when it falls.
		star();
	}

	public void star() {
		// Show stars according to the score
		if (score >= 2) {
			star1.setVisibility(View.VISIBLE);
		}
		if (score >= 3) {
			star2.setVisibility(View.VISIBLE);
		}
		if (score >= 5) {
			star3.setVisibility(View.VISIBLE);
			// From here the tiles take no taps and repeat is hidden, but the round timer keeps
			// running; its onFinish later shows repeat again and, with the score at 5 or more,
			// leaves the score text as it is.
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

			ExecutorService es = Executors.newCachedThreadPool();
			es.execute(new Runnable() {
				@Override
				public void run() {
					sp.play(levelUpSoundId, 1, 1, 0, 0, 1);
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// Prompt when player pressed on the back button
		AlertDialog.Builder alert = new AlertDialog.Builder(
				Number_One_GameScreen.this);
		alert.setMessage("Are you sure you want to exit");
		// Not cancelable, so tapping outside or pressing back does not dismiss it; only Yes or No
		// closes it.
		alert.setCancelable(false);
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Yes finishes the activity directly instead of calling super.onBackPressed.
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

	public void image_random() {
		// Wait 2 sec, then show random images; the timer restarts itself
		shuffleTimer = new CountDownTimer(2000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				// The big picture set in onCreate is hidden when the first shuffle fires and stays
				// hidden.
				bigImage.setVisibility(View.INVISIBLE);
				// Random image index
				choice0 = ran.nextInt(9);
				choice1 = ran.nextInt(9);
				choice2 = ran.nextInt(9);
				choice3 = ran.nextInt(9);
				choice4 = ran.nextInt(9);
				choice5 = ran.nextInt(9);
				choice6 = ran.nextInt(9);
				choice7 = ran.nextInt(9);
				choice8 = ran.nextInt(9);
				choice9 = ran.nextInt(9);

				randomimage.setImageResource(images[choice0]);
				randomimage1.setImageResource(images[choice1]);
				randomimage2.setImageResource(images[choice2]);
				randomimage3.setImageResource(images[choice3]);
				randomimage4.setImageResource(images[choice4]);
				randomimage5.setImageResource(images[choice5]);
				randomimage6.setImageResource(images[choice6]);
				randomimage7.setImageResource(images[choice7]);
				randomimage8.setImageResource(images[choice8]);
				randomimage9.setImageResource(images[choice9]);

				// The reshuffle repeats every two seconds until onDestroy cancels it; the end of
				// the round does not stop it.
				start();
			}
		}.start();
	}

	public void image_animate_object(ImageView img, float y_value,
			int y_duration) {
		// Pairs a one-second spin with a fall from y_value to the screen height over y_duration
		// ms, both set to repeat forever.
		ObjectAnimator animc_r = ObjectAnimator.ofFloat(img, "rotation", 0f,
				360f);
		@SuppressLint("ObjectAnimatorBinding")
		ObjectAnimator animc_y = ObjectAnimator.ofFloat(img, "y", y_value,
				height);
		Log.i("TEST", "Layout width outside : " + width);
		animc_r.setDuration(1000);
		animc_y.setDuration(y_duration);
		AnimatorSet animc = new AnimatorSet();
		animc.play(animc_r).with(animc_y);
		animc.setInterpolator(new LinearInterpolator());
		animc_r.setRepeatCount(ValueAnimator.INFINITE);
		animc_y.setRepeatCount(ValueAnimator.INFINITE);
		animc.start();
	}

	public void image_animate_value(final View view, int y_value,
			int y_duration) {
		// The field keeps only the last animator started; onDestroy ends them all through
		// animators.
		animator = ValueAnimator.ofInt(y_value, width);
		animator.setDuration(y_duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The cast holds because ofInt produces Integer values.
				int animatedValue = (int) animation.getAnimatedValue();
				view.setTranslationY(animatedValue);
				view.setRotation(animatedValue);
			}
		});
		animators.add(animator);
		animator.start();
	}

	public void star_anim(ImageView img) {
		// Only the 0.5 end value is given, so each run scales down to half from the scale the view
		// has when the set starts, then restarts from there; the fields keep just the last pair
		// made.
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
		// The cloud moves from x -1000 to the screen width over the given duration, e.g. 30
		// seconds in onCreate, then jumps back and repeats.
		cloud = ObjectAnimator.ofFloat(img, "x", x_position, width);
		cloud.setDuration(x_dur);
		cloud.setInterpolator(new LinearInterpolator());
		cloud.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(cloud);
		cloud.start();

	}

	public void image_click_invisible() {
		// Hide the correct or wrong mark after 1 sec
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
		// Timer to play the game
		roundTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				scoreText.setText(getString(R.string.app_score, score) );
				timeText.setText("TIME LEFT= " + ((millisUntilFinished / 1000) - 1));

			}

			@Override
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

				// Below 5 the text changes to the try-again message; at 5 or more the last score
				// text stays.
				if (score < 5)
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
		// Both timers exist here because onCreate creates them; cancelling stops the shuffle timer
		// from restarting itself and updating the views of a finished screen.
		shuffleTimer.cancel();
		roundTimer.cancel();
		// end moves each animation to its final value and stops its repeats.
		for (Animator animation : animators) {
			animation.end();
		}
		if (sp != null) { // If the sp != NULL it will release all info
							// and clear it out
			sp.release();
			sp = null;
		}
		if (animator != null)
			animator.end();
		// The fields are cleared so the finished activity no longer refers to its animators.
		animator = null;
		if (cloud != null)
			cloud.end();
		cloud = null;
		if (scaleDownX != null)
			scaleDownX.end();
		scaleDownX = null;
		if (scaleDownY != null)
			scaleDownY.end();
		scaleDownY = null;
		Runtime.getRuntime().gc();
		System.gc();
	}

}
