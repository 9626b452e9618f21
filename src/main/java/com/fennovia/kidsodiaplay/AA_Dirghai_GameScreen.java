/*
 * Runs a one-minute tapping game on ten falling, spinning tiles. The tiles also receive clicks.
 * Every two seconds a self-restarting timer gives each tile a random picture index, and a tile
 * counts as right only while its index is 0. Clicks change the shared score, show feedback that
 * hides again after one second, and unlock stars. At five points the tiles lock and the next
 * screen is offered. A separate 60-second timer updates the score and time text, then locks the
 * tiles and offers a replay. onDestroy cancels both timers, ends the tracked animators and
 * releases the SoundPool.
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
import java.util.concurrent.Executors;

public class AA_Dirghai_GameScreen extends Activity implements OnClickListener {
	/**
	 * The gameImage fields are used for the falling animations. They refer to the same ten views
	 * as randomImage0..9, which carry the click and picture logic.
	 */
	ImageView gameImage1,gameImage2,gameImage3,gameImage4,gameImage5,
	gameImage6,gameImage7,gameImage8,gameImage9,gameImage10,centerImage,cloudImage1,cloudImage2,
	star1,star2,star3,next,repeat;
	ImageView randomImage0,randomImage1,randomImage2,randomImage3,randomImage4,
	randomImage5,randomImage6,randomImage7,randomImage8,randomImage9;
	
	/**
	 * Built with a single stream, so a new play call can cut off a sound that is still playing.
	 */
	SoundPool soundPool;
	/**
	 * Raised by right taps and lowered by wrong ones with no floor, so it can go negative. star()
	 * reads it for thresholds and the round timer reads it for display.
	 */
	int score;
	TextView scoreText, timeText;
	int correctSoundId,wrongSoundId,levelUpSoundId,restartSoundId ;
	ValueAnimator animator;
	/**
	 * Every falling, cloud and pulse animation is collected here so onDestroy can end them all.
	 * The single fields below hold only the most recently created one of each kind.
	 */
	List<Animator> animators = new ArrayList<Animator>();
	CountDownTimer shuffleTimer, roundTimer;
	ObjectAnimator cloud,scaleDownX,scaleDownY;
	AdView mAdView;

	/**
	 * Position 0 is the picture the player must tap. The shuffle draws indexes 0..8 with equal
	 * chance, so each tile is right with probability 1/9 per shuffle.
	 */
	int[] images={R.drawable.ee_small,R.drawable.flower1,R.drawable.flower2,
			R.drawable.flower3,R.drawable.flower4,R.drawable.flower5,
			R.drawable.e_small,R.drawable.flower7,R.drawable.flower8};
	Random ran= new Random();
	/**
	 * Each value indexes images and is drawn from 0..8. A value of 0 marks that view as the right
	 * one for the current shuffle.
	 */
	// The tiles show no picture before the first shuffle, so no index starts on the target (0).
	int randomIndex0=1,randomIndex2=1,randomIndex3=1,randomIndex4=1,randomIndex5=1,
	randomIndex6=1,randomIndex7=1,randomIndex8=1,randomIndex1=1,randomIndex9=1 ;
	/**
	 * Screen size in pixels, read in onCreate. The falling and cloud animations use width as their
	 * end value.
	 */
	int width, height;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.gamescreen_aa);

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		next=(ImageView) findViewById(R.id.next);
		repeat=(ImageView) findViewById(R.id.repeat);
		
		gameImage1=(ImageView) findViewById(R.id.imageView1);
		gameImage2=(ImageView) findViewById(R.id.imageView2);
		gameImage3=(ImageView) findViewById(R.id.imageView3);
		gameImage4=(ImageView) findViewById(R.id.imageView4);
		gameImage5=(ImageView) findViewById(R.id.imageView5);
		gameImage6=(ImageView) findViewById(R.id.imageView6);
		gameImage7=(ImageView) findViewById(R.id.imageView7);
		gameImage8=(ImageView) findViewById(R.id.imageView8);
		gameImage9=(ImageView) findViewById(R.id.imageView9);
		gameImage10=(ImageView) findViewById(R.id.imageView10);

		centerImage=(ImageView) findViewById(R.id.a_middle);
		cloudImage1=(ImageView) findViewById(R.id.cloud1);
		star1=(ImageView) findViewById(R.id.star1);
		star2=(ImageView) findViewById(R.id.star2);
		star3=(ImageView) findViewById(R.id.star3);
		scoreText = (TextView) findViewById(R.id.timer);
		timeText = (TextView) findViewById(R.id.time_left);
		// The big version of the target picture is shown until the first shuffle, which hides it
		// after two seconds.
		centerImage.setImageResource(R.drawable.ee_big);

		next.setOnClickListener(this);
		repeat.setOnClickListener(this);

		// These lookups return the same views already stored in gameImage1..10, shifted by one:
		// randomImage0 is imageView1, and so on.
		randomImage0=(ImageView) findViewById(R.id.imageView1);
		randomImage1=(ImageView) findViewById(R.id.imageView2);
		randomImage2=(ImageView) findViewById(R.id.imageView3);
		randomImage3=(ImageView) findViewById(R.id.imageView4);
		randomImage4=(ImageView) findViewById(R.id.imageView5);
		randomImage5=(ImageView) findViewById(R.id.imageView6);
		randomImage6=(ImageView) findViewById(R.id.imageView7);
		randomImage7=(ImageView) findViewById(R.id.imageView8);
		randomImage8=(ImageView) findViewById(R.id.imageView9);
		randomImage9=(ImageView) findViewById(R.id.imageView10);

		randomImage0.setOnClickListener(this);
		randomImage1.setOnClickListener(this);
		randomImage2.setOnClickListener(this);
		randomImage3.setOnClickListener(this);
		randomImage4.setOnClickListener(this);
		randomImage5.setOnClickListener(this);
		randomImage6.setOnClickListener(this);
		randomImage7.setOnClickListener(this);
		randomImage8.setOnClickListener(this);
		randomImage9.setOnClickListener(this);
		
		// From Lollipop on, the builder is used. Older versions use the deprecated constructor
		// with the music stream.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			soundPool = new SoundPool.Builder()
				    .setMaxStreams(1)
				    .build();
		} else {
			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		}
		// Loading is asynchronous, and the returned ids are kept for the later play calls.
		correctSoundId = soundPool.load(this, R.raw.correct, 1);
		wrongSoundId = soundPool.load(this, R.raw.wrong, 1);
		levelUpSoundId = soundPool.load(this, R.raw.levelup, 1);
		restartSoundId = soundPool.load(this, R.raw.restart, 1);

		// The metrics must be read before the animations start below, because image_animate_value
		// and cloud_anim capture width when they are created.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;

		// This starts the two-second shuffle loop and then the 60-second round. Both run until
		// cancelled in onDestroy.
		image_random();
		image_false();

		// Different start offsets and durations keep the ten tiles out of step. For example,
		// gameImage1 runs from -90 to width every 5 s, while gameImage2 runs from -400 every 4 s.
		image_animate_value(gameImage1,-90,5000);
		image_animate_value(gameImage2,-400,4000);
		image_animate_value(gameImage3,-30,6000);
		image_animate_value(gameImage4,-200,4000);
		image_animate_value(gameImage5,-50,5000);
		image_animate_value(gameImage6,-600,6000);
		image_animate_value(gameImage7,-50,4000);
		image_animate_value(gameImage8,-300,5000);
		image_animate_value(gameImage9,-30,6000);
		image_animate_value(gameImage10,-800,4000);
		
		cloud_anim(cloudImage1,-1000,30000);
		
		star_anim(star1);
		star_anim(star2);
		star_anim(star3);
		star_anim(next);
		star_anim(repeat);
	}

	/**
	 * Each tile case tests the index that shuffle assigned to that same view. The test is greater
	 * than zero for a wrong tap, otherwise right. Then it schedules the feedback to hide. The next
	 * and repeat cases leave this screen.
	 */
	@Override
	public void onClick(View v) {
		Intent next;
		switch (v.getId()) {
		// imageView1 is randomImage0, so it is checked against randomIndex0. The later cases
		// follow the same offset by one.
		case R.id.imageView1:
			if (randomIndex0 >0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView2:
			if (randomIndex1>0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView3:
			if (randomIndex2 >0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView4:
			if (randomIndex3 >0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView5:
			if (randomIndex4 >0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView6:
			if (randomIndex5 >0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView7:
			if (randomIndex6>0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView8:
			if (randomIndex7 >0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView9:
			if (randomIndex8 >0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView10:
			if (randomIndex9 >0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;

		case R.id.next:
			// Moves on to the next game screen and finishes this one, so back does not return
			// here.
			next=new Intent(this,AA_Harsau_GameScreen.class);
			startActivity(next);
			finish();
			break;
		case R.id.repeat:
			// Relaunches this same screen with a clear-top flag and an extra, then finishes the
			// current instance. The new one starts with score 0 and fresh timers.
			next=new Intent(this,AA_Dirghai_GameScreen.class);
			next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			next.putExtra("Exit me", true);
			startActivity(next);
			finish();
			break;
		}
	}

	/**
	 * A new cached thread pool is created for each call just to play the sound. The wrong marker
	 * stays visible until image_click_invisible hides it.
	 */
	public void onclick_wrong() {
		score--;
		Executors.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				soundPool.play(wrongSoundId, 1, 1, 0, 0, 1);
			}
		});
		findViewById(R.id.wrong).setVisibility(View.VISIBLE);
	}

	/**
	 * Only right taps call star(), so a wrong tap never changes which stars are shown.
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
	 * The thresholds add up. For example, reaching score 3 shows star1 and star2, and reaching 5
	 * shows all three. The stars never hide again, even if the score later drops.
	 */
	public void star() {
	if (score >= 2  ) {
			star1.setVisibility(View.VISIBLE);
		}
		if( score>=3) {
			star2.setVisibility(View.VISIBLE);
		}
		// At 5 points the round is won. Next replaces repeat, all tiles stop taking clicks and the
		// level-up sound plays. The round timer keeps running and shows repeat again when it ends.
		if (score >= 5) {
			star3.setVisibility(View.VISIBLE);
			findViewById(R.id.next).setVisibility(View.VISIBLE);
			findViewById(R.id.repeat).setVisibility(View.INVISIBLE);
			randomImage0.setClickable(false);
			randomImage1.setClickable(false);
			randomImage2.setClickable(false);
			randomImage3.setClickable(false);
			randomImage4.setClickable(false);
			randomImage5.setClickable(false);
			randomImage6.setClickable(false);
			randomImage7.setClickable(false);
			randomImage8.setClickable(false);
			randomImage9.setClickable(false);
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
		// The dialog cannot be dismissed by touching outside it. Only Yes leaves the screen, and
		// No just closes the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(
				AA_Dirghai_GameScreen.this);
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
		AlertDialog alert11 = alert.create();
		alert11.show();
	}

	public void image_random() {
		// The 1-second tick interval is unused because onTick is empty. Only onFinish matters, and
		// it fires after 2 s.
		shuffleTimer = new CountDownTimer(2000, 1000) {
			public void onTick(long millisUntilFinished) {}
			public void onFinish() {
				centerImage.setVisibility(View.INVISIBLE);
				// nextInt(9) gives 0..8, matching the nine entries of images. So a shuffle can
				// give several right tiles or none.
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

					randomImage0.setImageResource(images[randomIndex0]);
				randomImage1.setImageResource(images[randomIndex1]);
				randomImage2.setImageResource(images[randomIndex2]);
				randomImage3.setImageResource(images[randomIndex3]);
				randomImage4.setImageResource(images[randomIndex4]);
				randomImage5.setImageResource(images[randomIndex5]);
				randomImage6.setImageResource(images[randomIndex6]);
				randomImage7.setImageResource(images[randomIndex7]);
				randomImage8.setImageResource(images[randomIndex8]);
				randomImage9.setImageResource(images[randomIndex9]);
				// restart this timer so the images are reshuffled every two seconds
				start();
			}
		}.start();
	}

	/**
	 * Spins the view once per second and moves its y from y_value to the screen height over
	 * y_duration. Both parts repeat forever, and the set is not added to animators.
	 */
	public void image_animate_object(ImageView img,float y_value,int y_duration) {
		ObjectAnimator animc_r  = ObjectAnimator.ofFloat(img, "rotation", 0, 360);
		ObjectAnimator animc_y = ObjectAnimator.ofFloat(img, "y",y_value, height);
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
	 * One int value drives both translationY in pixels and rotation in degrees. On a
	 * 1280-pixel-wide screen, gameImage1 goes from -90 to 1280, so it turns about 3.8 times per
	 * fall. Each repeat restarts from y_value.
	 */
	public void image_animate_value(final View view,int y_value,int y_duration) {
		animator = ValueAnimator.ofInt(y_value, width);
		animator.setDuration(y_duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int animatedValue = (int) animation.getAnimatedValue();
				view.setTranslationY(animatedValue);
				view.setRotation(animatedValue);
			}
		});
		// The field keeps only the last animator created. The list is what lets onDestroy end all
		// ten.
		animators.add(animator);
		animator.start();
	}
	/**
	 * Scales from the view's current scale to 0.5 over one second. With the default restart mode,
	 * each repeat jumps back and shrinks again, which gives a pulse.
	 */
	public void star_anim( ImageView img) {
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
    /**
     * Moves the cloud's x from x_position to the screen width once per x_dur milliseconds,
     * forever.
     */
    public void cloud_anim(ImageView img,int x_position,int x_dur) {
    	
    	cloud = ObjectAnimator.ofFloat(img,"x",x_position,width);
    	cloud.setDuration(x_dur);
    	cloud.setInterpolator(new LinearInterpolator());
    	cloud.setRepeatCount(ValueAnimator.INFINITE);
    	animators.add(cloud);
    	cloud.start();		
	}
    /**
     * Each tap starts its own one-second timer. After quick taps, an earlier timer can hide a
     * marker that a later tap just showed.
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
	public void image_false() {
		// Runs for 60 s and ticks every second. It refreshes the score text even though score
		// changes only on taps.
		roundTimer = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				scoreText.setText(getString(R.string.app_score,score));
				// The shown value is one less than the whole seconds left. For example, 59,500 ms
				// left gives 59 - 1 = 58.
				timeText.setText("TIME LEFT= " + ((millisUntilFinished / 1000) - 1));
			}
			public void onFinish() {
				randomImage0.setClickable(false);
				randomImage1.setClickable(false);
				randomImage2.setClickable(false);
				randomImage3.setClickable(false);
				randomImage4.setClickable(false);
				randomImage5.setClickable(false);
				randomImage6.setClickable(false);
				randomImage7.setClickable(false);
				randomImage8.setClickable(false);
				randomImage9.setClickable(false);
				findViewById(R.id.repeat).setVisibility(View.VISIBLE);
					// With 5 or more points, the last tick's score text stays as it is. Below 5,
					// the text changes to the try-again string with the final score.
					if(score<5)
					{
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
		// Cancelling matters because the shuffle timer restarts itself in onFinish and would
		// otherwise keep touching the views.
		shuffleTimer.cancel();
		roundTimer.cancel();
		for (Animator animation : animators) {
			animation.end();
		}
		  // After release the pool is nulled, but any sound task still queued on a pool thread
		  // reads this field.
		  if ( soundPool != null ) {
	           soundPool.release();
	           soundPool = null;
	        }
		if(animator!=null){
			animator.end();
			animator=null;
		}
    	if(cloud!=null){
    		cloud.end();
    		cloud=null;
    	}
		if(scaleDownX!=null){
			scaleDownX.end();
			scaleDownX=null;
		}
		if(scaleDownY!=null){
			scaleDownY.end();
			scaleDownY=null;
		}
		// Both calls only request a garbage collection, and the runtime may ignore them.
		Runtime.getRuntime().gc();
		System.gc();

	}
}
