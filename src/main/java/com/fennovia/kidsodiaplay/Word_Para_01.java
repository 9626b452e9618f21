/*
 * Runs a 60-second tap game in landscape: ten tiles fall down the screen, each showing a picture
 * that image_random reshuffles every two seconds, and tapping a tile whose picture index is 0 adds
 * a point while any other index takes one away. onCreate binds views and listeners, loads four
 * sounds into a one-stream SoundPool, measures the screen, then starts the shuffle timer, the
 * round timer and the looping animations. The choice fields are the shared state: the shuffle
 * writes them and onClick reads them to judge each tap. Reaching 5 points shows the third star and
 * the next button and locks the tiles, the round timer locks them when time runs out, and
 * onDestroy cancels the timers, ends the animations and releases the pool.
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

public class Word_Para_01 extends Activity implements OnClickListener {
	SoundPool sp;
	/**
	 * Sample ids returned by SoundPool.load in onCreate and passed to play when a tap is judged or
	 * the level is won.
	 */
	int correctSoundId, wrongSoundId, levelUpSoundId, restartSoundId;
	// The tiles show no picture before the first shuffle, so no index starts on the target (0).
	int choice0=1,choice1=1,choice2=1,choice3=1,choice4=1,choice5=1,choice6=1,choice7=1,choice8=1,choice9=1;
	/**
	 * Screen size in pixels, read in onCreate before any animation uses it; score has no floor and
	 * can go negative after wrong taps.
	 */
	int height,width,score;
	AdView mAdView;
	ValueAnimator animator;
	/**
	 * Every looping animator started here is collected so that onDestroy can end them all.
	 */
	List<Animator> animators = new ArrayList<Animator>();
	CountDownTimer shuffleTimer, roundTimer;
	/**
	 * Overwritten by each star_anim and cloud_anim call, so these fields hold only the most recent
	 * animators.
	 */
	ObjectAnimator scaleDownX, scaleDownY, cloud;
	
	
	/**
	 * Indexed by the choice fields, with index 0 as the target; nextInt(9) yields 0 to 8, so only
	 * the first nine entries are ever drawn.
	 */
	int[] images = new int[] {	R.drawable.para,R.drawable.zebra,R.drawable.horse,R.drawable.kau,
			R.drawable.bed,R.drawable.kukuda,R.drawable.kangaroo,R.drawable.arat,R.drawable.wheel,R.drawable.kalash};
	
	Random ran = new Random();
	TextView scoreText,timeText;
	ImageView next,repeat;
	ImageView cloud1,star1,star2,star3,cloudImage2;
	
	/**
	 * The randomimage and slot fields are bound to the same ten views: slot fields drive the
	 * falling animation, randomimage fields get the pictures and the taps.
	 */
	ImageView randomimage,randomimage1,randomimage2,randomimage3,randomimage4,randomimage5,randomimage6,randomimage7,randomimage8,randomimage9;
	ImageView slot1_image,slot2_image,slot3_image,slot4_image,slot5_image,slot6_image,slot7_image,slot8_image,slot9_image,slot10_image;
	ImageView center;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Force screen to landscape
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setContentView(R.layout.word_aakara_para);

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Finding Controls ID'S

		next = (ImageView) findViewById(R.id.next);
		repeat = (ImageView) findViewById(R.id.repeat);
		slot1_image = (ImageView) findViewById(R.id.imageView1);
		slot2_image = (ImageView) findViewById(R.id.imageView2);
		slot3_image = (ImageView) findViewById(R.id.imageView3);
		slot4_image = (ImageView) findViewById(R.id.imageView4);
		slot5_image = (ImageView) findViewById(R.id.imageView5);
		slot6_image = (ImageView) findViewById(R.id.imageView6);
		slot7_image = (ImageView) findViewById(R.id.imageView7);
		slot8_image = (ImageView) findViewById(R.id.imageView8);
		slot9_image = (ImageView) findViewById(R.id.imageView9);
		slot10_image = (ImageView) findViewById(R.id.imageView10);
		
		center = (ImageView) findViewById(R.id.a_middle);
		cloud1 = (ImageView) findViewById(R.id.cloud1);
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);

		center.setImageResource(R.drawable.word_para);
		
		// Timer and Score
		scoreText = (TextView) findViewById(R.id.timer);
		timeText = (TextView) findViewById(R.id.time_left);
		
		next.setOnClickListener(this);
		repeat.setOnClickListener(this);

		// Same ids as slot1_image to slot10_image, so both names refer to the same view objects.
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

		// SoundPool.Builder exists only from API 21; older devices use the constructor with the
		// music stream. Both allow one stream at a time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// when API Level >= 21, use SoundPool.Builder
			sp = new SoundPool.Builder().setMaxStreams(1).build();
		} else {

			sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		}
		// Loading is asynchronous, so a play call made before a sample has finished loading may
		// produce no sound.
		correctSoundId = sp.load(this, R.raw.correct, 1);
		wrongSoundId = sp.load(this, R.raw.wrong, 1);
		levelUpSoundId = sp.load(this, R.raw.levelup, 1);
		restartSoundId = sp.load(this, R.raw.restart, 1);

		// for screen height and width
		DisplayMetrics metrics = new DisplayMetrics();
		// Must run before the animation calls below, which read height and width as their end
		// positions.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;

		// Starts the two-second shuffle and the 60-second round, then the falling tiles, cloud and
		// pulsing buttons.
		image_random();
		image_false();
		// Each tile starts a given number of pixels above the top and falls to the bottom in the
		// given time. For example, slot1 goes from -10 to height in 2 s, and the different offsets
		// and durations spread the tiles apart.
		image_animate_object(slot1_image,-10,2000);
		image_animate_object(slot2_image,-100,3000);
		image_animate_object(slot3_image,-70,5000);
		image_animate_object(slot4_image,-150,6000);
		image_animate_object(slot5_image,-80,4000);
		image_animate_object(slot6_image,-200,3000);
		image_animate_object(slot7_image,-150,2000);
		image_animate_object(slot8_image,-90,3000);
		image_animate_object(slot9_image,-70,5000);
		image_animate_object(slot10_image,-100,2000);
		
		cloud_anim(cloud1, -1000, 30000);

		star_anim(star1);
		star_anim(star2);
		star_anim(star3);
		star_anim(next);
		star_anim(repeat);

		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// A tile is judged by the index it currently shows: 0 counts as right and anything above 0
		// as wrong. Each tile case below repeats this pattern with its own choice field.
		case R.id.imageView1:
			if(choice0>0){
				onclick_wrong();
			}else{
				onclick_right();
			}
			// Clears the correct or wrong marker one second after the tap.
			image_click_invisible();
			break;

		case R.id.imageView2:
			if(choice1>0){
				onclick_wrong();
			}else{
				onclick_right();
			}
			image_click_invisible();
			break;

		case R.id.imageView3:
			if(choice2>0){
				onclick_wrong();
			}else{
				onclick_right();
			}
			image_click_invisible();
			break;

		case R.id.imageView4:
			if(choice3>0){
				onclick_wrong();
			}else{
				onclick_right();
			}
			image_click_invisible();
			break;

		case R.id.imageView5:
			if(choice4>0){
				onclick_wrong();
			}else{
				onclick_right();
			}
			image_click_invisible();
			break;

		case R.id.imageView6:
			if(choice5>0){
				onclick_wrong();
			}else{
				onclick_right();
			}
			image_click_invisible();
			break;

		case R.id.imageView7:
			if(choice6>0){
				onclick_wrong();
			}else{
				onclick_right();
			}
			image_click_invisible();
			break;

		case R.id.imageView8:
			if(choice7>0){
				onclick_wrong();
			}else{
				onclick_right();
			}
			image_click_invisible();
			break;

		case R.id.imageView9:
			if(choice8>0){
				onclick_wrong();
			}else{
				onclick_right();
			}
			image_click_invisible();
			break;

		case R.id.imageView10:
			if(choice9>0){
				onclick_wrong();
			}else{
				onclick_right();
			}
			image_click_invisible();
			break;

		case R.id.next:
			// Moves on to the next word screen and finishes this one, so Back will not return
			// here.
			Intent next = new Intent(Word_Para_01.this,Word_ghoda_02.class);
			startActivity(next);
			this.finish();
			break;

		case R.id.repeat:
			// Starts a fresh copy of this screen and finishes the current one, so the timers,
			// score and stars all begin again.
			Intent intent = new Intent(this, Word_Para_01.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Exit me", true);
			startActivity(intent);
			this.finish();
			break;

		}

	}

	// Shows the wrong marker, plays the wrong sound and lowers the score
	public void onclick_wrong() {

		// Each wrong tap costs one point. Stars already shown stay visible, because star() runs
		// only after right taps.
		score--;
		// Each tap plays its sound on a new cached thread pool instead of the UI thread.
		Executors.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				sp.play(wrongSoundId, 1, 1, 0, 0, 1);
			}
		});

		findViewById(R.id.wrong).setVisibility(View.VISIBLE);
	}

	// Shows the correct marker, plays the correct sound and raises the score
	public void onclick_right() {


		// For example, if score is 4, this tap makes it 5 and star() then unlocks the next level.
		score++;
		Executors.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				sp.play(correctSoundId, 1, 1, 0, 0, 1);
				
			}
		});

		findViewById(R.id.correct).setVisibility(View.VISIBLE);

		star();

	}

	public void star() {
		// Stars are checked only after a right tap. For example, with score at 1, a right tap
		// makes it 2 and shows star1, and star1 stays visible even if later wrong taps lower the
		// score.
		if (score >= 2) {
			star1.setVisibility(View.VISIBLE);
		}
		if (score >= 3) {
			star2.setVisibility(View.VISIBLE);
		}
		if (score >= 5) {

			star3.setVisibility(View.VISIBLE);
			findViewById(R.id.next).setVisibility(View.VISIBLE);
			findViewById(R.id.repeat).setVisibility(View.INVISIBLE);
			// Stops further scoring once the level is won. The shuffle and the round timer keep
			// running.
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

	/**
	 * super is not called, so Back never closes the screen directly. setCancelable(false) means
	 * the dialog ends only through Yes or No.
	 */
	@Override
	public void onBackPressed() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage("Are you sure you want to exit");
		alert.setCancelable(false);
		alert.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						Word_Para_01.this.finish();

					}
				});
		alert.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {

						dialog.cancel();
					}

				});
		AlertDialog alert1 = alert.create();
		alert1.show();

	}

	// every 2 seconds hides the center image and shuffles the falling images
	public void image_random() {

		// A 2-second countdown whose tick does nothing. Because onFinish calls start() again, it
		// fires every two seconds until onDestroy cancels it.
		shuffleTimer = new CountDownTimer(2000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				// Hides the centre image from the first shuffle on.
				center.setVisibility(View.INVISIBLE);
				// Each tile is drawn on its own, so several tiles, or none, may show the target in
				// a given shuffle.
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
				
				// restart this timer so the shuffle repeats
				start();
		



			}

		};

		shuffleTimer.start();

	}

	// for moving the image from top to bottom
	public void image_animate_object(ImageView img,float y_value, int y_duration) {

		
		
		// Animates the view's y from y_value to the screen height. With infinite repeats, each
		// cycle jumps back to y_value.
		ObjectAnimator yAnimator = ObjectAnimator.ofFloat(img,"y",
				y_value,height);
		Log.i("TEST","Layout width outside : "+width);
	
		yAnimator.setDuration(y_duration);

		yAnimator.setInterpolator(new LinearInterpolator());
		yAnimator.setRepeatCount(ValueAnimator.INFINITE);

		animators.add(yAnimator);
		yAnimator.start();

		// These locals shadow the fields of the same names. Each tile shrinks from its current
		// scale to half over 2 s and restarts at full scale on every repeat.
		ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(img, "scaleX",
				0.5f);
		ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(img, "scaleY",
				0.5f);
		scaleDownX.setDuration(2000);
		scaleDownY.setDuration(2000);

		AnimatorSet scaleDown = new AnimatorSet();
		scaleDown.play(scaleDownX).with(scaleDownY);

		scaleDown.setInterpolator(new LinearInterpolator());
		scaleDownX.setRepeatCount(ValueAnimator.INFINITE);
		scaleDownY.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(scaleDown);
		scaleDown.start();
	}

	/**
	 * Animates an int from y_value to width and uses it as translationY. The scale is the value
	 * integer-divided by 10, so 37 gives scale 3 and any value below 10 gives scale 0.
	 */
	public void image_animate_value(final View view,int y_value,
			int y_duration) {

		animator = ValueAnimator.ofInt(y_value,
				width);

		animator.setDuration(y_duration);

		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);
		
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int)animation.getAnimatedValue();
                view.setTranslationY(animatedValue);
                view.setScaleX(animatedValue / 10);
                view.setScaleY(animatedValue / 10);

            }
        });
		animator.start();

		

	}

	/**
	 * Pulses the view down to half size every second. It overwrites the scaleDownX and scaleDownY
	 * fields, so after onCreate they hold the pair made for repeat.
	 */
	public void star_anim(ImageView img) {
		scaleDownX = ObjectAnimator.ofFloat(img, "scaleX",
				0.5f);
		scaleDownY = ObjectAnimator.ofFloat(img, "scaleY",
				0.5f);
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

	public void cloud_anim(ImageView img,int x_position,int x_dur) {
		

		// Moves the view's x from x_position to the screen width. For cloud1 that means from 1000
		// px left of the screen across it in 30 s, then it starts again.
		cloud = ObjectAnimator.ofFloat(img,"x",
				x_position,width);
	cloud.setDuration(x_dur);

	cloud.setInterpolator(new LinearInterpolator());
	cloud.setRepeatCount(ValueAnimator.INFINITE);

	animators.add(cloud);
	cloud.start();

}

	

	public void image_click_invisible() {
		// Each tap creates its own one-second timer, so a timer from an earlier tap can hide a
		// marker shown by a later tap before a full second has passed.
		final CountDownTimer timer = new CountDownTimer(1000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {

				findViewById(R.id.correct).setVisibility(View.INVISIBLE);
				findViewById(R.id.wrong).setVisibility(View.INVISIBLE);

			}
		};

		timer.start();

	}

	// 60 second round: updates score and time, then locks the images when time is up
	public void image_false() {

		// Assigned the already-started timer, because start() returns the timer itself, so
		// onDestroy can cancel it.
		roundTimer = new CountDownTimer(60000, 1000) {

			public void onTick(long millisUntilFinished) {

				// The score shown here lags a tap by up to one tick.
				scoreText.setText(getString(R.string.app_score, score));
				// Subtracts one from the whole seconds left. For example, with 45,300 ms
				// remaining, 45 minus 1 shows 44.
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
				// Repeat is shown at time-up in every case, including after a win, where star()
				// had hidden it.
				findViewById(R.id.repeat).setVisibility(View.VISIBLE);

				// When score is 5 or more, the score text keeps the value from the last tick.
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
		// The shuffle timer restarts itself, so it must be cancelled here or it would keep
		// touching views of a destroyed activity.
		shuffleTimer.cancel();
		roundTimer.cancel();
		// Ends every looping animation collected in animators, including those started by
		// star_anim and image_animate_object.
		for (Animator animation : animators) {
			animation.end();
		}
		// Releasing frees the loaded samples. The field is then set to null, so the null check
		// below prevents a second release.
		if (sp != null) {
			sp.release();
			sp = null;
		}
		if(animator != null) {
	            animator.end();
	            animator = null;
	        }
		if(cloud != null) {
            cloud.end();
            cloud = null;
        }
		// These fields hold only the last star_anim pair, which was already ended in the loop
		// above.
		if(scaleDownX != null) {
            scaleDownX.end();
            scaleDownX = null;
        }
		if(scaleDownY != null) {
            scaleDownY.end();
            scaleDownY = null;
           
        }
		
		// Asks the runtime for a garbage collection. The JVM may ignore the request.
		Runtime.getRuntime().gc();
        System.gc();
		
		}
}
