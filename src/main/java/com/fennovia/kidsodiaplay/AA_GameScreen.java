/*
 * Runs one timed round of a tap-the-target game. Ten tiles fall and spin down the screen while a
 * timer reshuffles their pictures every two seconds, and a tile counts as right only while it
 * shows images[0]. onCreate wires the views, loads the sounds and reads the screen size, then
 * starts the shuffle timer, the 60-second round timer and the looping animators, which onDestroy
 * later stops. Taps reach onClick, which changes the shared score through onclick_right or
 * onclick_wrong; star() turns that score into stars and, at 5, shows next and disables the tiles.
 * When the round timer finishes, it disables the tiles and shows repeat.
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

public class AA_GameScreen extends Activity implements View.OnClickListener {
	ImageView next, repeat, image1, image2, image3, image4, image5, image6, image7, image8, image9, image10, middleImage,
	 cloudView1, cloudView2, star1, star2, star3;
	ValueAnimator animator;
	/**
	 * The looping animators started by image_animate_value, star_anim and cloud_anim are added
	 * here so onDestroy can end each of them.
	 */
	List<Animator> animators = new ArrayList<Animator>();
	CountDownTimer shuffleTimer, roundTimer;
	ObjectAnimator cloud, scaleDownX, scaleDownY;
	TextView scoreText, timeText;
	/**
	 * score starts at 0 and can go below zero, since each wrong tap subtracts one; the four sound
	 * ids come from SoundPool.load in onCreate.
	 */
	int height, width, score, wrongSoundId, correctSoundId, restartSoundId, levelUpSoundId;
	// The tiles show no picture before the first shuffle, so no index starts on the target (0).
	int answerIndex1 = 1, answerIndex2 = 1, answerIndex3 = 1, answerIndex4 = 1, answerIndex5 = 1, answerIndex6 = 1, answerIndex7 = 1, answerIndex8 = 1, answerIndex9 = 1, answerIndex10 = 1;
	/**
	 * ran.nextInt(9) picks 0 to 8, exactly the nine entries here. Entry 0 is the right answer and
	 * the rest are wrong, so each tile shows the right answer with chance 1 in 9 per shuffle.
	 */
	int[] images = {R.drawable.a_small,R.drawable.flower1, R.drawable.flower2, R.drawable.flower3,
			R.drawable.flower4,R.drawable.flower5, R.drawable.flower6,R.drawable.flower7,R.drawable.flower8};
	SoundPool sp;
	Random ran = new Random();
	/**
	 * These ten fields are looked up from the same view ids as image1 to image10, so each pair
	 * names one view. Shuffling, clickability and scoring use these names, while the falling
	 * animation uses image1 to image10.
	 */
	ImageView randomimage,randomimage1,randomimage2,randomimage3,
	randomimage4,randomimage5,randomimage6,randomimage7,randomimage8
	,randomimage9;
	AdView mAdView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The title and fullscreen flags are set before setContentView, because window features
		// must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.gamescreen_aa);
		
		// ADMOB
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
		cloudView1 = (ImageView) findViewById(R.id.cloud1);
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);
		scoreText = (TextView) findViewById(R.id.timer);
		timeText = (TextView) findViewById(R.id.time_left);

		// The big middle picture shows the target until the first shuffle hides it.
		middleImage.setImageResource(R.drawable.a_big);

		next.setOnClickListener(this);
		repeat.setOnClickListener(this);

		//ON CLICK LISTENERS FOR ALL THE IMAGES
		randomimage = (ImageView)findViewById(R.id.imageView1);
		randomimage1 = (ImageView)findViewById(R.id.imageView2);
		randomimage2 = (ImageView)findViewById(R.id.imageView3);
		randomimage3 = (ImageView)findViewById(R.id.imageView4);
		randomimage4 = (ImageView)findViewById(R.id.imageView5);
		randomimage5 = (ImageView)findViewById(R.id.imageView6);
		randomimage6 = (ImageView)findViewById(R.id.imageView7);
		randomimage7 = (ImageView)findViewById(R.id.imageView8);
		randomimage8 = (ImageView)findViewById(R.id.imageView9);
		randomimage9 = (ImageView)findViewById(R.id.imageView10);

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

		//SOUNDPOOL
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			SoundPool.Builder builder = new SoundPool.Builder();
			// With one stream, a new sound cuts off the one still playing, so only the latest
			// sound is heard.
			builder.setMaxStreams(1);
			sp = builder.build();
		} 
		else {
			sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		}

		correctSoundId = sp.load(this, R.raw.correct, 1);
		wrongSoundId = sp.load(this, R.raw.wrong, 1);
		levelUpSoundId = sp.load(this, R.raw.levelup, 1);
		restartSoundId = sp.load(this, R.raw.restart, 1);
		// Screen size must be read before the animations below, which use width as their end
		// position.
		DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        // Both timers are created here and never rebuilt, so onDestroy can cancel them without a
        // null check.
        image_random();
		image_false();

		//ANIMATIONS OF ALL FALLING IMAGES
		image_animate_value(image1,-90,5000);
		image_animate_value(image2,-400,4000);
		image_animate_value(image3,-30,6000);
		image_animate_value(image4,-200,4000);
		image_animate_value(image5,-50,5000);
		image_animate_value(image6,-600,6000);
		image_animate_value(image7,-50,4000);
		image_animate_value(image8,-300,5000);
		image_animate_value(image9,-30,6000);
		image_animate_value(image10,-800,4000);

		cloud_anim(cloudView1, -1000, 30000);

		// STAR ANIMATION
		star_anim(star1);
		star_anim(star2);
		star_anim(star3);
		star_anim(next);
		star_anim(repeat);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// AN IMAGE SHOWING INDEX 0 OF THE IMAGES (THE LETTER) IS THE RIGHT ANSWER
		case R.id.next:
			// next opens the following screen and finishes this one, so back does not return here.
			Intent next = new Intent(AA_GameScreen.this, AA_AA_GameScreen.class);
			startActivity(next);
			finish();
			break;

		case R.id.repeat:
			// repeat restarts the round by opening a fresh instance of this activity and finishing
			// this one, which resets score, timers and animations.
			Intent intent = new Intent(AA_GameScreen.this, AA_GameScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Exit me", true);
			startActivity(intent);
			finish();
			break;

		case R.id.imageView1:
			// 0 is the right-answer index. The answer fields start at 1, so a tap before
			// image_random's timer fires after 2 seconds is wrong.
			if(answerIndex1 != 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			// A tile's answer index stays the same until the next shuffle, so tapping the same
			// tile again is scored again.
			image_click_invisible();
			break;

		// The other nine cases repeat the check above for their own tile and index field.
		case R.id.imageView2:
			if(answerIndex2 != 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;

		case R.id.imageView3:
			if(answerIndex3 != 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;

		case R.id.imageView4:
			if(answerIndex4 != 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView5:
			if(answerIndex5 != 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView6:
			if(answerIndex6 != 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView7:
			if(answerIndex7 != 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView8:
			if(answerIndex8 != 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView9:
			if(answerIndex9 != 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView10:
			if(answerIndex10 != 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		}
	}

	public void onclick_wrong(){
		// score changes only here and in onclick_right. The new value appears in scoreText on the
		// round timer's next tick, up to a second later.
		score--;
		// The sound is played on a pool thread, so the click handler returns without waiting on
		// SoundPool.
		Executors.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				sp.play(wrongSoundId, 1, 1, 0, 0, 1);
			}
		});
		// The wrong mark stays up until image_click_invisible's timer hides it one second later.
		findViewById(R.id.wrong).setVisibility(View.VISIBLE);
	}
	public void onclick_right() {
		score++;
		Executors.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				sp.play(correctSoundId, 1, 1, 0, 0, 1);
			}
		});
		findViewById(R.id.correct).setVisibility(View.VISIBLE);
		// star() runs only after a right answer, so stars already shown stay visible when later
		// wrong answers lower the score.
		star();
	}
	public void star() {
		// Each threshold is checked on its own. For example, score 5 shows all three stars, while
		// score 4 shows only star1 and star2.
		if (score >= 2) {
			star1.setVisibility(View.VISIBLE);
		}
		if (score >= 3) {
			star2.setVisibility(View.VISIBLE);

		}
		if (score >= 5) {
			star3.setVisibility(View.VISIBLE);
			// Reaching 5 ends play early: next replaces repeat and the tiles stop taking taps,
			// while the shuffle and round timers keep running.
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
					sp.play(levelUpSoundId, 1, 1, 0, 0, 1);
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not leave at once. The dialog cannot be cancelled with back, so one of its two
		// buttons must be chosen.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Are you sure you want to exit");
		alert.setCancelable(false);
		alert.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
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

	public void image_random() {

		// A two-second timer with an empty tick. Each finish reshuffles every tile and then calls
		// start() on itself, so the shuffle repeats every two seconds until onDestroy cancels it.
		shuffleTimer = new CountDownTimer(2000, 1000) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				// Hiding the middle picture matters only on the first finish; after that it is
				// already hidden.
				middleImage.setVisibility(View.INVISIBLE);
				// Each tile draws on its own, so several tiles can show the target at once, or
				// none can.
				answerIndex1 = ran.nextInt(9);
				answerIndex2 = ran.nextInt(9);
				answerIndex3 = ran.nextInt(9);
				answerIndex4 = ran.nextInt(9);
				answerIndex5 = ran.nextInt(9);
				answerIndex6 = ran.nextInt(9);
				answerIndex7 = ran.nextInt(9);
				answerIndex8 = ran.nextInt(9);
				answerIndex9 = ran.nextInt(9);
				answerIndex10 = ran.nextInt(9);
				randomimage.setImageResource(images[answerIndex1]);
				randomimage1.setImageResource(images[answerIndex2]);
				randomimage2.setImageResource(images[answerIndex3]);
				randomimage3.setImageResource(images[answerIndex4]);
				randomimage4.setImageResource(images[answerIndex5]);
				randomimage5.setImageResource(images[answerIndex6]);
				randomimage6.setImageResource(images[answerIndex7]);
				randomimage7.setImageResource(images[answerIndex8]);
				randomimage8.setImageResource(images[answerIndex9]);
				randomimage9.setImageResource(images[answerIndex10]);
				start();
			}
		}.start();
	}

	public void image_animate_object(final ImageView img, float y_value, int y_duration) {
		ObjectAnimator animc_r = ObjectAnimator.ofFloat(img, "rotation", 0f,
				360f);
		ObjectAnimator animc_y = ObjectAnimator.ofFloat(img, "y",
				y_value, height);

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

	public void image_animate_value(final View view,int y_value, int y_duration) {
		// The tile's vertical offset runs from y_value to the screen width, and its rotation in
		// degrees takes the same number. For example, with width 1280, image2 moves from -400 to
		// 1280 pixels in 4000 ms, turning through 1680 degrees, then jumps back and repeats.
		animator = ValueAnimator.ofInt(y_value, width);
		animator.setDuration(y_duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(
				new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int animatedValue = (Integer) animation.getAnimatedValue();
						view.setTranslationY(animatedValue);
						view.setRotation(animatedValue);
					}
				});

		// Adding each animator to the list is what lets onDestroy end every tile's animation.
		animators.add(animator);
		animator.start();
	}

	public void star_anim(ImageView img) {
		// A single-value ofFloat starts from the view's current scale. Each cycle shrinks the view
		// to half size over one second, then snaps back, because the repeat mode is left at
		// restart.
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

	public void cloud_anim(final ImageView img, int x_position, int x_dur) {
		// The cloud slides from x_position to the screen width. With the call in onCreate, it
		// starts 1000 pixels past the left edge and crosses in 30 seconds before restarting.
		cloud = ObjectAnimator.ofFloat(img,"x", x_position, width);
		cloud.setDuration(x_dur);
		cloud.setInterpolator(new LinearInterpolator());
		cloud.setRepeatCount(ObjectAnimator.INFINITE);
		animators.add(cloud);
		cloud.start();
	}

	public void image_click_invisible() {
		// Each tap starts its own one-second timer, and each finish hides both marks, so an
		// earlier tap's timer can clear the mark of a later tap.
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
		// The round lasts 60 seconds with a tick each second, and each tick refreshes both the
		// score and the remaining time.
		roundTimer = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				scoreText.setText(getString(R.string.app_score, score));
				// The shown time is whole seconds left minus one, so the first tick, at about
				// 60000 ms left, shows 59.
				timeText.setText("TIME LEFT= " + ((millisUntilFinished/1000)-1));
			}
			public void onFinish() {
				// Disabling clicks ends play; the tiles keep falling and reshuffling.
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
				// At 5 or more, scoreText keeps the last score line, because star() has already shown
				// next.
				if (score < 5) {
					scoreText.setText(getString(R.string.try_end,score));
					//ON END, INSTEAD OF GAME OVER, THE TRY-AGAIN TEXT IS LOADED ON TEXT 1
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
		// Timers and animators are stopped so their callbacks stop touching the views of a
		// finished activity. shuffleTimer and roundTimer are set in onCreate, so they are non-null
		// here.
		super.onDestroy();
		shuffleTimer.cancel();
		roundTimer.cancel();
		for (Animator animation : animators) {
			animation.end();
		}

		// The pool is nulled after release, so this check keeps it from being released a second
		// time.
		if(sp!=null){
			sp.release();
			sp = null;
		}
		// Only the last animator built by image_animate_value is kept in this field; the loop above
		// ends them all.
		if (animator != null) {
			animator.end();
			animator = null;
		}

		// cloud and the two scale fields hold the most recent animators from cloud_anim and
		// star_anim; setting them to null drops the activity's references to them.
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
