/*
 * Runs a one-minute tap game on ten tiles. The tiles fall down the screen while stars, a cloud and
 * the next and repeat buttons pulse or drift. A two-second timer repeats itself, each time giving
 * every tile a random picture index; tapping a tile whose index is 0 adds a point and tapping any
 * other tile takes one away. Reaching 5 points shows the next button and locks the tiles. When the
 * 60-second round timer ends, the tiles are locked either way and the repeat button appears. All
 * animators go into one shared list so onDestroy can end them, along with the timers and the
 * SoundPool.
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

public class Count_One_GameScreen extends Activity implements View.OnClickListener {
	/**
	 * The randomimage fields are looked up by the same view ids as tile1 to tile10, so each pair
	 * points at one view: randomimage is tile1 and randomimage9 is tile10.
	 */
	ImageView randomimage, randomimage1, randomimage2, randomimage3,
			randomimage4, randomimage5, randomimage6, randomimage7,
			randomimage8, randomimage9, repeat, next;
	ImageView star1, star2, star3, cloud1, cloud2, tile1, tile2, tile3, tile4,
			tile5, tile6, tile7, tile8, tile9, tile10, middleImage;
	TextView scoreText, timeText;
	/**
	 * Goes up by one on a right tap and down by one on a wrong tap, with no floor, so it can
	 * become negative.
	 */
	int score = 0;
	int height;
	ObjectAnimator scaleDownY, scaleDownX, cloud;
	ValueAnimator animator;
	/**
	 * Holds every animator set or object animator started by image_animate_object, star_anim and
	 * cloud_anim, so onDestroy can end them all in one loop.
	 */
	List<Animator> animators = new ArrayList<Animator>();
	CountDownTimer shuffleTimer, roundTimer;
	int width;
	Random ran = new Random();

	/**
	 * Each randomIndex field holds the images index shown on the matching tile. A value of 0 marks
	 * a correct tile. Until the first reshuffle, every field keeps its start value of 1.
	 */
	int randomIndex1=1;

	int randomIndex2=1;

	int randomIndex3=1;

	int randomIndex4=1;

	int randomIndex5=1;

	int randomIndex6=1;

	int randomIndex7=1;

	int randomIndex8=1;

	int randomIndex9=1;

	int randomIndex10=1;

	SoundPool soundPool;
	int correctSoundId;
	int wrongSoundId;
	int levelUpSoundId;
	int restartSoundId;
	/**
	 * Indexed by the randomIndex fields, which ran.nextInt(9) always keeps in 0 to 8, matching the
	 * nine entries. Only index 0 counts as a right tap.
	 */
	int[] images = { R.drawable.one, R.drawable.two, R.drawable.three,
			R.drawable.four, R.drawable.five, R.drawable.six,
			R.drawable.seven, R.drawable.eight, R.drawable.nine };

	AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.gamescreen_count_one);

		/*
		 * ads
		 */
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
		middleImage = (ImageView) findViewById(R.id.a_middle);
		cloud1 = (ImageView) findViewById(R.id.cloud1);
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);
		scoreText = (TextView) findViewById(R.id.timer);
		timeText = (TextView) findViewById(R.id.time_left);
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
		// Fills the centre image until the first shuffle ends, when onFinish hides it.
		middleImage.setImageResource(R.drawable.number_1);
		// SoundPool.Builder needs API 21. Older devices use the deprecated constructor, with one
		// stream on the music channel in both cases.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			SoundPool.Builder builder = new SoundPool.Builder();
			builder.setMaxStreams(1);
			soundPool = builder.build();
		} else {
			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		}

		// load runs asynchronously, so a play call made before loading finishes may produce no
		// sound.
		correctSoundId = soundPool.load(this, R.raw.correct, 1);
		wrongSoundId = soundPool.load(this, R.raw.wrong, 1);
		levelUpSoundId = soundPool.load(this, R.raw.levelup, 1);
		restartSoundId = soundPool.load(this, R.raw.restart, 1);
		// Screen size must be read before the animation calls below, because they use height and
		// width as the end point of the falls and of the cloud's path.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		width = dm.widthPixels;
		// Starts the self-repeating shuffle and the 60-second round before the animations. Until
		// the first shuffle ends, every index is 1, so any tap in the first two seconds scores as
		// wrong.
		image_random();
		image_false();
		// Each tile gets its own start height and fall duration; for example, tile4 starts 150 px
		// above the top and takes 6000 ms to reach the screen height.
		image_animate_object(tile1, -10, 2000);
		image_animate_object(tile2, -100, 3000);
		image_animate_object(tile3, -70, 5000);
		image_animate_object(tile4, -150, 6000);
		image_animate_object(tile5, -80, 4000);
		image_animate_object(tile6, -200, 3000);
		image_animate_object(tile7, -150, 2000);
		image_animate_object(tile8, -90, 3000);
		image_animate_object(tile9, -70, 5000);
		image_animate_object(tile10, -100, 2000);
		cloud_anim(cloud1, -1000, 30000);
		star_anim(star1);
		star_anim(star2);
		star_anim(star3);
		star_anim(next);
		star_anim(repeat);

	}

	@Override
	public void onClick(View v) {
		Intent i;
		// In each tile case, an index above 0 means a wrong tap. After right or wrong,
		// image_click_invisible hides the feedback image one second later.
		switch (v.getId()) {
		case R.id.imageView1:
			if (randomIndex1 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView2:
			if (randomIndex2 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView3:
			if (randomIndex3 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView4:
			if (randomIndex4 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView5:
			if (randomIndex5 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView6:
			if (randomIndex6 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView7:
			if (randomIndex7 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView8:
			if (randomIndex8 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView9:
			if (randomIndex9 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		case R.id.imageView10:
			if (randomIndex10 > 0)
				onclick_wrong();
			else
				onclick_right();
			image_click_invisible();
			break;
		// Opens the next counting screen and closes this one, so back does not return here.
		case R.id.next:
			i = new Intent(this, Count_Two_GameScreen.class);
			startActivity(i);
            finish();
			break;
		// Starts a fresh copy of this screen and finishes the current one, which resets the score,
		// the timers and the animations.
		case R.id.repeat:
			i = new Intent(this, Count_One_GameScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("Exit me", true);
			startActivity(i);
            finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the wrong mark, which image_click_invisible hides again after one second.
	 */
	public void onclick_wrong() {
		score--;
		// A new cached thread pool is built for each tap only to make the play call off the UI
		// thread.
		Executors.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				soundPool.play(wrongSoundId, 1, 1, 0, 0, 1);
			}
		});
		findViewById(R.id.wrong).setVisibility(View.VISIBLE);

	}

	/**
	 * Like onclick_wrong but adds a point, then calls star so the star thresholds are checked
	 * after every right tap.
	 */
	public void onclick_right() {
		score++;
		Executors.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				soundPool.play(correctSoundId, 1, 1, 0, 0, 1);
			}
		});
		findViewById(R.id.correct).setVisibility(View.VISIBLE);
		star();
	}

	/**
	 * The thresholds are cumulative: at 2 points star1 shows, at 3 star2 also shows, and from 5 on
	 * the round counts as won. A score that drops again does not hide stars already shown.
	 */
	public void star() {
		if(score >= 2){
			star1.setVisibility(View.VISIBLE);
		}
		if(score >= 3){
			star2.setVisibility(View.VISIBLE);
		}
		// This branch runs on every right tap while score is 5 or more, so the level-up sound can
		// play more than once. Wrong taps cannot reach it, because locking the tiles stops further
		// taps.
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
			Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    soundPool.play(levelUpSoundId, 1, 1, 0, 0, 1);
                }
            });
		}

	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Are you sure you want to exit");
		// Not cancelable, so only Yes or No can close the dialog; Yes finishes the activity.
		alert.setCancelable(false);
		alert.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();

					}
				});

		alert.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();

					}
				});
		AlertDialog alert1 = alert.create();
		alert1.show();
	}

	/**
	 * The timer is stored in shuffleTimer so onDestroy can cancel it.
	 */
	public void image_random() {
		shuffleTimer = new CountDownTimer(2000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				middleImage.setVisibility(View.INVISIBLE);
				// nextInt(9) gives 0 to 8, so each tile has a one in nine chance of being a right
				// tile, and a round may have none or several.
				randomIndex1 = ran.nextInt(9);

				randomIndex2 = ran.nextInt(9);

				randomIndex3 = ran.nextInt(9);

				randomIndex4 = ran.nextInt(9);

				randomIndex5 = ran.nextInt(9);

				randomIndex6 = ran.nextInt(9);

				randomIndex7 = ran.nextInt(9);

				randomIndex8 = ran.nextInt(9);

				randomIndex9 = ran.nextInt(9);

				randomIndex10 = ran.nextInt(9);
				randomimage.setImageResource(images[randomIndex1]);
				randomimage1.setImageResource(images[randomIndex2]);
				randomimage2.setImageResource(images[randomIndex3]);
				randomimage3.setImageResource(images[randomIndex4]);
				randomimage4.setImageResource(images[randomIndex5]);
				randomimage5.setImageResource(images[randomIndex6]);
				randomimage6.setImageResource(images[randomIndex7]);
				randomimage7.setImageResource(images[randomIndex8]);
				randomimage8.setImageResource(images[randomIndex9]);
				randomimage9.setImageResource(images[randomIndex10]);
				// This start() is the timer's own method, so after each two-second run the shuffle
				// begins again, reshuffling every two seconds until onDestroy cancels it.
				start();
			}

		}.start();
	}

	/**
	 * Moves the view's y from y_value down to the screen height and repeats forever at a steady
	 * speed. A second set shrinks it to half size over 2000 ms and also repeats.
	 */
	public void image_animate_object(ImageView img, float y_value, int y_duration) {

		ObjectAnimator imageViewObjectAnimatora = ObjectAnimator.ofFloat(img,
				"y", y_value, height);
		Log.i("TEST", "Layout width outside : " + width);
		imageViewObjectAnimatora.setDuration(y_duration);
		imageViewObjectAnimatora.setInterpolator(new LinearInterpolator());
		imageViewObjectAnimatora.setRepeatCount(ObjectAnimator.INFINITE);
		animators.add(imageViewObjectAnimatora);
		imageViewObjectAnimatora.start();
		// With only an end value, ofFloat starts from the view's current scale, which is 1 at this
		// point.
		ObjectAnimator scaleDownXa = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
		ObjectAnimator scaleDownYa = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
		scaleDownXa.setDuration(2000);
		scaleDownYa.setDuration(2000);

		AnimatorSet scaleDowna = new AnimatorSet();
		scaleDowna.play(scaleDownXa).with(scaleDownYa);
		scaleDowna.setInterpolator(new LinearInterpolator());
		scaleDownXa.setRepeatCount(ObjectAnimator.INFINITE);
		scaleDownYa.setRepeatCount(ObjectAnimator.INFINITE);
		animators.add(scaleDowna);
		scaleDowna.start();
	}

	/**
	 * Steps an integer from y_value to the screen width and uses it as both the downward offset
	 * and the scale. The scale comes from integer division, so a value of 25 gives a scale of 2
	 * and any value from 0 to 9 gives 0.
	 */
	public void image_animate_value(final View view, int y_value,
			int y_duration) {
		animator = ValueAnimator.ofInt(y_value, width);
		animator.setDuration(y_duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer animatedValue = (Integer) animation.getAnimatedValue();
				view.setTranslationY(animatedValue);
				view.setScaleX(animatedValue / 10);
				view.setScaleY(animatedValue / 10);
			}
		});
		animator.start();
	}

	/**
	 * Pulses the view between its current size and half size every second. Each call overwrites
	 * scaleDownX and scaleDownY, so after onCreate they hold only the repeat button's animators.
	 */
	public void star_anim(ImageView img) {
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

	/**
	 * Moves the view along x from x_position to the screen width over x_dur ms while spinning a
	 * full turn each second; both repeat forever.
	 */
	public void cloud_anim(ImageView img, int x_position, int x_dur) {
		cloud = ObjectAnimator.ofFloat(img, "x", x_position, width);
		ObjectAnimator cloudRotation = ObjectAnimator.ofFloat(img, "rotation", 0f,
				360f);
		cloudRotation.setDuration(1000);
		cloud.setDuration(x_dur);
		AnimatorSet cloudSet = new AnimatorSet();
		cloudSet.play(cloudRotation).with(cloud);
		// The interpolator set on the AnimatorSet applies to both child animators, so the slide
		// and each spin slow toward their end.
		cloudSet.setInterpolator(new DecelerateInterpolator());
		cloudRotation.setRepeatCount(ObjectAnimator.INFINITE);
		cloud.setRepeatCount(ObjectAnimator.INFINITE);
		animators.add(cloudSet);
		cloudSet.start();

	}

	/**
	 * A separate one-shot timer starts for each tap and is not stored, so quick taps leave several
	 * of them running, and each hides both marks when it ends.
	 */
	public void image_click_invisible() {
		new CountDownTimer(1000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				findViewById(R.id.correct).setVisibility(View.INVISIBLE);
				findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
			}

		}.start();
	}

	/**
	 * Runs the 60-second round and refreshes the labels once per second.
	 */
	public void image_false() {
		roundTimer = new CountDownTimer(60000, 1000) {

			public void onTick(long millisUntilFinished) {
				// The time shown is the whole seconds left minus one; for example, 30400 ms left
				// gives 30 − 1 = 29.
				scoreText.setText(getString(R.string.app_score,score)); // TextView
																// for
																// showing score
				timeText.setText("TIME LEFT= " + ((millisUntilFinished / 1000) - 1));
			}

			// Locks the tiles and shows repeat even if 5 points were reached earlier. The try_end
			// text appears only for scores under 5, so a winning score keeps the last app_score
			// text.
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
				if (score < 5) {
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

	/**
	 * Cancels both timers so their callbacks do not touch views after the activity is gone. Both
	 * timers are set in onCreate, so they are not null here.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		shuffleTimer.cancel();
		roundTimer.cancel();
		// Ends every tracked animation, so infinite repeats stop holding references to the views.
		for (Animator animation : animators) {
			animation.end();
		}
		if (soundPool != null) { // sound pool release
			soundPool.release();
			soundPool = null;
		}
		// animator is only set by image_animate_value, so it stays null unless that method was
		// called.
		if (animator != null) // release all animator
		{
			animator.end();
			animator = null;
		}
		if (cloud != null) {
			cloud.end();
			cloud = null;
		}
		// These fields hold the last star_anim animators, which are already inside sets in the
		// animators list, so ending them again here has no further effect.
		if (scaleDownX != null) {
			scaleDownX.end();
			scaleDownX = null;
		}
		if (scaleDownY != null) {
			scaleDownY.end();
			scaleDownY = null;
		}
		Runtime.getRuntime().gc();
		// Call the GC
		System.gc();
	}

}
