/*
 * Runs a one-minute tapping round in which ten spinning, falling tiles show random pictures and
 * the player taps the ones showing the target picture. onCreate wires the views and sounds, starts
 * a shuffle timer that refills the tiles every two seconds and a sixty-second round timer, then
 * starts the looping animations. Each tile tap checks that tile's stored picture index against 0,
 * changes the score, flashes a feedback view for one second, and awards stars; a score of 8 locks
 * the tiles and shows the next button. Timers, animators and the sound pool are shared fields so
 * that onDestroy can stop and release them.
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

public class Number_Five_GameScreen extends Activity implements OnClickListener {

	ImageView slot1, slot2, slot3, slot4, slot5, slot6, slot7, slot8, slot9,
			slot10, randomimage1, randomimage3, randomimage4, randomimage5,
			randomimage6, randomimage7, randomimage8, randomimage9,
			randomimage2, randomimage, repeat, next, cloudImage1, cloudImage2, star1, star2,
			star3,middleImage;
	Random ran;
	TextView scoreText, timeText;
	AdView mAdView;
	SoundPool sp;
	ObjectAnimator cloud, scaleDownX, scaleDownY;
	ValueAnimator animator;
	/**
	 * Collects the looping animators started by image_animate_value, star_anim and cloud_anim so
	 * that onDestroy can end them all, since the single animator fields only keep the last one
	 * created.
	 */
	List<Animator> animators = new ArrayList<Animator>();
	CountDownTimer shuffleTimer, roundTimer;
	/**
	 * Index 0 is the target picture: a tile counts as correct exactly when its stored index is 0,
	 * and the other entries are distractors.
	 */
	int[] images = new int[] { R.drawable.small_5, R.drawable.fruit1,
			R.drawable.fruit2, R.drawable.fruit3, R.drawable.fruit4,
			R.drawable.fruit5, R.drawable.fruit6, R.drawable.fruit7,
			R.drawable.small_6, R.drawable.fruit9, };
	// The tiles show no picture before the first shuffle, so no index starts on the target (0).
	int score, correctSoundId, wrongSoundId,  levelUpSoundId,
			restartSoundId,slot1Index=1,slot2Index=1,slot3Index=1,slot4Index=1,slot5Index=1,
			slot6Index = 1, slot7Index = 1, slot8Index = 1,slot9Index = 1, slot10Index = 1,height, width;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set your initial screen as fullscreen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setContentView(R.layout.gamescreen_number_one);

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);

		next = (ImageView) findViewById(R.id.next);
		repeat = (ImageView) findViewById(R.id.repeat);
		slot1 = (ImageView) findViewById(R.id.imageView1);
		slot2 = (ImageView) findViewById(R.id.imageView2);
		slot3 = (ImageView) findViewById(R.id.imageView3);
		slot4 = (ImageView) findViewById(R.id.imageView4);
		slot5 = (ImageView) findViewById(R.id.imageView5);
		slot6 = (ImageView) findViewById(R.id.imageView6);
		slot7 = (ImageView) findViewById(R.id.imageView7);
		slot8 = (ImageView) findViewById(R.id.imageView8);
		slot9 = (ImageView) findViewById(R.id.imageView9);
		slot10 = (ImageView) findViewById(R.id.imageView10);
		middleImage = (ImageView) findViewById(R.id.a_middle);
		cloudImage1 = (ImageView) findViewById(R.id.cloud1);
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);
		middleImage.setImageResource(R.drawable.big_5);

		scoreText = (TextView) findViewById(R.id.timer);
		timeText = (TextView) findViewById(R.id.time_left);

		next.setOnClickListener(this);
		repeat.setOnClickListener(this);
		// These ten fields point at the same views as slot1 to slot10, so each tile has two names:
		// the slot names drive the animations and these names get the click listener, the pictures
		// and the clickable state.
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
		ran = new Random();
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

		// SoundPool.Builder exists from API 21 on, and older devices use the constructor instead;
		// both allow one stream, so a new sound can cut off one that is still playing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			SoundPool.Builder builder = new SoundPool.Builder();
			builder.setMaxStreams(1);
			this.sp = builder.build();
		} else {
			this.sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		}

		// load returns an id straight away while decoding goes on in the background, so a sound
		// requested before it finishes loading may stay silent.
		correctSoundId = sp.load(this, R.raw.correct, 1);
		wrongSoundId = sp.load(this, R.raw.wrong, 1);
		levelUpSoundId = sp.load(this, R.raw.levelup, 1);
		restartSoundId = sp.load(this, R.raw.restart, 1);
		// The screen size must be read before the animation calls below, because width is the end
		// value of every tile and cloud animation; if it were still 0, each tile would move from
		// its negative start value up to 0 instead of across the screen.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		width = dm.widthPixels;
		// The shuffle timer only fills the tiles after two seconds, while the round timer starts
		// counting at once, so the first two seconds of the round show the middle picture.
		image_random();
		image_false();
		image_animate_value(slot1,-90, 5000);
		image_animate_value(slot2,-400, 4000);
		image_animate_value(slot3,-30, 6000);
		image_animate_value(slot4,-200, 4000);
		image_animate_value(slot5,-50, 5000);
		image_animate_value(slot6,-600, 6000);
		image_animate_value(slot7,-50, 4000);
		image_animate_value(slot8,-300, 5000);
		image_animate_value(slot9,-30, 6000);
		image_animate_value(slot10,-800, 4000);
		cloud_anim(cloudImage1, -1000, 30000);
		star_anim(star1);
		star_anim(star2);
		star_anim(star3);
		star_anim(next);
		star_anim(repeat);

	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView1:
			// An index above 0 means a distractor. Until the first shuffle every index is 1, so a
			// tap in the opening two seconds counts as wrong.
			if (slot1Index > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			// The feedback view shown by the right or wrong handler is hidden again one second
			// later.
			image_click_invisible();
			break;
		
		case R.id.imageView2:
			if (slot2Index > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
			
		case R.id.imageView3:
			if (slot3Index > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
			
		case R.id.imageView4:
			if (slot4Index > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
			
		case R.id.imageView5:
			if (slot5Index > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
			
		case R.id.imageView6:
			if (slot6Index > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
			
		case R.id.imageView7:
			if (slot7Index > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
			
		case R.id.imageView8:
			if (slot8Index > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
			
		case R.id.imageView9:
			if (slot9Index > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
			
		case R.id.imageView10:
			if (slot10Index > 0) {
				onclick_wrong();
			} else {
				onclick_right();
			}
			image_click_invisible();
			break;
			
		case R.id.next:
			// Moves on to the next number's screen and finishes this one, so going back does not
			// return here.
			Intent next = new Intent(Number_Five_GameScreen.this,
					Number_Six_GameScreen.class);
			startActivity(next);
			finish();
			break;

		case R.id.repeat:
			// Restarts this same screen as a new round, with CLEAR_TOP so the activity stack does
			// not grow, then finishes the current instance.
			Intent intent = new Intent(Number_Five_GameScreen.this,
					Number_Five_GameScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Exit me", true);
			startActivity(intent);
			finish();
			break;            
		}
	}

	// image wrong or correct method and sound
	public void onclick_wrong() {
		// Each call creates a new cached thread pool and plays the sound on one of its threads
		// rather than on the UI thread.
		score--;
		ExecutorService threadPool = Executors.newCachedThreadPool();
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				sp.play(wrongSoundId, 1, 1, 0, 0, 1);
			}

		});
		findViewById(R.id.wrong).setVisibility(View.VISIBLE);

		

	}

	public void onclick_right() {
		score++;
		ExecutorService threadPool = Executors.newCachedThreadPool();
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				sp.play(correctSoundId, 1, 1, 0, 0, 1);
			}

		});
		findViewById(R.id.correct).setVisibility(View.VISIBLE);
		// Only a correct tap can reach a new star threshold, so stars are checked here and not
		// after a wrong tap.
		star();
		

	}

	/**
	 * Compares the score with fixed thresholds. A score of 5 shows star1 only, 6 or 7 adds star2,
	 * and 8 adds star3 and ends play early. Stars are never hidden again, so a wrong tap that
	 * lowers the score leaves earlier stars in place.
	 */
	public void star() {
		if (score >= 4) {
			star1.setVisibility(View.VISIBLE);

		}

		if (score >= 6) {
			star2.setVisibility(View.VISIBLE);
		}

		if (score >= 8) {

			star3.setVisibility(View.VISIBLE);
			// Reaching 8 swaps the repeat button for the next button and makes every tile
			// unclickable, so no further taps change the score while the round timer runs on.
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

			ExecutorService threadPool = Executors.newCachedThreadPool();
			threadPool.execute(new Runnable() {

				@Override
				public void run() {
					sp.play(levelUpSoundId, 1, 1, 0, 0, 1);

				}
				
			});
		}
	}

	@Override
	public void onBackPressed()

	{
	AlertDialog.Builder alert = new AlertDialog.Builder(this);
	alert.setMessage("Are you sure you want to exit");
	// setCancelable(false) keeps the dialog open on outside taps or back, so the player must pick
	// Yes or No.
	alert.setCancelable(false);
	alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
	Number_Five_GameScreen.this.finish();
     }
   });
	alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	dialog.cancel();
    }
 });
	AlertDialog alert1 =alert.create();
	alert1.show();

}
	public void image_random() {
		// Waits two seconds, then shuffles every tile. No onTick work is needed because only the
		// end of the countdown matters.
		shuffleTimer = new CountDownTimer(2000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				middleImage.setVisibility(View.INVISIBLE);
				// nextInt(9) returns 0 to 8, so each tile independently has a 1 in 9 chance of
				// showing the target, and a shuffle can leave no target or several targets on
				// screen.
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
				// Inside the anonymous timer this start() restarts the shuffle timer itself, so
				// the tiles reshuffle every two seconds until onDestroy cancels it.
				start();
			}

		};

		shuffleTimer.start();
	}
    /**
     * Spins the image a full turn every second while it moves from y_value down to the screen
     * height over y_duration. Both child animators repeat forever, so the set never ends by
     * itself.
     */
    public void image_animate_object(ImageView img,float y_value,int y_duration){

		ObjectAnimator animc_r = ObjectAnimator.ofFloat(img, "rotation",0f, 360f);	
		ObjectAnimator animc_y = ObjectAnimator.ofFloat(img, "y", y_value,height);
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
	 * Animates one integer from y_value to the screen width and uses it for both the vertical
	 * offset in pixels and the rotation in degrees. For example, slot1 runs from -90 to width over
	 * 5000 ms, and each 360 px of travel turns the tile one full turn. Each call replaces the
	 * animator field, so only the list keeps every one of them.
	 */
	public void image_animate_value(final View view,int y_value,int y_duration){

		animator = ValueAnimator.ofInt(y_value, width);
		animator.setDuration(y_duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int animatedValue = (Integer) animation.getAnimatedValue();
				view.setTranslationY(animatedValue);
				view.setRotation(animatedValue);
			}
		});

		animators.add(animator);
		animator.start();	
	}
	/**
	 * Shrinks the view to half size over one second, and with the default restart mode it jumps
	 * back to full size at each repeat, which gives a pulse. Giving ofFloat a single value makes
	 * it start from the view's current scale.
	 */
	public void star_anim(ImageView img){
		
		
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
	 * Slides the view horizontally from x_position to the screen width over x_dur milliseconds,
	 * then starts again from x_position.
	 */
	public void cloud_anim(ImageView img,int x_position,int x_dur){
		
		cloud = ObjectAnimator.ofFloat(img,"x", x_position,width);

		// set the duration for the animation.
		cloud.setDuration(x_dur);

		// configure the animation to linear.
		cloud.setInterpolator(new LinearInterpolator());

		// set the animation loop infinitely.
		cloud.setRepeatCount(ValueAnimator.INFINITE);
		
		animators.add(cloud);
		cloud.start();
	}
	
	/**
	 * Every tap starts its own one-second timer, and whichever timer finishes first hides both
	 * feedback views, including one turned on by a later tap.
	 */
	public void image_click_invisible() {
		
		CountDownTimer count = new CountDownTimer(1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				findViewById(R.id.correct).setVisibility(View.INVISIBLE);
				findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
			}

		};

		count.start();
	}


	public void image_false() {		
		// Ticks once a second over sixty seconds; the score and time texts change only in onTick,
		// so they update once a second instead of on every tap.
		roundTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				scoreText.setText(getString(R.string.app_score,score));

				// One is subtracted from the whole seconds left: a tick with 59,400 ms remaining
				// shows 58.
				timeText.setText("TIME LEFT= " + ((millisUntilFinished / 1000) - 1));

			}

			@SuppressLint("NewApi")
			@Override
			public void onFinish() {
				// When time runs out every tile is locked and the repeat button appears, even when
				// the score already reached 8.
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

				// A score of 8 or more keeps the normal score text, because star() has already
				// handled that case.
				if (score < 8) {
					scoreText.setText(getString(R.string.try_end,score));
				}

			}
		};
		roundTimer.start();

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
		// Cancelling the shuffle timer breaks its self-restarting loop; without it the timer would
		// keep setting pictures on the views of a destroyed activity.
		shuffleTimer.cancel();
		roundTimer.cancel();
		for (Animator animation : animators) {
			animation.end();
		}
		if (sp != null) {
			// After release the sound pool cannot play again, and setting the field to null makes
			// any later null check skip it.
			sp.release();
			sp = null;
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

		Runtime.getRuntime().gc();
		System.gc();

	}

}
