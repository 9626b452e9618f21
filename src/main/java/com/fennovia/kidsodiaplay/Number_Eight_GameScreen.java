/*
 * Runs one timed round of a tap-the-matching-picture game for the number eight. onCreate binds ten
 * falling tiles, sounds and animations, then starts two timers: shuffleTimer gives every tile a
 * new random picture every two seconds, and roundTimer counts down sixty seconds and ends the
 * round. onClick judges each tap against the tile's current slot index, changes the score, plays a
 * sound and flashes a correct or wrong mark. star() turns the score into stars and unlocks the
 * next screen at ten, and onDestroy cancels both timers and ends the animators.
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
import android.view.View.OnClickListener;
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

public class Number_Eight_GameScreen extends Activity implements OnClickListener {

	ImageView cloudImage1, cloudImage2, star1, star2, star3, bigImage;

	/**
	 * The randomimage views are looked up with the same ids as the slotImage views, so each pair
	 * is one tile; the shuffle and clickability code uses randomimage, while the falling animation
	 * uses slotImage.
	 */
	ImageView randomimage, randomimage1, randomimage2, randomimage3, randomimage4,
			randomimage5, randomimage6, randomimage7, randomimage8,
			randomimage9, next, repeat;
	ImageView slotImage1, slotImage2, slotImage3, slotImage4, slotImage5,
			slotImage6, slotImage7, slotImage8, slotImage9, slotImage10;
	TextView scoreText, timeText;


	Random random = new Random();
	/**
	 * Net count of right taps minus wrong taps; it can go below zero, and star() reads it after
	 * right taps.
	 */
	int score;
	// The tiles show no picture before the first shuffle, so no index starts on the target (0).
	int slotIndex1 = 1, slotIndex2 = 1, slotIndex3 = 1, slotIndex4 = 1, slotIndex5 = 1, slotIndex6 = 1, slotIndex7 = 1, slotIndex8 = 1, slotIndex9 = 1, slotIndex10 = 1;
	/**
	 * Ids returned by SoundPool.load, passed to play when a tap is judged or the level is cleared.
	 */
	int wrongSoundId,correctSoundId, levelUpSoundId, restartSoundId;
	SoundPool soundPool;
	/**
	 * Screen size in pixels, read in onCreate before any animation is built, because the falling
	 * and cloud animations use width as their end value.
	 */
	int height;
	int width;
	/**
	 * Picture table indexed by the slotIndex fields; index 0 is the target picture matching the
	 * big eight.
	 */
	int[] images = {R.drawable.small_8, R.drawable.fruit1, R.drawable.fruit2, R.drawable.fruit3,
			R.drawable.fruit4, R.drawable.small_9, R.drawable.fruit6, R.drawable.fruit7,
			R.drawable.fruit8, R.drawable.fruit9};

	/**
	 * These fields keep only the most recently created animator of each kind; the animators list
	 * holds every one so onDestroy can end them all.
	 */
	ObjectAnimator scaleDownX, scaleDownY, cloud;
	ValueAnimator animator;
	List<Animator> animators = new ArrayList<Animator>();
	/**
	 * shuffleTimer restarts itself forever and roundTimer runs once for sixty seconds; both must
	 * be cancelled in onDestroy.
	 */
	CountDownTimer shuffleTimer, roundTimer;

	AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.gamescreen_number_one);

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		next = (ImageView) findViewById(R.id.next);
		repeat = (ImageView) findViewById(R.id.repeat);
		slotImage1 = (ImageView) findViewById(R.id.imageView1);
		slotImage2 = (ImageView) findViewById(R.id.imageView2);
		slotImage3 = (ImageView) findViewById(R.id.imageView3);
		slotImage4 = (ImageView) findViewById(R.id.imageView4);
		slotImage5 = (ImageView) findViewById(R.id.imageView5);
		slotImage6 = (ImageView) findViewById(R.id.imageView6);
		slotImage7 = (ImageView) findViewById(R.id.imageView7);
		slotImage8 = (ImageView) findViewById(R.id.imageView8);
		slotImage9 = (ImageView) findViewById(R.id.imageView9);
		slotImage10 = (ImageView) findViewById(R.id.imageView10);
		bigImage = (ImageView) findViewById(R.id.a_middle);
		cloudImage1 = (ImageView) findViewById(R.id.cloud1);
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);
		scoreText = (TextView) findViewById(R.id.timer);
		timeText = (TextView) findViewById(R.id.time_left);
		// The big eight shows the target until the first shuffle hides it two seconds later.
		bigImage.setImageResource(R.drawable.big_8);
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

		// SoundPool.Builder exists from Lollipop on, and older devices use the constructor; both
		// allow one stream, so at most one effect plays at a time.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			soundPool = new SoundPool.Builder().setMaxStreams(1).build();
		}else {
			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		}

		correctSoundId = soundPool.load(this, R.raw.correct, 1);
		wrongSoundId = soundPool.load(this, R.raw.wrong, 1);
		levelUpSoundId = soundPool.load(this, R.raw.levelup, 1);
		restartSoundId = soundPool.load(this, R.raw.restart, 1);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;

		// Both timers start here, and the animations below depend on width having been set above.
		image_random();
		image_false();
		// Each tile gets its own start offset and duration so they fall out of step; for example
		// slotImage2 runs from -400 to width in 4000 ms.
		image_animate_value(slotImage1, -90,5000);
		image_animate_value(slotImage2, -400, 4000);
		image_animate_value(slotImage3, -30, 6000);
		image_animate_value(slotImage4, -200, 4000);
		image_animate_value(slotImage5, -50, 5000);
		image_animate_value(slotImage6, -600, 6000);
		image_animate_value(slotImage7, -50, 4000);
		image_animate_value(slotImage8, -300, 5000);
		image_animate_value(slotImage9, -30, 6000);
		image_animate_value(slotImage10, -800, 4000);
		cloud_anim(cloudImage1, -1000, 30000);
		star_anim(star1);
		star_anim(star2);
		star_anim(star3);
		// The next and repeat buttons pulse the same way as the stars.
		star_anim(next);
		star_anim(repeat);

	}

	@Override
	public void onClick(View v) {
		// Index 0 (small_8) is the correct image; any other index is wrong
		switch(v.getId()){
			// Every tile case follows the same steps: judge the tap by the slot index, then
			// schedule both feedback marks to hide after one second.
			case R.id.imageView1:
				if(slotIndex1 > 0) {
					onclick_wrong();
				} else {
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView2:
				if(slotIndex2 > 0) {
					onclick_wrong();
				} else {
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView3:
				if(slotIndex3 > 0) {
					onclick_wrong();
				} else {
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView4:
				if(slotIndex4 > 0) {
					onclick_wrong();
				} else {
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView5:
				if(slotIndex5 > 0) {
					onclick_wrong();
				} else {
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView6:
				if(slotIndex6 > 0) {
					onclick_wrong();
				} else {
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView7:
				if(slotIndex7 > 0) {
					onclick_wrong();
				} else {
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView8:
				if(slotIndex8 > 0) {
					onclick_wrong();
				} else {
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView9:
				if(slotIndex9 > 0) {
					onclick_wrong();
				} else {
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView10:
				if(slotIndex10 > 0) {
					onclick_wrong();
				} else {
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.next:
				// Goes to the number nine screen and finishes this one so back does not return
				// here.
				Intent next = new Intent(Number_Eight_GameScreen.this, Number_Nine_GameScreen.class);
				startActivity(next);
				finish();
				break;
			case R.id.repeat:
				// Restarts this screen as a new instance: CLEAR_TOP with finish ends the current
				// one, and onCreate resets the score to zero, reshuffles and restarts both timers.
				Intent intent = new Intent(Number_Eight_GameScreen.this, Number_Eight_GameScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Exit me", true);
				startActivity(intent);
				finish();
				break;
		}
	}

	public void onclick_wrong() {
		// There is no floor, so repeated wrong taps drive the score negative.
		score--;
		// The sound is played from a worker thread while the wrong mark is shown on the UI thread.
		ExecutorService exec = Executors.newCachedThreadPool();
		exec.execute(new Runnable() {
			@Override
			public void run() {
				soundPool.play(wrongSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
			}
		});

		findViewById(R.id.wrong).setVisibility(View.VISIBLE);
	}

	public void onclick_right() {

		score++;
		ExecutorService exec = Executors.newCachedThreadPool();
		exec.execute(new Runnable() {
			@Override
			public void run() {
				soundPool.play(correctSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
			}
		});

		findViewById(R.id.correct).setVisibility(View.VISIBLE);
		// star() runs after right taps, so stars already shown stay visible even if later wrong
		// taps lower the score.
		star();
	}

	public void star() {

		// Thresholds are cumulative: at score 8 both star1 and star2 show, and at 10 star3 shows,
		// next appears, repeat hides and every tile stops taking taps. For example, 11 right taps
		// and 1 wrong tap reach 10 on the eleventh right tap.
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

			ExecutorService exec = Executors.newCachedThreadPool();
			exec.execute(new Runnable() {
				@Override
				public void run() {
					soundPool.play(levelUpSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation; setCancelable(false) means only Yes or No closes the dialog,
		// Yes finishes the activity and No just dismisses it.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Are you sure you want to exit");
		alert.setCancelable(false);
		alert.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		alert.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert1 = alert.create();
		alert1.show();
	}

	public void image_random() {
		// A 2000 ms timer with 1000 ms ticks; onTick does nothing, and all the work happens in
		// onFinish.
		shuffleTimer = new CountDownTimer(2000, 1000) {
			public void onTick(long millisUntilFinished) {
			}
			public void onFinish() {
				bigImage.setVisibility(View.INVISIBLE);
				// nextInt(9) gives 0 to 8 and each tile is picked on its own, so one shuffle may
				// show the target on any number of tiles, including none; each tile has a 1 in 9
				// chance.
				slotIndex1 = random.nextInt(9);
				slotIndex2 = random.nextInt(9);
				slotIndex3 = random.nextInt(9);
				slotIndex4 = random.nextInt(9);
				slotIndex5 = random.nextInt(9);
				slotIndex6 = random.nextInt(9);
				slotIndex7 = random.nextInt(9);
				slotIndex8 = random.nextInt(9);
				slotIndex9 = random.nextInt(9);
				slotIndex10 = random.nextInt(9);
				// Each tile's picture comes from the same index that onClick reads, so the
				// judgement matches what is shown until the next shuffle.
				randomimage.setImageResource(images[slotIndex1]);
				randomimage1.setImageResource(images[slotIndex2]);
				randomimage2.setImageResource(images[slotIndex3]);
				randomimage3.setImageResource(images[slotIndex4]);
				randomimage4.setImageResource(images[slotIndex5]);
				randomimage5.setImageResource(images[slotIndex6]);
				randomimage6.setImageResource(images[slotIndex7]);
				randomimage7.setImageResource(images[slotIndex8]);
				randomimage8.setImageResource(images[slotIndex9]);
				randomimage9.setImageResource(images[slotIndex10]);
				// Restart this timer so the images are reshuffled every two seconds
				this.start();
			}
		}.start();
	}

	public void image_animate_object(ImageView img, float y_value, int y_duration) {

		// Spins the view once per second while it falls from y_value to the screen height over
		// y_duration; both parts start together and repeat forever.
		ObjectAnimator animc_r = ObjectAnimator.ofFloat(img, "rotation", 0f, 360f);
		ObjectAnimator animc_y = ObjectAnimator.ofFloat(img, "y", y_value, height);
		Log.i("TEST", "Layout width outside : "+width);
		animc_r.setDuration(1000);
		animc_y.setDuration(y_duration);
		AnimatorSet animc = new AnimatorSet();
		animc.play(animc_r).with(animc_y);
		animc.setInterpolator(new LinearInterpolator());
		animc_r.setRepeatCount(ValueAnimator.INFINITE);
		animc_y.setRepeatCount(ValueAnimator.INFINITE);
		animc.start();
	}

	public void image_animate_value(final View view, int y_value, int y_duration) {
		// One int drives both translationY and rotation, so the tile turns one degree per pixel it
		// moves. For example, slotImage1 goes from -90 to width, so on a 1920-pixel-wide screen it
		// moves 2010 px down in 5000 ms while turning 2010 degrees.
		animator = ValueAnimator.ofInt(y_value, width);
		animator.setDuration(y_duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(
				new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int animatedValue = (Integer)animation.getAnimatedValue();
						view.setTranslationY(animatedValue);
						view.setRotation(animatedValue);
					}
				});
		// Added to the list so onDestroy can end it, since the animator field is overwritten by
		// each call.
		animators.add(animator);
		animator.start();
	}

	public void star_anim(ImageView img) {
		// A single-value ofFloat animates from the view's current scale down to 0.5; with infinite
		// restart repeats, the view shrinks over one second, snaps back and shrinks again.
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
		// Moves the cloud's x from x_position to the right edge over x_dur, then restarts from
		// x_position.
		cloud = ObjectAnimator.ofFloat(img, "x", x_position, width);
		cloud.setDuration(x_dur);
		cloud.setInterpolator(new LinearInterpolator());
		cloud.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(cloud);
		cloud.start();
	}

	public void image_click_invisible() {
		// Each tap starts its own one-second timer that hides both marks whichever was shown, so
		// an earlier tap's timer can hide a later tap's mark early.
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
		roundTimer = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				// Score and time refresh only on ticks, about once per second, so a tap's score
				// change can appear up to a second late.
				scoreText.setText(getString(R.string.app_score,score));
				// The first tick arrives with about 60000 ms left, so the display counts down from
				// 59.
				timeText.setText("TIME LEFT= " + (millisUntilFinished / 1000 - 1));
			}
			public void onFinish() {
				// When the round ends the tiles stop responding but keep falling and reshuffling,
				// and repeat becomes the way to play again.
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
				// At ten or more, star() has already set the win state, so the score text keeps
				// the value from the last tick.
				if (score < 10) {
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
		// shuffleTimer restarts itself in onFinish, so without this cancel it would keep firing
		// and touching views after the screen is gone.
		shuffleTimer.cancel();
		roundTimer.cancel();
		// Ends every registered animator; the null checks below end the latest one held in each
		// field again and clear those fields.
		for (Animator animation : animators) {
			animation.end();
		}

		// release frees the loaded sounds, and the field is set to null so the release happens
		// once.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		if(animator != null) {
			animator.end();
			animator = null;
		}
		if(cloud != null) {
			cloud.end();
			cloud =  null;
		}
		if(scaleDownX != null) {
			scaleDownX.end();
			scaleDownX = null;
		}
		if(scaleDownY != null) {
			scaleDownY.end();
			scaleDownY = null;
		}

		Runtime.getRuntime().gc();
		System.gc();
	}

}
