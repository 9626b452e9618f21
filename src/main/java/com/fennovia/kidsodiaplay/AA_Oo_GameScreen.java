/*
 * Runs a timed tile-tapping round. Ten tiles fall and spin across the landscape screen while a
 * repeating two-second timer gives each tile one of nine pictures. Tapping a tile that shows the
 * first picture (index 0) scores a point, and tapping any other picture loses one. Taps pass
 * through onClick into onclick_right or onclick_wrong, which change the shared score, show a
 * marker that image_click_invisible hides a second later, and play a sound; onclick_right also
 * calls star to award stars. A sixty-second timer keeps the score and time text current and locks
 * the tiles when it ends, and reaching ten points locks them early and shows the next button.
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

public class AA_Oo_GameScreen extends Activity implements View.OnClickListener {

	/**
	 * Plays the four short sound effects; it is built with a single stream, so a new sound can
	 * take the place of one still playing.
	 */
	SoundPool sp;
	int correctSoundId;
	int wrongSoundId,restartSoundId;
	int levelUpSoundId;
	ImageView gridImage1,gridImage2,gridImage3, gridImage4,gridImage5,gridImage6,gridImage7,gridImage8,gridImage9,gridImage10,middleImage,cloudImage1,cloudImage2;
	// The tiles show no picture before the first shuffle, so no index starts on the target (0).
	int answerIndex=1,answerIndex1=1,answerIndex2=1,answerIndex3=1,answerIndex4=1,answerIndex5=1,answerIndex6=1,answerIndex7=1,answerIndex8=1,answerIndex9=1;
	/**
	 * Pictures a tile can show; index 0 is the one the player must tap, and the shuffle draws
	 * indices 0 to 8, one for each of these nine entries.
	 */
	int[] images = {R.drawable.o_small,R.drawable.flower1,  R.drawable.flower2,R.drawable.flower3,R.drawable.au_small,R.drawable.flower5,R.drawable.flower6,R.drawable.flower7,R.drawable.flower8};
	/**
	 * Screen size in pixels, read in onCreate before any animation is built, because the
	 * animations use width as their end value.
	 */
	int width;int height;
	TextView scoreText,timeText;
	ImageView randomimage,randomimage1,randomimage2,randomimage3,randomimage4,randomimage5,randomimage6,randomimage7,randomimage8,randomimage9;
	ImageView star1,star2,star3,next,repeat;
	/**
	 * Right taps minus wrong taps; it has no lower bound, so it can go negative.
	 */
	int score;
	AdView mAdView;
	ObjectAnimator scaleDownX;
	ObjectAnimator  scaleDownY;
	/**
	 * Holds only the most recently built falling-tile animator; every one of them is also kept in
	 * animators.
	 */
	ValueAnimator animator;
	/**
	 * Animations that onDestroy ends; image_animate_value, star_anim and cloud_anim each add to
	 * it.
	 */
	List<Animator> animators = new ArrayList<Animator>();
	/**
	 * Kept so onDestroy can cancel them; both are assigned in onCreate.
	 */
	CountDownTimer shuffleTimer, roundTimer;
	ObjectAnimator cloud;

	Random ran=new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The title feature has to be removed before setContentView, which is why these calls come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.gamescreen_aa);
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
		next=(ImageView)findViewById(R.id.next);
		repeat=(ImageView)findViewById(R.id.repeat);
		gridImage1 = (ImageView) findViewById(R.id.imageView1);
		gridImage2 = (ImageView) findViewById(R.id.imageView2);
		gridImage3 = (ImageView) findViewById(R.id.imageView3);
		gridImage4 = (ImageView) findViewById(R.id.imageView4);
		gridImage5 = (ImageView) findViewById(R.id.imageView5);
		gridImage6 = (ImageView) findViewById(R.id.imageView6);
		gridImage7 = (ImageView) findViewById(R.id.imageView7);
		gridImage8 = (ImageView) findViewById(R.id.imageView8);
		gridImage9 = (ImageView) findViewById(R.id.imageView9);
		gridImage10 = (ImageView) findViewById(R.id.imageView10);
		middleImage = (ImageView) findViewById(R.id.a_middle);
		cloudImage1 = (ImageView) findViewById(R.id.cloud1);
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3= (ImageView) findViewById(R.id.star3);
		scoreText= (TextView) findViewById(R.id.timer);
		timeText= (TextView) findViewById(R.id.time_left);
		middleImage.setImageResource(R.drawable.o_big);
		next.setOnClickListener(this);
		repeat.setOnClickListener(this);
		// These fields point at the same ten views as gridImage1 to gridImage10; the grid names
		// drive the animations, and these names drive the shuffle, the clicks and the locking.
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
		// SoundPool.Builder exists only from Lollipop on; older systems use the constructor with
		// one stream on the music stream.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
			 sp=new SoundPool.Builder()
					.setMaxStreams(1)
					.build();
		}else {
			sp=new SoundPool(1, AudioManager.STREAM_MUSIC,0);
		}
		correctSoundId=sp.load(this, R.raw.correct, 1);
		wrongSoundId=sp.load(this, R.raw.wrong, 1);
		levelUpSoundId=sp.load(this,R.raw.levelup,1);
		restartSoundId=sp.load(this,R.raw.restart,1);
		// The metrics must be read before the animations below, which take width as their end
		// value.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		width = dm.widthPixels;

		// Starts the reshuffle loop and the sixty-second round at the same moment.
		image_random();
		image_false();

		// Each tile gets its own start offset and period, e.g. gridImage1 runs from -90 to width
		// over 5000 ms, so the tiles stay out of step with each other.
		image_animate_value(gridImage1, -90, 5000);
		image_animate_value(gridImage2, -400, 4000);
		image_animate_value(gridImage3, -30, 6000);
		image_animate_value(gridImage4, -200, 4000);
		image_animate_value(gridImage5, -50, 5000);
		image_animate_value(gridImage6, -600, 6000);
		image_animate_value(gridImage7, -50, 4000);
		image_animate_value(gridImage8, -300, 5000);
		image_animate_value(gridImage9, -30,6000);
		image_animate_value(gridImage10, -800, 4000);
		cloud_anim(cloudImage1, -1000, 30000);
		star_anim(star1);
		star_anim(star2);
		star_anim(star3);
		star_anim(next);
		star_anim(repeat);
  
	}


	  
	@Override
	public void onClick(View v) { 

		// A tile counts as right only when its current index is 0, and the same pattern repeats
		// for each of the ten tiles; every tile tap also schedules the markers to hide.
		switch (v.getId()) {

		case R.id.imageView1: 
			if(answerIndex > 0){ 
				onclick_wrong(); 
			}
			else{ 
				onclick_right(); 
			}
			image_click_invisible();
			break;
		case R.id.imageView2: 
			if(answerIndex1 > 0){ 
				onclick_wrong();
			}
			else{ 
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView3: 
			if(answerIndex2 > 0){ 
				onclick_wrong();
			}
			else{ 
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView4: 
			if(answerIndex3 > 0){ 
				onclick_wrong();
			}
			else{ 
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView5: 
			if(answerIndex4 > 0){ 
				onclick_wrong();
			}
			else{ 
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView6: 
			if(answerIndex5 > 0){ 
				onclick_wrong();
			}
			else{ 
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView7: 
			if(answerIndex6 > 0){ 
				onclick_wrong();
			}
			else{ 
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView8: 
			if(answerIndex7 > 0){ 
				onclick_wrong();
			}
			else{ 
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView9: 
			if(answerIndex8 > 0){ 
				onclick_wrong();
			}
			else{ 
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView10: 
			if(answerIndex9 > 0){ 
				onclick_wrong();
			}
			else{ 
				onclick_right();
			}
			image_click_invisible();
			break;
		// Opens AA_Auo_GameScreen and finishes this one, so the back key does not return here.
		case R.id.next: 
			Intent next_intent=new Intent(AA_Oo_GameScreen.this,AA_Auo_GameScreen.class);
			startActivity(next_intent);
			finish();
			break;
		// Starts a fresh instance of this screen, with score zero and new timers, then finishes
		// the current one.
		case R.id.repeat: 
			Intent i = new Intent(AA_Oo_GameScreen.this, AA_Oo_GameScreen.class);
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
	 * Takes a point away and shows the wrong marker; the sound is played on a thread from a newly
	 * created pool.
	 */
	public void onclick_wrong(){
		score--;
		Executors.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				sp.play(wrongSoundId, 1, 1, 0, 0, 1);
			}
		});
		findViewById(R.id.wrong).setVisibility(View.VISIBLE);

	}
	public void onclick_right(){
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
	/**
	 * Thresholds are checked in rising order against the current score, e.g. at 8 both star1 and
	 * star2 show. Stars are only ever made visible, so a later wrong tap does not hide them. At 10
	 * the tiles stop taking taps and repeat is hidden, but roundTimer keeps running and shows
	 * repeat again when it ends.
	 */
	public void star(){ 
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
		// The dialog cannot be dismissed with back or an outside touch, so the player must choose;
		// Yes finishes the activity and No only closes the dialog.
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
	
	public void image_random(){
		// When each two-second timer runs out, it hides the big letter, draws a fresh index from 0
		// to 8 for every tile and shows that picture. Tiles draw independently, each with a 1 in 9
		// chance of the target, so one shuffle can put the target on several tiles or on none.
		shuffleTimer = new CountDownTimer(2000, 1000) {
			public void onTick(long millisUntilFinished) {
			} 
			public void onFinish() {
				middleImage.setVisibility(View.INVISIBLE);
				answerIndex=ran.nextInt(9);
				answerIndex1=ran.nextInt(9);
				answerIndex2=ran.nextInt(9);
				answerIndex3=ran.nextInt(9);
				answerIndex4=ran.nextInt(9);
				answerIndex5=ran.nextInt(9);
				answerIndex6=ran.nextInt(9);
				answerIndex7=ran.nextInt(9);
				answerIndex8=ran.nextInt(9);
				answerIndex9=ran.nextInt(9);
				
				randomimage.setImageResource(images[answerIndex]); 
				randomimage1.setImageResource(images[answerIndex1]); 
				randomimage2.setImageResource(images[answerIndex2]); 
				randomimage3.setImageResource(images[answerIndex3]); 
				randomimage4.setImageResource(images[answerIndex4]); 
				randomimage5.setImageResource(images[answerIndex5]); 
				randomimage6.setImageResource(images[answerIndex6]); 
				randomimage7.setImageResource(images[answerIndex7]); 
				randomimage8.setImageResource(images[answerIndex8]); 
				randomimage9.setImageResource(images[answerIndex9]);
				
				// start here is CountDownTimer.start on this same timer, so the shuffle repeats
				// every two seconds until onDestroy cancels it.
				start();
				
			}
		}.start();
	}
	
	 
	// for animate by using ObjectAnimator
	public void image_animate_object(ImageView img,float y_value,int y_duration) {
		// Spins the view once per second while moving its y from y_value down to the screen height
		// over y_duration; both parts repeat forever.
		ObjectAnimator animc_r = ObjectAnimator.ofFloat(img, "rotation", 0f,
				360f);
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

	// for animate by using ValueAnimator
	public void image_animate_value(final View view, int y_value, int y_duration) {

		// Animates one integer from y_value to width and applies it as both the vertical offset in
		// pixels and the rotation in degrees, so the tile turns one degree per pixel it falls;
		// e.g. at value 360 it is 360 px down and has made one full turn. With INFINITE repeats
		// and the default restart mode, it jumps back to y_value at the start of each cycle.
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
		animators.add(animator);
		animator.start();
	}

	public void star_anim(ImageView img){
		// With a single value, the scale runs from the view's current scale to 0.5, e.g. from 1.0
		// to 0.5 over one second, and then restarts, which gives a pulse. The fields are
		// overwritten on each call, so after onCreate they hold the repeat button's pair.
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
		// Moves the cloud horizontally from x_position to the screen width, e.g. from -1000 over
		// 30000 ms, starting again from the left after each pass.
		cloud = ObjectAnimator.ofFloat(img, "x", x_position,width);
		cloud.setDuration(x_dur);
		cloud.setInterpolator(new LinearInterpolator());
		cloud.setRepeatCount(ValueAnimator.INFINITE);
		animators.add(cloud);
		cloud.start();

	}

	public void image_click_invisible(){
		// Hides both markers one second after a tap. Each tap starts its own timer, so an earlier
		// tap's timer can hide a marker from a later tap before that marker has been shown for a
		// full second.
		new CountDownTimer(1000, 1000) {
			public void onTick(long millisUntilFinished) {
			} 
			public void onFinish() {
				findViewById(R.id.correct).setVisibility(View.INVISIBLE);
				findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
			}
		}.start();	
	}
	
	public void image_false(){
		// A sixty-second round that ticks once a second; each tick refreshes the score text and
		// the time text.
		roundTimer = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				scoreText.setText(getString(R.string.app_score, score));
				// Shows whole seconds left minus one, e.g. 59500 ms gives 59 - 1 = 58.
				timeText.setText("TIME LEFT= "+(millisUntilFinished/1000-1));
			} 
			public void onFinish() {
				// When time runs out, the tiles stop taking taps and repeat appears, whether or
				// not ten points were reached.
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
				// Below ten points, the try_end message replaces the score text; at ten or more,
				// the score text from the last tick stays.
				if (score <10) {
					scoreText.setText(getString(R.string.try_end, score));
				}
			}
		}.start();
	}
	@Override 
	protected void onStart() {
		super.onStart();
	}
	@Override
	public void onPause(){
		super.onPause();	
	}
	@Override
	public void onResume(){
		super.onResume();  
	}
	@Override 
	public void  onStop(){
		super.onStop();
	} 
	@Override
	public void onDestroy(){
		super.onDestroy();
		// The timers are cancelled so that no further tick or onFinish runs after the activity is
		// destroyed.
		shuffleTimer.cancel();
		roundTimer.cancel();
		// Ends every animation in the list, which covers all the falling tiles, the pulses and the
		// cloud.
		for (Animator animation : animators) {
			animation.end();
		}
		// Releasing frees the loaded sounds; setting sp to null lets the null check stop a second
		// release.
		if(sp != null) {
			sp.release();
			sp=null;
		}

		// These fields point at animations that are already in animators, so these calls repeat
		// end on them and then drop the references.
		if(animator != null) {
			animator.end();
			animator=null;
		}
		if(cloud != null) {
			cloud.end();
			cloud=null;
		}
		if(scaleDownX != null) {
			scaleDownX.end();
			scaleDownX=null;
		}
		if(scaleDownY != null) {
			scaleDownY.end();
			scaleDownY=null;
		}
		// Both calls only ask the runtime to collect garbage.
		Runtime.getRuntime().gc();
		System.gc();


		
	}
	
	

}
