/*
 * Runs a timed round on a full-screen landscape screen. Ten falling, spinning tiles are dealt new
 * pictures from images every two seconds, and a tap on a tile whose slot index is 0 scores a
 * point, while a tap on any other tile costs one. onCreate wires the views, listeners and
 * SoundPool and reads the screen size, then starts the shuffle timer, the 60-second round timer
 * and the looping animations. The shuffle writes the slot indices and onClick reads them, while
 * score is changed by the click handlers and read by star() and the round timer. onDestroy cancels
 * both timers, ends the collected animators and releases the sound pool.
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

public class AA_Auo_GameScreen extends Activity implements View.OnClickListener
{
	//Images
	ValueAnimator animator;
	/**
	 * Holds the looping animators and sets made by image_animate_value, star_anim and cloud_anim
	 * so onDestroy can end them; image_animate_object does not add its set here.
	 */
	List<Animator> animators = new ArrayList<Animator>();
	/**
	 * shuffleTimer restarts itself from its own onFinish, while roundTimer runs once for 60
	 * seconds; onCreate creates both, and onDestroy cancels them.
	 */
	CountDownTimer shuffleTimer, roundTimer;
	/**
	 * These are found by the same IDs as picture1 to picture10, so randomimage to randomimage9 and
	 * picture1 to picture10 name the same ten views: the picture fields get the animations and the
	 * randomimage fields get the pictures and the click state.
	 */
	ImageView randomimage, randomimage1, randomimage2, randomimage3, randomimage4, randomimage5;
	ImageView picture1, picture2, picture3, picture4, picture5,picture6,picture7,picture8,picture9,picture10;
	ImageView middleImage, cloudImage1,cloudImage2;
	ImageView randomimage6, randomimage7, randomimage8, randomimage9;

	//slot index
	// The tiles show no picture before the first shuffle, so no index starts on the target (0).
	int slot1Index=1,slot2Index=1,slot3Index=1,slot4Index=1,slot5Index=1,
	slot6Index=1,slot7Index=1,slot8Index=1,slot9Index=1,slot10Index=1;

	//Images
    int[] images={ R.drawable.au_small,R.drawable.flower1,R.drawable.flower2,
    		R.drawable.flower3,R.drawable.o_small,R.drawable.flower5,
    		R.drawable.flower6,R.drawable.flower7,
    		R.drawable.flower8};

	/**
	 * Filled from the display metrics in onCreate before any animation is built, because the
	 * animations use width as their end value.
	 */
	int width, height;

	//Buttons and Stars
	ImageView next,repeat;
	ImageView star2,star1,star3;
	TextView scoreText,timeText;

	Random ran = new Random(); //random function usage

	/**
	 * Has no lower bound, so three wrong taps from 0 leave -3.
	 */
	int score=0;
	ObjectAnimator cloud,scaleDownX,scaleDownY;

	//AdMob
	AdView mAdView;

	//Sound
	int correctSoundId, wrongSoundId, levelUpSoundId,restartSoundId;
	/**
	 * Built with a single stream, so only one sound effect plays at a time.
	 */
	SoundPool sp;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView (R.layout.gamescreen_aa);
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		//Buttons
		next = (ImageView)findViewById(R.id.next);
		repeat = (ImageView)findViewById(R.id.repeat);

		// Image location
		picture1 = (ImageView)findViewById(R.id.imageView1);
		picture2 = (ImageView)findViewById(R.id.imageView2);
		picture3 = (ImageView)findViewById(R.id.imageView3);
		picture4 = (ImageView)findViewById(R.id.imageView4);
		picture5 = (ImageView)findViewById(R.id.imageView5);
		picture6 = (ImageView)findViewById(R.id.imageView6);
		picture7 = (ImageView)findViewById(R.id.imageView7);
		picture8 = (ImageView)findViewById(R.id.imageView8);
		picture9 = (ImageView)findViewById(R.id.imageView9);
		picture10= (ImageView)findViewById(R.id.imageView10);
		middleImage = (ImageView)findViewById(R.id.a_middle);
		cloudImage1=(ImageView)findViewById(R.id.cloud1);
		star1 = (ImageView)findViewById(R.id.star1);
		star2 = (ImageView)findViewById(R.id.star2);
		star3 = (ImageView)findViewById(R.id.star3);

		//Timer and TimerLeft ID
		scoreText=(TextView)findViewById(R.id.timer);
		timeText=(TextView)findViewById(R.id.time_left);

		middleImage.setImageResource(R.drawable.ou_big);

		//Button Click Listeners
		next.setOnClickListener(this);
		repeat.setOnClickListener(this);

		// All image location
		randomimage = (ImageView)findViewById(R.id.imageView1);
		randomimage1 = (ImageView)findViewById(R.id.imageView2);
		randomimage2 = (ImageView)findViewById(R.id.imageView3);
		randomimage3 = (ImageView)findViewById(R.id.imageView4);
		randomimage4 = (ImageView)findViewById(R.id.imageView5);
		randomimage5 = (ImageView)findViewById(R.id.imageView6);
		randomimage6 = (ImageView)findViewById(R.id.imageView7);
		randomimage7 = (ImageView)findViewById(R.id.imageView8);
		randomimage8=(ImageView)findViewById(R.id.imageView9);
		randomimage9=(ImageView)findViewById(R.id.imageView10);

		// All Image click listeners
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

		//Sound
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			sp = new SoundPool.Builder().setMaxStreams(1).build();
		}
		else
		{
			// Before API 21 the older constructor makes the same one-stream pool on the music
			// stream.
			sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		}
		//Sound Effects
		correctSoundId = sp.load(this, R.raw.correct, 1);
		wrongSoundId = sp.load(this, R.raw.wrong, 1);
		levelUpSoundId = sp.load(this, R.raw.levelup, 1);
		restartSoundId = sp.load(this, R.raw.restart, 1);

		// Screen size
		final DisplayMetrics metrics = new DisplayMetrics();
		// Read before the animations start, because they end at width.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;

		//Shuffle and game timers
		image_random();
		image_false();

		//ValueAnimator

		image_animate_value(picture1,-90,5000);
		image_animate_value(picture2,-400,4000);
		image_animate_value(picture3,-30,6000);
		image_animate_value(picture4,-200,4000);
		image_animate_value(picture5,-50,5000);
		image_animate_value(picture6,-600,6000);
		image_animate_value(picture7,-50,4000);
		image_animate_value(picture8,-300,5000);
		image_animate_value(picture9,-30,6000);
		image_animate_value(picture10,-800,4000);

		// The cloud slides from x = -1000 to the right edge over 30 seconds and then restarts.
		cloud_anim(cloudImage1,-1000,30000);

		// The pulse also runs on views that are still invisible, so they are already pulsing when
		// star() shows them.
		star_anim(star1);
		star_anim(star2);
		star_anim(star3);

		star_anim(next);
		star_anim(repeat);

	}

	@Override
	public void onClick(View v)
	{
		// Index 0 is the target picture. For example, slot3Index = 0 makes a tap on imageView3
		// right, while slot3Index = 4 makes it wrong; the index in use is the one from the latest
		// shuffle.
		switch (v.getId())
		{
			case R.id.imageView1:
				if(slot1Index>0)
				{
					onclick_wrong();
				}
				else
				{
					onclick_right();
				}
				// Runs after either outcome, so the feedback view is hidden one second later.
				image_click_invisible();
				break;

			case R.id.imageView2:
				if(slot2Index>0)
				{
					onclick_wrong();
				}
				else
				{
					onclick_right();
				}
				image_click_invisible();
				break;

			case R.id.imageView3:
				if(slot3Index>0)
				{
					onclick_wrong();
				}
				else
				{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView4:
				if(slot4Index>0)
				{
					onclick_wrong();
				}
				else
				{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView5:
				if(slot5Index>0)
				{
					onclick_wrong();
				}
				else
				{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView6:
				if(slot6Index>0)
				{
					onclick_wrong();
				}
				else
				{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView7:
				if(slot7Index>0)
				{
					onclick_wrong();
				}
				else
				{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView8:
				if(slot8Index>0)
				{
					onclick_wrong();
				}
				else
				{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView9:
				if (slot9Index > 0)
				{
					onclick_wrong();
				}
				else
				{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView10:
				if (slot10Index > 0)
				{
					onclick_wrong();
				}
				else
				{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.next:
				// Opens AA_GameScreen and finishes this screen, so back does not return here.
				Intent next = new Intent(AA_Auo_GameScreen.this,AA_GameScreen.class);
				startActivity(next);
				finish();
				break;
			case R.id.repeat:
				// Starts a new copy of this screen and finishes the current one, which resets
				// score, indices and timers.
				Intent intent = new Intent(this,AA_Auo_GameScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Exit me", true);
				startActivity(intent);
				finish();
				break;

		}

	}
	/**
	 * The sound plays on a pool thread. The score and the feedback view change on the UI thread.
	 */
	public void onclick_wrong()
	{
		score--;
		Executors.newCachedThreadPool().execute(new Runnable()
		{
			@Override
			public void run()
			{
				sp.play(wrongSoundId, 1, 1, 0, 0, 1);
			}
		});
		findViewById(R.id.wrong).setVisibility(View.VISIBLE);
	}
	/**
	 * Raises the score before star() runs, so the thresholds see the new value.
	 */
	public void onclick_right()
	{
		score++;
		Executors.newCachedThreadPool().execute(new Runnable()
		{
			@Override
			public void run()
			{
				sp.play(correctSoundId, 1, 1, 0, 0, 1);
			}
		});
		findViewById(R.id.correct).setVisibility(View.VISIBLE);
		star();
	}
	/**
	 * The thresholds are 5, 8 and 10. No star is hidden again, so a star earned at 5 stays even if
	 * wrong taps take the score back to 4. Reaching 10 ends play early; the round timer keeps
	 * running and still shows repeat when it finishes.
	 */
	public void star()
	{
		if(score>=5)
		{
			star1.setVisibility(View.VISIBLE);
		}
		if(score>=8)
		{
			star2.setVisibility(View.VISIBLE);
		}
		if(score>=10)
		{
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
				public void run()
				{
					sp.play(levelUpSoundId, 1, 1, 0, 0, 1);
				}
			});
		}
	}
	@Override
	public void onBackPressed()
	{
		// super.onBackPressed is not called, so the screen closes only through Yes; the dialog
		// cannot be dismissed by tapping outside it.
		AlertDialog.Builder alert = new AlertDialog.Builder(AA_Auo_GameScreen.this);
		alert.setMessage("Are you sure you want to exit");
		alert.setCancelable(false);
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				finish();
			}
		});
		alert.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			@Override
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
		// Only onFinish does work, so the one-second tick interval has no visible effect.
		shuffleTimer = new CountDownTimer(2000, 1000)
		{
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish()
			{
				// Has an effect only on the first pass, because nothing shows middleImage again.
				middleImage.setVisibility(View.INVISIBLE);
				// nextInt(9) gives 0 to 8, one value for each of the nine images. Each tile is the
				// target with chance 1 in 9, so a deal can hold no target or several.
				slot1Index = ran.nextInt(9);
				slot2Index = ran.nextInt(9);
				slot3Index = ran.nextInt(9);
				slot4Index = ran.nextInt(9);
				slot5Index = ran.nextInt(9);
				slot6Index = ran.nextInt(9);
				slot7Index = ran.nextInt(9);
				slot8Index = ran.nextInt(9);
				slot9Index = ran.nextInt(9);
				slot10Index = ran.nextInt(9);

				randomimage.setImageResource(images[slot1Index]);
				randomimage1.setImageResource(images[slot2Index]);
				randomimage2.setImageResource(images[slot3Index]);
				randomimage3.setImageResource(images[slot4Index]);
				randomimage4.setImageResource(images[slot5Index]);
				randomimage5.setImageResource(images[slot6Index]);
				randomimage6.setImageResource(images[slot7Index]);
				randomimage7.setImageResource(images[slot8Index]);
				randomimage8.setImageResource(images[slot9Index]);
				randomimage9.setImageResource(images[slot10Index]);

				// Restart the timer so the images are shuffled again
				this.start();
			}
		}.start();

	}
	public void image_animate_object(ImageView img,float y_value,int y_duration)
	{
		// The rotation makes a full turn each second, and the fall goes from y_value to height;
		// the repeat counts are set before animc.start(), so they still apply.
		ObjectAnimator animc_r = ObjectAnimator.ofFloat(img, "rotation", 0f, 360f);
		ObjectAnimator animc_y = ObjectAnimator.ofFloat(img, "y", y_value, height);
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
	public void image_animate_value(final View view ,final int y_value,int y_duration)
	{
		// Each call replaces animator, so the field holds only the most recent one; onDestroy
		// ends them all through animators.
		animator=ValueAnimator.ofInt(y_value,width);
		animator.setDuration(y_duration);
		animator.setInterpolator( new LinearInterpolator() );
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				// The same number is used as pixels of offset and as degrees of turn. For example,
				// from -400 to a width of 1920 over 4000 ms gives 760 at 2000 ms: 760 px down and
				// 760° of rotation. Each repeat jumps back to the start value.
				int value = (int) animation.getAnimatedValue();
				view.setTranslationY(value);
				view.setRotation(value);
			}
		});
		animators.add(animator);
		animator.start();
	}
	public void star_anim(ImageView img)
	{
		// With one value, each animation starts from the view's current scale, which is 1 at
		// creation. It shrinks to half in one second and then snaps back, so the view pulses. Each
		// call overwrites scaleDownX and scaleDownY.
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
	public void cloud_anim(ImageView img,int x_position,int x_dur)
	{
		// As with the tiles, the end point is the screen width read in onCreate.
		cloud =ObjectAnimator.ofFloat(img, "x", x_position, width);
		cloud.setDuration(x_dur);
		cloud.setInterpolator(new LinearInterpolator());
		cloud.setRepeatCount(ObjectAnimator.INFINITE);
		animators.add(cloud);
		cloud.start();
	}
	public  void image_click_invisible()
	{
		// Each tap starts its own timer. Two taps half a second apart leave the first timer to
		// hide the second tap's feedback after only half a second.
		new CountDownTimer(1000,1000)
		{
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish()
			{
				findViewById(R.id.correct).setVisibility(View.INVISIBLE);
				findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
			}
		}.start();
	}
	public void image_false()
	{
		// Ticks each second for 60 seconds and shows the score and the time left on each tick.
		roundTimer = new CountDownTimer(60000,1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				scoreText.setText(getString(R.string.app_score,score));
				// Seconds are rounded down and then one is taken off. For example, 5,300 ms left
				// gives 5 - 1 = 4.
				timeText.setText("TIME LEFT= "+((millisUntilFinished/1000)-1));
			}

			@Override
			public void onFinish()
			{
				// When time runs out the tiles stop taking taps and the repeat button appears.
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
				// A score of 10 or more was already handled by star(), so only a lower score
				// replaces the score text with the try_end message.
				if (score < 10)
				{
					scoreText.setText(getString(R.string.try_end, score));
				}
			}
		}.start();
}
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	@Override
	public void onPause()
	{
		super.onPause();
	}
	@Override
	public void onResume()
	{
		super.onResume();
	}
	@Override
	public void onStop()
	{
		super.onStop();
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Both timers are not null here, because onCreate always creates them.
		shuffleTimer.cancel();
		roundTimer.cancel();
		// end() moves each animator to its end value and stops further repeats.
		for (Animator animation : animators) {
			animation.end();
		}
		if (sp!=null)
		{
			// Set to null after release so the null check above skips the release if it runs
			// again.
			sp.release();
			sp=null;
		}
		if (animator!=null)
		{
			animator.end();
			animator= null;
		}
		if (cloud!=null)
		{
			cloud.end();
			cloud = null;
		}
		// These hold only the pair from the last star_anim call, the one on repeat; all earlier
		// pairs were ended through animators.
		if (scaleDownX!=null)
		{
			scaleDownX.end();
			scaleDownX= null;
		}
		if (scaleDownY!=null)
		{
			scaleDownY.end();
			scaleDownY = null;
		}
		Runtime.getRuntime().gc();
		System.gc();
	}
}
