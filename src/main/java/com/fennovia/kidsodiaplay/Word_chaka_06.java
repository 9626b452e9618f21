/*
 * Runs a timed picture-tap round. Ten tiles fall and pulse on screen, and every two seconds each
 * gets a new random picture; the player taps tiles showing images[0], the picture that goes with
 * the word drawn in the middle. onCreate wires the views, loads the sounds, reads the screen size,
 * then starts the shuffle timer, the 60-second round timer and the looping animations. onClick
 * checks each tile's choice field, and star() reveals stars as the score rises and ends play at 8.
 * When the round timer runs out the tiles stop taking taps, and onDestroy stops the timers and
 * animations and releases the SoundPool.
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

public class Word_chaka_06 extends Activity implements View.OnClickListener {
	ImageView next, repeat, image1, image2, image3,image4,image5,image6,image7,image8,image9,image10;
	// The tiles show no picture before the first shuffle, so no index starts on the target (0).
	int score, correctSound, wrongSound, levelUpSound, restartSound,height,width,choice = 1,choice1 = 1,choice2 = 1,choice3 = 1,choice4 = 1,choice5 = 1,choice6 = 1,choice7 = 1,choice8 = 1,choice9 = 1;
	ObjectAnimator scaleDownX,scaleDownY,cloud;
	/**
	 * These are looked up from the same IDs as image1 to image10, so each pair names one view;
	 * randomimage goes with choice, randomimage1 with choice1, and so on.
	 */
	ImageView randomimage,randomimage1,randomimage2,randomimage3,randomimage4,randomimage5,randomimage6,randomimage7,randomimage8,randomimage9;
	ImageView middleImage;
	ImageView cloudImage1,cloudImage2;
	ValueAnimator animator;
	/**
	 * Collects every looping animator started by image_animate_object, star_anim and cloud_anim so
	 * onDestroy can end them all in one loop.
	 */
	List<Animator> animators = new ArrayList<Animator>();
	/**
	 * shuffleTimer re-arms itself every two seconds; roundTimer runs once for the 60-second round.
	 */
	CountDownTimer shuffleTimer, roundTimer;
	ImageView star1, star2, star3;
	TextView scoreText, timeText;
	/**
	 * Index 0 is the target picture: onClick treats a tile as right only when its choice field is
	 * 0.
	 */
	int[] images = { R.drawable.wheel, R.drawable.zebra, R.drawable.horse,R.drawable.kau,R.drawable.bed,R.drawable.kukuda,R.drawable.kangaroo,R.drawable.arat,R.drawable.para,R.drawable.kalash};
	Random ran = new Random();
	SoundPool sp;
	AdView mAdView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
// requestWindowFeature has to run before setContentView, or the platform throws.
requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.word_aakara_para);
		
		 // Look up the AdView as a resource and load a request.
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
		
		middleImage=(ImageView)findViewById(R.id.a_middle);
		cloudImage1=(ImageView) findViewById(R.id.cloud1);
		
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);
		scoreText = (TextView) findViewById(R.id.timer);
		timeText = (TextView) findViewById(R.id.time_left);
		
		
	       middleImage.setImageResource(R.drawable.word_chaka);	
         	
		next.setOnClickListener(this);
		repeat.setOnClickListener(this);
		
		
		
		randomimage = (ImageView) findViewById(R.id.imageView1);
		randomimage1 = (ImageView) findViewById(R.id.imageView2);
		randomimage2 = (ImageView) findViewById(R.id.imageView3);
		randomimage3 = (ImageView) findViewById(R.id.imageView4);
		randomimage4 = (ImageView) findViewById(R.id.imageView5);
		randomimage5 = (ImageView) findViewById(R.id.imageView6);
		randomimage6 = (ImageView) findViewById(R.id.imageView7);
		randomimage7 =(ImageView) findViewById(R.id.imageView8);
		randomimage8 =(ImageView) findViewById(R.id.imageView9);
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
		
		
		// SoundPool.Builder exists only from API 21, so older devices use the constructor; with
		// one stream at most one effect plays at a time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			sp = new SoundPool.Builder().setMaxStreams(1).build();
		} else {
			sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		}

		// load returns the sound IDs that the later play calls pass back.
		correctSound = sp.load(this, R.raw.correct, 1);
		wrongSound = sp.load(this, R.raw.wrong, 1);
		levelUpSound = sp.load(this, R.raw.levelup, 1);
		restartSound = sp.load(this, R.raw.restart, 1);
		
		// height and width must be read before the animation calls below, which use them as end
		// points; read later, both would still be 0.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		height = displayMetrics.heightPixels;
		width = displayMetrics.widthPixels;
		
		// image_random fills the tiles after two seconds, and image_false starts the round clock
		// at the same moment.
		image_random();
        image_false();
        // For example, image1 starts 10 px above the top edge, falls to the screen height in 2000
        // ms, then starts over.
        image_animate_object(image1,-10f,2000);
        image_animate_object(image2,-100f,3000);
        image_animate_object(image3,-70f,5000);
		image_animate_object(image4,-150f,6000);
		image_animate_object(image5,-80f,4000);
		image_animate_object(image6,-200f,3000);
		image_animate_object(image7,-150f,2000);
		image_animate_object(image8,-90f,3000);
		image_animate_object(image9,-70f,5000);
		image_animate_object(image10,-100f,2000);
		// The cloud starts at x -1000 and crosses to the right edge in 30 seconds, looping.
		cloud_anim(cloudImage1,-1000,30000);
		star_anim(star1);
		star_anim(star2);
		star_anim(star3);
		star_anim(next);
		star_anim(repeat);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			// finish() closes this screen so Back does not return to it from the next word.
			Intent next = new Intent(this, Word_kukuda_07.class);
			startActivity(next);
			finish();
			break;
		case R.id.repeat:
			// Starts this activity again with a fresh score, timers and animations, and finishes
			// the current one.
			Intent intent = new Intent(this, Word_chaka_06.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Exit me", true);
			startActivity(intent);
			finish();
			break;
			
		case R.id.imageView1:
			// Every choice field starts at 1 and is first set 2 seconds after onCreate, so any tap
			// before the first shuffle counts as wrong.
			if(choice>0){
				onclick_wrong();
			}else{
				onclick_right();
			}
			image_click_invisible();
			break;
		case R.id.imageView2:
			// The remaining tiles follow the same rule with their own field. Because choice fields
			// change only on a shuffle, tapping one tile several times between shuffles scores
			// each tap.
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
			
		default:
			break;
		}
	}
	
	/*set negative view on wrong answer*/
	public void onclick_wrong(){
		// There is no floor, so the score can go negative; three wrong taps from 0 leave -3, and
		// the player then needs 11 right taps to reach 8.
		score--;
		Executors.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				sp.play(wrongSound, 1, 1, 0, 0, 1f);
			}
		});
		// The marker stays until the timer in image_click_invisible hides it a second later.
		findViewById(R.id.wrong).setVisibility(View.VISIBLE);
	}
	/*set positive view on right answer*/
	public void onclick_right(){
		score++;
		Executors.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				sp.play(correctSound, 1, 1, 0, 0, 1f);
			}
		});
		findViewById(R.id.correct).setVisibility(View.VISIBLE);
		// Stars are checked only here because only a right tap can raise the score; stars already
		// shown are never hidden again.
		star();
	}
	/*star view on goal achieved*/
	public void star() {
		// With score 6, for example, star1 and star2 are shown and star3 is not.
		if (score >= 4) {
			star1.setVisibility(View.VISIBLE);
			
		}
		if (score >= 6) {
			star2.setVisibility(View.VISIBLE);
		}
		// Winning hides repeat and disables the tiles, but roundTimer keeps running; its onFinish
		// later shows repeat again and leaves the score text alone, since the score is not below
		// 8.
		if (score >= 8) {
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
					sp.play(levelUpSound, 1, 1, 0, 0, 1f);
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
		// The dialog cannot be dismissed by tapping outside it; Yes finishes the activity and No
		// only closes the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Are you sure you want to exit");
		alert.setCancelable(false);
		alert.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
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
	
	/*show random images, reshuffled every two seconds*/
	public void image_random(){
		// Only onFinish matters here; onTick is empty, so this acts as a two-second delay.
		shuffleTimer = new CountDownTimer(2000,1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
			}
			
			@Override
			public void onFinish() {
				// Hidden at the first shuffle and never shown again.
				middleImage.setVisibility(View.INVISIBLE);
				 // nextInt(9) returns 0 to 8, and each tile draws on its own, so any number of
				 // tiles, including none, may show the target in one shuffle; each tile has a
				 // one-in-nine chance.
				 choice = ran.nextInt(9);
				 choice1 = ran.nextInt(9);
				 choice2 = ran.nextInt(9);
				 choice3 = ran.nextInt(9);
				 choice4 = ran.nextInt(9);
				 choice5 = ran.nextInt(9);
				 choice6 = ran.nextInt(9);
				 choice7 = ran.nextInt(9);
				 choice8 = ran.nextInt(9);
				 choice9 = ran.nextInt(9);
				 randomimage.setImageResource(images[choice]);
				 randomimage1.setImageResource(images[choice1]);
				 randomimage2.setImageResource(images[choice2]);
				 randomimage3.setImageResource(images[choice3]);
				 randomimage4.setImageResource(images[choice4]);
				 randomimage5.setImageResource(images[choice5]);
				 randomimage6.setImageResource(images[choice6]);
				 randomimage7.setImageResource(images[choice7]);
				 randomimage8.setImageResource(images[choice8]);
				 randomimage9.setImageResource(images[choice9]);
				 // Inside the anonymous timer, start() is the timer's own method, so it re-arms
				 // and reshuffles every two seconds until onDestroy cancels it, even after the
				 // round has ended.
				 start();
			}
		}.start();
	}
	
	/*Animate falling images*/
	public void image_animate_object(ImageView img,float y_value,int y_duration){	
	 // Animates the absolute y position from y_value to the screen height, so a negative y_value
	 // starts the tile above the top edge.
	 ObjectAnimator imageViewObjectAnimatora = ObjectAnimator.ofFloat(img, "y",y_value, height);
     Log.i("TEST","Layout width outside : " + width);
     imageViewObjectAnimatora.setDuration(y_duration);
     imageViewObjectAnimatora.setInterpolator(new LinearInterpolator());
     imageViewObjectAnimatora.setRepeatCount(ObjectAnimator.INFINITE);
     animators.add(imageViewObjectAnimatora);
     imageViewObjectAnimatora.start();

     // With a single value the start is the scale the view has when the animator starts (normally
     // 1), so each repeat jumps back to full size and shrinks to half.
     ObjectAnimator scaleDownXa = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
     ObjectAnimator scaleDownYa = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
     scaleDownXa.setDuration(2000);
     scaleDownYa.setDuration(2000);

     AnimatorSet scaleDowna = new AnimatorSet();
     scaleDowna.play(scaleDownXa).with(scaleDownYa);
     scaleDowna.setInterpolator(new LinearInterpolator());
     // The repeat count is set on the child animators because the AnimatorSet has no repeat of its
     // own.
     scaleDownXa.setRepeatCount(ObjectAnimator.INFINITE);
     scaleDownYa.setRepeatCount(ObjectAnimator.INFINITE);
     animators.add(scaleDowna);
     scaleDowna.start();
	}
	
	/**
	 * This animator is kept only in the animator field, not in animators, so onDestroy ends it
	 * through that field; each call replaces the field.
	 */
	public void image_animate_value(final View view,int y_value,int y_duration){
	 animator = ValueAnimator.ofInt(y_value, width);
	animator.setDuration(y_duration);
	animator.setInterpolator(new LinearInterpolator());
	animator.setRepeatCount(ValueAnimator.INFINITE);
	animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
	        @Override
	      public void onAnimationUpdate(ValueAnimator animation) {
	            int animatedValue = (int) animation.getAnimatedValue();
	           // The same animated integer drives both the downward offset and the scale.
	           view.setTranslationY(animatedValue);
	            view.setScaleX(animatedValue / 10);
	            view.setScaleY(animatedValue / 10);
	        }
	    });
		animator.start();
		
	}
	
	/* star appear and disappear*/
	public void star_anim(ImageView img){
		// These fields are overwritten on every call, so they only hold the animators from the
		// last call (repeat). onDestroy ends every call's set through animators.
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
	
	/*cloud moving*/
	public void cloud_anim(ImageView img,int x_position,int x_dur){
		 // The cloud field holds only the last call's animator; animators also keeps it for
		 // onDestroy.
		 cloud = ObjectAnimator.ofFloat(img, "x",x_position, width);
	     cloud.setDuration(x_dur);
	     cloud.setInterpolator(new LinearInterpolator());
	     cloud.setRepeatCount(ObjectAnimator.INFINITE);
	     animators.add(cloud);
	     cloud.start();
	}
	
	
	public void image_click_invisible(){
		// Hides both markers whichever one was shown; each tap starts its own timer, so an earlier
		// tap's timer can hide a later tap's marker early.
		new CountDownTimer(1000,1000) {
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
		// Runs the 60-second round and refreshes the score and clock text once a second.
		roundTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The score text updates only on a tick, so a tap shows up within the next second.
				scoreText.setText(getString(R.string.app_score,score));
				long seconds = millisUntilFinished / 1000;
				// For example, 45500 ms left gives 45 seconds and displays "TIME LEFT= 44".
				timeText.setText("TIME LEFT= " + (seconds - 1));
			}
			@Override
			public void onFinish() {
				// These are the same views the player taps, so after this no tap can change the
				// score.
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
			
				// Below 8 the try-again text replaces the score; at 8 or more the last score text
				// stays.
				if (score < 8) {
					scoreText.setText(getString(R.string.try_end,score));
				}

			}
		}.start();
	}
	
	/**
	 * These lifecycle overrides only pass through to the superclass.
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
		// Both timers are created in onCreate, so they are set by the time this runs.
		shuffleTimer.cancel();
		roundTimer.cancel();
		for (Animator animation : animators) {
			// end() jumps each animator to its final value and stops its repeats.
			animation.end();
		}
		if (sp != null) {
			// Releasing frees the loaded sounds; the field is set to null so this block runs only
			// once.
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
		// These only ask for a garbage collection; the runtime may ignore them.
		Runtime.getRuntime().gc();
		System.gc();
	}
	
}
