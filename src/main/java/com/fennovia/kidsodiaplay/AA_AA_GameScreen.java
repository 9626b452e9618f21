/*
 * Runs a timed tap-the-target game screen in landscape. Ten tiles fall and spin on endless
 * animations, and a two-second timer that restarts itself gives each tile a random picture from
 * images, where index 0 is the target. onClick compares the tapped tile's index with 0 to raise or
 * lower score, and star() reveals stars as score grows; at 5 it locks the tiles and shows the next
 * button. A separate sixty-second timer redraws score and time every second, and when it ends it
 * locks the tiles and shows the repeat button. onDestroy cancels both timers, ends the animations
 * and releases the sound pool.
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

public class AA_AA_GameScreen extends Activity implements View.OnClickListener{

	// The tiles show no picture before the first shuffle, so no index starts on the target (0).
	int score, tileIndex0 = 1, tileIndex1 = 1, tileIndex2 = 1, tileIndex3 = 1, tileIndex4 = 1, tileIndex5 = 1, tileIndex6 = 1, tileIndex7 = 1, tileIndex8 = 1, tileIndex9 = 1, height, width;
	/**
	 * One pool that plays at most one stream at a time. onCreate loads four clips into it, and
	 * onDestroy releases it and sets it to null.
	 */
	SoundPool soundPool;
	int correctSoundId, wrongSoundId, levelUpSoundId, restartSoundId;
	TextView scoreText, timeText;
	/**
	 * Each gridTile and the randomTile with the same number are the same view, found by the same
	 * id. The grid fields get the fall animation, while the random fields get pictures, click
	 * listeners and the clickable locks.
	 */
	ImageView nextButton, repeatButton, gridTile1, gridTile2, gridTile3, cloudView1, cloudView2, gridTile4, gridTile5, 
	gridTile6, gridTile7, gridTile8, gridTile9, gridTile10, centerImage, randomTile1, randomTile2, 
	randomTile3, randomTile4, randomTile5, randomTile6, randomTile7, randomTile8, randomTile9, randomTile10, starView1, starView2, starView3;
	/**
	 * Each of these fields keeps only the most recently created animator of its kind. The full set
	 * lives in animators.
	 */
	ObjectAnimator cloud, scaleXAnimator, scaleYAnimator;
	AdView mAdView;
	ValueAnimator animator;
	/**
	 * Every looping animation started by image_animate_value, star_anim and cloud_anim is added
	 * here, so onDestroy can end them all.
	 */
	List<Animator> animators = new ArrayList<Animator>();
	CountDownTimer shuffleTimer, roundTimer;
	/**
	 * Position 0 is the target picture that counts as a right tap. image_random draws indices with
	 * nextInt(9), which gives 0 to 8 and matches these nine entries, so that bound must follow
	 * this array's length.
	 */
	int[] images = {R.drawable.aa_small, R.drawable.flower1, R.drawable.flower2, R.drawable.flower3, R.drawable.a_small,
			 R.drawable.flower5, R.drawable.flower6, R.drawable.flower7, R.drawable.flower8};
	Random random = new Random();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the window rejects it.
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.gamescreen_aa);

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		nextButton = (ImageView) findViewById(R.id.next);
		repeatButton = (ImageView) findViewById(R.id.repeat);
		gridTile1 = (ImageView) findViewById(R.id.imageView1);
		gridTile2 = (ImageView) findViewById(R.id.imageView2);
		gridTile3 = (ImageView) findViewById(R.id.imageView3);
		gridTile4 = (ImageView) findViewById(R.id.imageView4);
		gridTile5 = (ImageView) findViewById(R.id.imageView5);
		gridTile6 = (ImageView) findViewById(R.id.imageView6);
		gridTile7 = (ImageView) findViewById(R.id.imageView7);
		gridTile8 = (ImageView) findViewById(R.id.imageView8);
		gridTile9 = (ImageView) findViewById(R.id.imageView9);
		gridTile10 = (ImageView) findViewById(R.id.imageView10);
		centerImage = (ImageView) findViewById(R.id.a_middle);
		cloudView1 = (ImageView) findViewById(R.id.cloud1);
		starView1 = (ImageView) findViewById(R.id.star1);
		starView2 = (ImageView) findViewById(R.id.star2);
		starView3 = (ImageView) findViewById(R.id.star3);
		scoreText = (TextView) findViewById(R.id.timer);
		timeText = (TextView) findViewById(R.id.time_left);
		centerImage.setImageResource(R.drawable.aa_big);
		nextButton.setOnClickListener(this);
		repeatButton.setOnClickListener(this);

		// These lookups return the same views as gridTile1 to gridTile10 above.
		randomTile1 = (ImageView) findViewById(R.id.imageView1);
		randomTile2 = (ImageView) findViewById(R.id.imageView2);
		randomTile3 = (ImageView) findViewById(R.id.imageView3);
		randomTile4 = (ImageView) findViewById(R.id.imageView4);
		randomTile5 = (ImageView) findViewById(R.id.imageView5);
		randomTile6 = (ImageView) findViewById(R.id.imageView6);
		randomTile7 = (ImageView) findViewById(R.id.imageView7);
		randomTile8 = (ImageView) findViewById(R.id.imageView8);
		randomTile9 = (ImageView) findViewById(R.id.imageView9);
		randomTile10 = (ImageView) findViewById(R.id.imageView10);

		randomTile1.setOnClickListener(this);
		randomTile2.setOnClickListener(this);
		randomTile3.setOnClickListener(this);
		randomTile4.setOnClickListener(this);
		randomTile5.setOnClickListener(this);
		randomTile6.setOnClickListener(this);
		randomTile7.setOnClickListener(this);
		randomTile8.setOnClickListener(this);
		randomTile9.setOnClickListener(this);
		randomTile10.setOnClickListener(this);

		// The Builder exists from API 21 on; older devices use the constructor. Both ways cap the
		// pool at one stream.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			soundPool = new SoundPool.Builder().setMaxStreams(1).build();
		} else {
			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		}

		// load is asynchronous and returns the ids that the later play calls use.
		correctSoundId = soundPool.load(this, R.raw.correct, 1);
		wrongSoundId = soundPool.load(this, R.raw.wrong, 1);
		levelUpSoundId = soundPool.load(this, R.raw.levelup, 1);
		restartSoundId = soundPool.load(this, R.raw.restart, 1);

		// width and height must be read before the animations start, because image_animate_value
		// and cloud_anim use width as their end value.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;

		image_random();
		image_false();
		// Each tile starts above its slot by the given pixel offset and loops down over four to
		// six seconds. The mixed offsets and durations keep the tiles out of step.
		image_animate_value(gridTile1, -90, 5000);
		image_animate_value(gridTile2, -400, 4000);
		image_animate_value(gridTile3, -30, 6000);
		image_animate_value(gridTile4, -200, 4000);
		image_animate_value(gridTile5, -50, 5000);
		image_animate_value(gridTile6, -600, 6000);
		image_animate_value(gridTile7, -50, 4000);
		image_animate_value(gridTile8, -300, 5000);
		image_animate_value(gridTile9, -30, 6000);
		image_animate_value(gridTile10, -800, 4000);
		cloud_anim(cloudView1, -1000, 30000);
		star_anim(starView1);
		star_anim(starView2);
		star_anim(starView3);
		star_anim(nextButton);
		star_anim(repeatButton);
	}
	/**
	 * A tile keeps its index until the next shuffle, so repeated taps on it before then are judged
	 * the same way. Taps during the first two seconds count as wrong, because every index starts
	 * at 1.
	 */
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.imageView1: {
			if(tileIndex0 > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		}
		case R.id.imageView2: {
			if(tileIndex1 > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		}
		case R.id.imageView3: {
			if(tileIndex2 > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		}
		case R.id.imageView4: {
			if(tileIndex3 > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		}
		case R.id.imageView5: {
			if(tileIndex4 > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		}
		case R.id.imageView6: {
			if(tileIndex5 > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		}
		case R.id.imageView7: {
			if(tileIndex6 > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		}
		case R.id.imageView8: {
			if(tileIndex7 > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		}
		case R.id.imageView9: {
			if(tileIndex8 > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		}
		case R.id.imageView10: {
			if(tileIndex9 > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		}
		// Finishing here means the back button does not return to this round.
		case R.id.next: {
			Intent next = new Intent(this, AA_Harsei_GameScreen.class);
			startActivity(next);
			finish();
			break;
		}
		// Starting a fresh copy and finishing this one runs onCreate again, so score, timers and
		// animations all begin anew.
		case R.id.repeat: {
			Intent intent = new Intent(this, AA_AA_GameScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Exit me", true);
			startActivity(intent);
			finish(); 
			break;
		}
		}
	}
	/**
	 * score has no lower bound, so enough wrong taps make it negative. The sound is played on a
	 * thread from a newly made cached pool.
	 */
	public void onclick_wrong() {
		score--;
		Executors.newCachedThreadPool().execute(new Runnable() {
			public void run() {
				soundPool.play(wrongSoundId, 1, 1, 0, 0, 1);
			}
		});
		// The overlay stays visible until the timer from image_click_invisible hides it.
		findViewById(R.id.wrong).setVisibility(View.VISIBLE);
	}
	/**
	 * star is called only from here, so stars appear as score rises and stay visible if later
	 * wrong taps lower it.
	 */
	public void onclick_right() {
		score++;
		Executors.newCachedThreadPool().execute(new Runnable() {
			public void run() {
				soundPool.play(correctSoundId, 1, 1, 0, 0, 1);
			}
		});
		findViewById(R.id.correct).setVisibility(View.VISIBLE);
		star();
	}

	/**
	 * Example: two right taps give score 2 and show star1. A wrong tap drops it to 1 and star1
	 * stays. Two more right taps reach 3 and show star2, and two after that reach 5.
	 */
	public void star() {
		if (score >= 2 ) {
			starView1.setVisibility(View.VISIBLE);
		}
		if (score >= 3 ) {
			starView2.setVisibility(View.VISIBLE);
		}
		if (score >= 5 ) {
			starView3.setVisibility(View.VISIBLE);
			findViewById(R.id.next).setVisibility(View.VISIBLE);
			findViewById(R.id.repeat).setVisibility(View.INVISIBLE);
			// Locking every tile ends play before the round timer runs out.
			randomTile1.setClickable(false);
			randomTile2.setClickable(false);
			randomTile3.setClickable(false);
			randomTile4.setClickable(false);
			randomTile5.setClickable(false);
			randomTile6.setClickable(false);
			randomTile7.setClickable(false);
			randomTile8.setClickable(false);
			randomTile9.setClickable(false);
			randomTile10.setClickable(false);
			Executors.newCachedThreadPool().execute(new Runnable() {
				public void run() {
					soundPool.play(levelUpSoundId, 1, 1, 0, 0, 1);
				}
			});
		}
	}
	/**
	 * Asks before leaving. The dialog cannot be dismissed by tapping outside it. Yes finishes the
	 * activity and No only closes the dialog.
	 */
	public void onBackPressed() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Are you sure you want to exit");
		alert.setCancelable(false);
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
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
	/**
	 * The 2000 ms timer does no work per tick. onFinish shuffles and then calls this.start(), so a
	 * reshuffle happens every two seconds until onDestroy cancels it.
	 */
	public void image_random() {
		shuffleTimer = new CountDownTimer(2000, 1000) {
			public void onTick(long millisUntilFinished) {}
			public void onFinish() {
				// This hides the large center picture after the first two seconds. Later shuffles
				// repeat the call with no visible change.
				centerImage.setVisibility(View.INVISIBLE);
				// The draws are independent, each tile with a 1 in 9 chance of the target, so one
				// shuffle can show zero, one or several targets.
				tileIndex0 = random.nextInt(9);
				tileIndex1 = random.nextInt(9);
				tileIndex2 = random.nextInt(9);
				tileIndex3 = random.nextInt(9);
				tileIndex4 = random.nextInt(9);
				tileIndex5 = random.nextInt(9);
				tileIndex6 = random.nextInt(9);
				tileIndex7 = random.nextInt(9);
				tileIndex8 = random.nextInt(9);
				tileIndex9 = random.nextInt(9);
				randomTile1.setImageResource(images[tileIndex0]);
				randomTile2.setImageResource(images[tileIndex1]);
				randomTile3.setImageResource(images[tileIndex2]);
				randomTile4.setImageResource(images[tileIndex3]);
				randomTile5.setImageResource(images[tileIndex4]);
				randomTile6.setImageResource(images[tileIndex5]);
				randomTile7.setImageResource(images[tileIndex6]);
				randomTile8.setImageResource(images[tileIndex7]);
				randomTile9.setImageResource(images[tileIndex8]);
				randomTile10.setImageResource(images[tileIndex9]);
				this.start();
			}
		}.start();
	}
	/**
	 * Spins img once per second while moving its absolute y from y_value to the screen height over
	 * y_duration, and both loop. Unlike the other helpers, it does not add its set to animators.
	 */
	public void image_animate_object(ImageView img, float y_value, int y_duration) {
		ObjectAnimator animc_r = ObjectAnimator.ofFloat(img, "rotation", 0, 360);
		ObjectAnimator animc_y = ObjectAnimator.ofFloat(img,"y", y_value, height);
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
	/**
	 * One value drives both translationY in pixels and rotation in degrees. Example: gridTile2
	 * runs from -400 to a width of 1920 over 4000 ms. At 2000 ms the value is 760, so the tile is
	 * 760 px down and turned 760 degrees. Each repeat jumps back to the start value.
	 */
	public void image_animate_value(final View view, int y_value, int y_duration) {
		animator = ValueAnimator.ofInt(y_value, width);
		animator.setDuration(y_duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				final int animatedValue = (Integer) animation.getAnimatedValue();
				view.setTranslationY(animatedValue);
				view.setRotation(animatedValue);
			}
		});
		animators.add(animator);
		animator.start();
	}
	/**
	 * With a single target value, each scale runs from the view's current scale to 0.5 over one
	 * second. It then restarts, which gives a looping pulse.
	 */
	public void star_anim(ImageView img) {
		scaleXAnimator = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
		scaleYAnimator = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
		scaleXAnimator.setDuration(1000);
		scaleYAnimator.setDuration(1000);
		AnimatorSet scaleDown = new AnimatorSet();
		scaleDown.play(scaleXAnimator).with(scaleYAnimator);
		scaleDown.setInterpolator(new LinearInterpolator());
		scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
		scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(scaleDown);
		scaleDown.start();
	}
	/**
	 * Slides img horizontally from x_position to the screen width over x_dur milliseconds, and
	 * loops.
	 */
	public void cloud_anim(ImageView img, int x_position, int x_dur) {
		cloud = ObjectAnimator.ofFloat(img, "x", x_position, width);
		cloud.setDuration(x_dur);
		cloud.setInterpolator(new LinearInterpolator());
		cloud.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(cloud);
		cloud.start();
	}
	/**
	 * Each tap starts its own one-second timer. A timer from an earlier tap can therefore hide the
	 * overlay of a later tap before that overlay has shown for a full second.
	 */
	public void image_click_invisible() {
		new CountDownTimer(1000, 1000) {
			public void onTick(long millisUntilFinished) {}
			public void onFinish() {
				findViewById(R.id.correct).setVisibility(View.INVISIBLE);
				findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
			}
		}.start();
	}
	/**
	 * Each tick redraws the score text, since onclick_right and onclick_wrong change score without
	 * updating the view.
	 */
	public void image_false() {
		roundTimer = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				scoreText.setText(getString(R.string.app_score, score));
				// Example: a tick with 59,400 ms left shows 59400 / 1000 - 1 = 58.
				timeText.setText("TIME LEFT= " + (millisUntilFinished / 1000 - 1));
			}
			// The tiles are locked and repeat is shown even if score already reached 5. try_end
			// replaces the text only below 5; otherwise the last tick's score text stays.
			public void onFinish() {
				randomTile1.setClickable(false);
				randomTile2.setClickable(false);
				randomTile3.setClickable(false);
				randomTile4.setClickable(false);
				randomTile5.setClickable(false);
				randomTile6.setClickable(false);
				randomTile7.setClickable(false);
				randomTile8.setClickable(false);
				randomTile9.setClickable(false);
				randomTile10.setClickable(false);
				findViewById(R.id.repeat).setVisibility(View.VISIBLE);
				if (score < 5) {
					scoreText.setText(getString(R.string.try_end, score));
				}
			}
		}.start();
	}
	/**
	 * These lifecycle overrides only call super. Timers and animations keep running while the
	 * activity is paused or stopped.
	 */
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
		// Both timers are always set by onCreate. Cancelling them stops the shuffle from
		// restarting itself and the round from firing after the views are gone.
		shuffleTimer.cancel();
		roundTimer.cancel();
		// Ending every looping animator stops its update listener from moving views after destroy.
		for (Animator animation : animators) {
			animation.end();
		}
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		// These single fields point at the last animator of each kind. Ending them and setting
		// them to null drops the activity's references to them.
		if (animator != null) {
			animator.end();
			animator = null;
		}
		if (cloud != null) {
			cloud.end();
			cloud = null;
		}
		if (scaleXAnimator != null) {
			scaleXAnimator.end();
			scaleXAnimator = null;
		}
		if (scaleYAnimator != null) {
			scaleYAnimator.end();
			scaleYAnimator = null;
		}
		// These calls only request a collection, and the runtime may ignore them.
		Runtime.getRuntime().gc();
		System.gc();
	}
}
