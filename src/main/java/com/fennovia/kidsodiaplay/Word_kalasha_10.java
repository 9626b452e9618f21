/*
 * Runs a timed picture-matching round. The target word picture is shown first, then every 2
 * seconds ten falling tiles get fresh random pictures, and the player taps the tiles that show the
 * drawable at index 0 of images. onCreate wires the views and sounds, starts the endless fall,
 * pulse and cloud animations, and starts the repeating shuffle timer and the 60-second round
 * timer. onClick compares each tapped tile's stored index with 0 and moves the shared score up or
 * down; star then uses score to light stars and, at 10, to end the round early. When the round
 * timer finishes, tiles stop taking taps and repeat appears; onDestroy stops the timers and
 * animators and frees the SoundPool.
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

public class Word_kalasha_10 extends Activity implements View.OnClickListener
{
	/**
	 * randomimage through randomimage9 are looked up with the same ids as fallingImage1 through
	 * fallingImage10, so each pair names one view: the falling names get the animations, and the
	 * random names get pictures and clicks.
	 */
	ImageView wordImage,next,fallingImage1,fallingImage2,fallingImage3,fallingImage4,fallingImage5,fallingImage6,fallingImage7,fallingImage8,fallingImage9,fallingImage10,randomimage,randomimage1,randomimage2,randomimage3,randomimage4,randomimage5,randomimage6,randomimage7,randomimage8,randomimage9,cloudView,cloudView2,star1,star2,star3,repeat;

	ObjectAnimator cloud, scaleDownX, scaleDownY;
	TextView scoreText, timeText;
	ValueAnimator animator;
	/**
	 * Collects the animators started by image_animate_object, star_anim and cloud_anim so that
	 * onDestroy can end them all in one loop.
	 */
	List<Animator> animators = new ArrayList<Animator>();
	CountDownTimer shuffleTimer, roundTimer;
	/**
	 * score starts at 0, rises by one per correct tap and falls by one per wrong tap, so it can go
	 * below zero; height and width are screen pixels read in onCreate and used as animation end
	 * points.
	 */
	int score, height, width;
	/**
	 * Index 0 is the picture that matches the word shown in wordImage; onClick treats every other
	 * index as a wrong tap.
	 */
	int[] images = new int[]{R.drawable.kalash, R.drawable.zebra, R.drawable.horse, R.drawable.kau, R.drawable.bed, R.drawable.kukuda, R.drawable.kangaroo, R.drawable.arat, R.drawable.wheel, R.drawable.para};
	Random ran = new Random();
	// The tiles show no picture before the first shuffle, so no index starts on the target (0).
	int randomIndex = 1, randomIndex1 = 1, randomIndex2 = 1, randomIndex3 = 1, randomIndex4 = 1, randomIndex5 = 1, randomIndex6 = 1, randomIndex7 = 1, randomIndex8 = 1, randomIndex9 = 1, correctSound, wrongSound, levelUpSound, restartSound;

	SoundPool sp;
	AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.word_aakara_para);

		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		next = findViewById(R.id.next);
		repeat = findViewById(R.id.repeat);
		fallingImage1 = findViewById(R.id.imageView1);
		fallingImage2 = findViewById(R.id.imageView2);
		fallingImage3 = findViewById(R.id.imageView3);
		fallingImage4 = findViewById(R.id.imageView4);
		fallingImage5 = findViewById(R.id.imageView5);
		fallingImage6 = findViewById(R.id.imageView6);
		fallingImage7 = findViewById(R.id.imageView7);
		fallingImage8 = findViewById(R.id.imageView8);
		fallingImage9 = findViewById(R.id.imageView9);
		fallingImage10 = findViewById(R.id.imageView10);
		wordImage = findViewById(R.id.a_middle);
		cloudView = findViewById(R.id.cloud1);
		star1 = findViewById(R.id.star1);
		star2 = findViewById(R.id.star2);
		star3 = findViewById(R.id.star3);
		scoreText = findViewById(R.id.timer);
		timeText = findViewById(R.id.time_left);

		wordImage.setImageResource(R.drawable.word_kalasa);
		next.setOnClickListener(this);
		repeat.setOnClickListener(this);

		randomimage = findViewById(R.id.imageView1);
		randomimage1 = findViewById(R.id.imageView2);
		randomimage2 = findViewById(R.id.imageView3);
		randomimage3 = findViewById(R.id.imageView4);
		randomimage4 = findViewById(R.id.imageView5);
		randomimage5 = findViewById(R.id.imageView6);
		randomimage6 = findViewById(R.id.imageView7);
		randomimage7 = findViewById(R.id.imageView8);
		randomimage8 = findViewById(R.id.imageView9);
		randomimage9 = findViewById(R.id.imageView10);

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

		// Both branches allow a single stream, so a new sound may cut off one still playing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			sp = new SoundPool.Builder().setMaxStreams(1).build();
		else
			sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		// load returns the sound ids that play needs later; loading runs in the background, so a
		// play call made before a load completes may be silent.
		correctSound = sp.load(this, R.raw.correct, 1);
		wrongSound = sp.load(this, R.raw.wrong, 1);
		levelUpSound = sp.load(this, R.raw.levelup, 1);
		restartSound = sp.load(this, R.raw.restart, 1);

		// Screen size must be read before the animation calls below, because they use height and
		// width as their end values.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		height = displayMetrics.heightPixels;
		width = displayMetrics.widthPixels;

		// The shuffle and the 60-second round start here and run alongside the animations started
		// next.
		image_random();
		image_false();
		// Each tile falls from its own start y to the screen bottom over its own duration; for
		// example, fallingImage1 goes from -10 to height in 2000 ms. This keeps the tiles out of
		// step with one another.
		image_animate_object(fallingImage1, -10, 2000);
		image_animate_object(fallingImage2, -100, 3000);
		image_animate_object(fallingImage3, -70, 5000);
		image_animate_object(fallingImage4, -150, 6000);
		image_animate_object(fallingImage5, -80, 4000);
		image_animate_object(fallingImage6, -200, 3000);
		image_animate_object(fallingImage7, -150, 2000);
		image_animate_object(fallingImage8, -90, 3000);
		image_animate_object(fallingImage9, -70, 5000);
		image_animate_object(fallingImage10, -100, 2000);
		cloud_anim(cloudView, -1000, 30000);
		star_anim(star1);
		star_anim(star2);
		star_anim(star3);
		star_anim(next);
		star_anim(repeat);
	}

	@Override
	public void onClick(View v)
	{
		// Each tile case reads the index the last shuffle gave that tile: 0 counts as correct and
		// anything above 0 as wrong. The tile stays clickable, so tapping it again scores again.
		switch (v.getId())
		{
			case R.id.imageView1:

				if (randomIndex > 0)
					onclick_wrong();
				else
				{
					onclick_right();
				}
				// Schedules both the correct and wrong markers to be hidden one second later.
				image_click_invisible();
				break;

			case R.id.imageView2:
				if (randomIndex1 > 0)
					onclick_wrong();
				else
					onclick_right();
				image_click_invisible();
				break;

			case R.id.imageView3:

				if (randomIndex2 > 0)
					onclick_wrong();
				else
					onclick_right();
				image_click_invisible();
				break;

			case R.id.imageView4:

				if (randomIndex3 > 0)
					onclick_wrong();
				else
					onclick_right();
				image_click_invisible();
				break;

			case R.id.imageView5:

				if (randomIndex4 > 0)
					onclick_wrong();
				else
					onclick_right();
				image_click_invisible();
				break;

			case R.id.imageView6:

				if (randomIndex5 > 0)
					onclick_wrong();
				else
					onclick_right();
				image_click_invisible();
				break;

			case R.id.imageView7:

				if (randomIndex6 > 0)
					onclick_wrong();
				else
					onclick_right();
				image_click_invisible();
				break;

			case R.id.imageView8:

				if (randomIndex7 > 0)
					onclick_wrong();
				else
					onclick_right();
				image_click_invisible();
				break;

			case R.id.imageView9:

				if (randomIndex8 > 0)
					onclick_wrong();
				else
					onclick_right();
				image_click_invisible();
				break;

			case R.id.imageView10:

				if (randomIndex9 > 0)
					onclick_wrong();
				else
					onclick_right();
				image_click_invisible();
				break;

			case R.id.next:
				Intent next = new Intent(this, Word_Para_01.class);
				startActivity(next);
				finish();
				break;

			case R.id.repeat:
				// Starts a new instance of this activity and finishes the current one, so the
				// score, timers and animations begin afresh.
				Intent intent = new Intent(this, Word_kalasha_10.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Exit me", true);
				startActivity(intent);
				finish();
				break;
		}
	}

	public void onclick_wrong()
	{
		score--;
		// The sound plays on a worker thread from a newly made cached pool, so the click handler
		// returns at once.
		Executors.newCachedThreadPool().execute(new Runnable()
		{
			@Override
			public void run() {
				sp.play(wrongSound, 1, 1, 0, 0, 1);
			}
		});
		findViewById(R.id.wrong).setVisibility(View.VISIBLE);
	}
	public void onclick_right()
	{
		score++;
		Executors.newCachedThreadPool().execute(new Runnable()
		{
			@Override
			public void run() {
				sp.play(correctSound, 1, 1, 0, 0, 1);
			}
		});
		findViewById(R.id.correct).setVisibility(View.VISIBLE);
		star();
	}

	/**
	 * Thresholds use >=, so a score of 8 shows star1 and star2. Stars are never hidden again if
	 * the score later drops.
	 */
	public void star()
	{
		if (score >= 5)
			star1.setVisibility(View.VISIBLE);
		if (score >= 8)
			star2.setVisibility(View.VISIBLE);
		// Reaching 10 ends the round early: next appears, repeat is hidden and tiles stop taking
		// taps. roundTimer is not cancelled here, and its onFinish later sets repeat visible.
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

			Executors.newCachedThreadPool().execute(new Runnable()
			{
				@Override
				public void run() {
					sp.play(levelUpSound, 1, 1, 0, 0, 1);
				}
			});
		}
	}

	@Override
	public void onBackPressed()
	{

		// The dialog can't be dismissed by tapping outside it; Yes finishes the activity, and No
		// only closes the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(Word_kalasha_10.this);
		alert.setMessage("Are you sure you want to exit");
		alert.setCancelable(false);
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				finish();
			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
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
		// A 2-second timer whose ticks do nothing; all the work happens in onFinish.
		shuffleTimer = new CountDownTimer(2000, 1000)
		{
			public void onTick(long millisUntilFinished)
			{

			}

			public void onFinish()
			{
				// The word picture shows only until the first shuffle; later shuffles hide it
				// again.
				wordImage.setVisibility(View.INVISIBLE);

				// nextInt(9) gives 0 to 8, so tiles draw from the first nine entries of images.
				// Each tile independently has a one-in-nine chance of showing the target, so
				// several tiles or none may show it.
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
				// Inside the anonymous timer, this calls CountDownTimer.start on the same timer,
				// so the shuffle repeats every 2 seconds until onDestroy cancels it.
				start();
			}
		}.start();
	}

	public void image_animate_object(final ImageView img, float y_value, int y_duration)
	{
		// Animates absolute y from y_value to height; a negative start places the tile above the
		// top edge before it falls into view.
		ObjectAnimator imageViewObjectAnimatora = ObjectAnimator.ofFloat(img, "y", y_value, height);
		Log.i("TEST", "Layout width outside : " + width);
		imageViewObjectAnimatora.setDuration(y_duration);
		imageViewObjectAnimatora.setInterpolator(new LinearInterpolator());
		// ValueAnimator.INFINITE and ValueAnimator.INFINITE are both -1, so this repeats without end.
		imageViewObjectAnimatora.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(imageViewObjectAnimatora);
		imageViewObjectAnimatora.start();
		// Given one value, each animator starts from the view's current scale and shrinks the tile
		// toward half size over 2 seconds; on each repeat it snaps back to the start scale.
		ObjectAnimator scaleDownXa = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
		ObjectAnimator scaleDownYa = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
		scaleDownXa.setDuration(2000);
		scaleDownYa.setDuration(2000);
		AnimatorSet scaleDowna = new AnimatorSet();
		scaleDowna.play(scaleDownXa).with(scaleDownYa);
		scaleDowna.setInterpolator(new LinearInterpolator());
		scaleDownXa.setRepeatCount(ValueAnimator.INFINITE);
		scaleDownYa.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(scaleDowna);
		scaleDowna.start();
	}

	public void image_animate_value(final View view, int y_value, int y_duration)
	{
		animator = ValueAnimator.ofInt(y_value, width);
		animator.setDuration(y_duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
                int animatedValue = (Integer) animation.getAnimatedValue();
				view.setTranslationY(animatedValue);
				view.setScaleX(animatedValue / 10);
				view.setScaleY(animatedValue / 10);
			}
		});
		animator.start();
	}

	public void star_anim(ImageView img)
	{
		// These fields are overwritten on each call, so after onCreate they hold the animators of
		// repeat, the last view passed in.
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

	public void cloud_anim(ImageView img, int x_position, int x_dur)
	{
		// Moves the view's x from x_position to the right edge over x_dur ms. onCreate passes
		// -1000 and 30000, so the cloud enters from off screen and crosses in 30 seconds before
		// restarting.
		cloud = ObjectAnimator.ofFloat(img, "x", x_position, width);
		cloud.setDuration(x_dur);
		cloud.setInterpolator(new LinearInterpolator());
		cloud.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(cloud);
		cloud.start();
	}

	public void image_click_invisible()
	{
		// Hides both markers together, whichever one was shown. If a second tap comes before this
		// timer ends, its marker is hidden at the earlier tap's deadline.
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
		// Runs for 60 seconds with a tick each second. The score label is refreshed only on ticks,
		// so a tap can take up to a second to show in the text.
		roundTimer = new CountDownTimer(60000, 1000)
		{
			public void onTick(long millisUntilFinished)
			{
				scoreText.setText(getString(R.string.app_score, score));
				// Shows whole seconds left minus one: with 45300 ms left, 45300 / 1000 is 45,
				// shown as 44.
				timeText.setText("TIME LEFT= " + (millisUntilFinished / 1000 - 1));
			}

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
				// With a score of 10 or more, star has already ended the round, and the label
				// keeps the text of its last tick.
				if (score < 10)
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

	/**
	 * Cancels the timers, ends every animator and releases the SoundPool.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both timers are created in onCreate. Cancelling stops shuffleTimer's self-restart loop
		// and keeps roundTimer from touching views after destruction.
		shuffleTimer.cancel();
		roundTimer.cancel();
		for (Animator animation : animators) {
			animation.end();
		}
		// Releasing frees the loaded sounds; clearing sp lets this null check skip a second
		// release.
		if (sp != null) {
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
		// These animators belong to the last star_anim set, which the loop above has already
		// ended.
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
