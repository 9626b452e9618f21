/*
 * Runs a timed tap game for the number seven: ten tiles fall and spin across the screen while a
 * repeating two-second timer reshuffles their pictures, and the player scores by tapping tiles
 * that show the target picture. onCreate wires the views and loads the sounds. It reads the screen
 * size, then starts the shuffle timer, the sixty-second round timer and the looping animations,
 * which use the width. onClick checks the tapped tile's stored index against zero to take the
 * right or wrong path; that path changes the shared score and may reveal stars and the next
 * button. onDestroy cancels both timers and ends the animators kept in the list.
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

public class Number_Seven_GameScreen extends Activity implements View.OnClickListener
{

	AdView mAdView;
	/**
	 * One SoundPool serves all four effects and is built with a single stream, so only one effect
	 * plays at a time.
	 */
	SoundPool soundPool;
	/**
	 * Sound IDs returned by SoundPool.load and passed later to play.
	 */
	int correctSound;
	int wrongSound;
	int levelUpSound;
	int restartSound;
	/**
	 * Screen size in pixels. width is the end value of the tile and cloud animations; height is
	 * used only by image_animate_object.
	 */
	int width;
	int height;
	// The tiles show no picture before the first shuffle, so no index starts on the target (0).
	int index1=1;
	int index2=1;
	int index3=1;
	int index4=1;
	int index5=1;
	int index6=1;
	int index7=1;
	int index8=1;
	int index9=1;
	int index10=1;
	/**
	 * Starts at 0, rises by one on a right tap and falls by one on a wrong tap with no floor, so
	 * it can go negative. star() compares it with 5, 8 and 10.
	 */
	int score;
	/**
	 * Entry 0 is the target picture, and a tile whose index is 0 counts as correct. The shuffle
	 * draws each index with nextInt(9), so only entries 0 to 8 are drawn, and each tile has a
	 * one-in-nine chance per shuffle of showing the target.
	 */
	int[] images=
			{
					R.drawable.small_7,
					R.drawable.fruit1,
					R.drawable.fruit2,
					R.drawable.fruit3,
					R.drawable.fruit4,
					R.drawable.small_4,
					R.drawable.fruit6,
					R.drawable.fruit7,
					R.drawable.fruit8,
					R.drawable.fruit9
			};
	ImageView repeat;
	ImageView next;
	ImageView middleImage;
	ImageView cloudImage1;
	ImageView cloudImage2;
	/**
	 * These refer to the same ten views as tile1 to tile10. randomImage pairs with imageView1 and
	 * index1, randomImage1 with imageView2 and index2, and so on. The tile fields drive the
	 * animations; these carry the pictures, clicks and clickability.
	 */
	ImageView randomImage1;
	ImageView randomImage2;
	ImageView randomImage3;
	ImageView randomImage4;
	ImageView randomImage5;
	ImageView randomImage6;
	ImageView randomImage7;
	ImageView randomImage8;
	ImageView randomImage9;
	ImageView randomImage;
	ImageView star1;
	ImageView star2;
	ImageView star3;
	ImageView tile1;
	ImageView tile2;
	ImageView tile3;
	ImageView tile4;
	ImageView tile5;
	ImageView tile6;
	ImageView tile7;
	ImageView tile8;
	ImageView tile9;
	ImageView tile10;
	ObjectAnimator cloudAnimator;
	/**
	 * Overwritten by every image_animate_value call, so it ends up holding only tile10's animator;
	 * the list below keeps all of them.
	 */
	ValueAnimator animator;
	/**
	 * Collects the looping animators started by image_animate_value, star_anim and cloud_anim so
	 * onDestroy can end each one.
	 */
	List<Animator> animators = new ArrayList<Animator>();
	/**
	 * shuffleTimer restarts itself after every finish; roundTimer runs once.
	 */
	CountDownTimer shuffleTimer, roundTimer;
	ObjectAnimator scaleDownX;
	ObjectAnimator scaleDownY;
	TextView scoreText;
	TextView timeText;
	Random random=new Random();
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.gamescreen_number_one);
		mAdView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest=new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		next=(ImageView)findViewById(R.id.next);
		repeat=(ImageView)findViewById(R.id.repeat);
		tile1=(ImageView)findViewById(R.id.imageView1);
		tile2=(ImageView)findViewById(R.id.imageView2);
		tile3=(ImageView)findViewById(R.id.imageView3);
		tile4=(ImageView)findViewById(R.id.imageView4);
		tile5=(ImageView)findViewById(R.id.imageView5);
		tile6=(ImageView)findViewById(R.id.imageView6);
		tile7=(ImageView)findViewById(R.id.imageView7);
		tile8=(ImageView)findViewById(R.id.imageView8);
		tile9=(ImageView)findViewById(R.id.imageView9);
		tile10=(ImageView)findViewById(R.id.imageView10);
		middleImage=(ImageView)findViewById(R.id.a_middle);
		cloudImage1=(ImageView)findViewById(R.id.cloud1);
		star1=(ImageView)findViewById(R.id.star1);
		star2=(ImageView)findViewById(R.id.star2);
		star3=(ImageView)findViewById(R.id.star3);
		middleImage.setImageResource(R.drawable.big_7);
		scoreText=(TextView)findViewById(R.id.timer);
		timeText=(TextView)findViewById(R.id.time_left);
		next.setOnClickListener(this);
		repeat.setOnClickListener(this);
		randomImage=(ImageView)findViewById(R.id.imageView1);
		randomImage1=(ImageView)findViewById(R.id.imageView2);
		randomImage2=(ImageView)findViewById(R.id.imageView3);
		randomImage3=(ImageView)findViewById(R.id.imageView4);
		randomImage4=(ImageView)findViewById(R.id.imageView5);
		randomImage5=(ImageView)findViewById(R.id.imageView6);
		randomImage6=(ImageView)findViewById(R.id.imageView7);
		randomImage7=(ImageView)findViewById(R.id.imageView8);
		randomImage8=(ImageView)findViewById(R.id.imageView9);
		randomImage9=(ImageView)findViewById(R.id.imageView10);
		randomImage.setOnClickListener(this);
		randomImage1.setOnClickListener(this);
		randomImage2.setOnClickListener(this);
		randomImage3.setOnClickListener(this);
		randomImage4.setOnClickListener(this);
		randomImage5.setOnClickListener(this);
		randomImage6.setOnClickListener(this);
		randomImage7.setOnClickListener(this);
		randomImage8.setOnClickListener(this);
		randomImage9.setOnClickListener(this);
		// SoundPool.Builder exists from API 21; older devices use the constructor with the music
		// stream. Both are limited to one stream.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			soundPool = new SoundPool.Builder().setMaxStreams(1).build();
		}
		else{
			soundPool = new SoundPool(1,android.media.AudioManager.STREAM_MUSIC, 0);
		}
		correctSound=soundPool.load(this, R.raw.correct, 1);
		wrongSound=soundPool.load(this, R.raw.wrong, 1);
		levelUpSound=soundPool.load(this, R.raw.levelup, 1);
		restartSound=soundPool.load(this, R.raw.restart, 1);
		// Must run before the animation calls below, since they read width as their end value.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height=metrics.heightPixels;
		width=metrics.widthPixels;
		// Both timers start at once, so the first shuffle lands two seconds into the sixty-second
		// round.
		image_random();
		image_false();
		// Each tile gets its own start offset and duration, so the tiles fall out of step. For
		// example, with a width of 1280, tile2 runs from -400 to 1280, covering 1680 px in four
		// seconds.
		image_animate_value(tile1, -90, 5000);
		image_animate_value(tile2, -400, 4000);
		image_animate_value(tile3, -30, 6000);
		image_animate_value(tile4, -200, 4000);
		image_animate_value(tile5, -50, 5000);
		image_animate_value(tile6, -600, 6000);
		image_animate_value(tile7, -50, 4000);
		image_animate_value(tile8, -300, 5000);
		image_animate_value(tile9, -30, 6000);
		image_animate_value(tile10, -800, 4000);
		// The cloud drifts from x = -1000 to the screen width over thirty seconds, then restarts.
		cloud_anim(cloudImage1, -1000, 30000);
		star_anim(star1);
		star_anim(star2);
		star_anim(star3);
		star_anim(next);
		star_anim(repeat);
	}
	@Override
	public void onClick(View view){
		switch(view.getId()){
			case R.id.next:Intent next=new Intent(Number_Seven_GameScreen.this,Number_Eight_GameScreen.class);
				startActivity(next);
				finish();
				break;
			// Relaunches this same screen with CLEAR_TOP and finishes the current one. The new
			// instance starts with score 0 and fresh timers.
			case R.id.repeat:Intent intent=new Intent(Number_Seven_GameScreen.this,Number_Seven_GameScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Exit me", true);
				startActivity(intent);
				finish();
				break;
			// A tap counts as right only when this tile's index is 0. Before the first shuffle
			// every index is 1, so an early tap counts as wrong. Either way the feedback marker is
			// hidden after one second. The other nine cases follow the same pattern for their own
			// view and index.
			case R.id.imageView1: if(index1>0){
				onclick_wrong();}
				else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView2: if(index2>0){
				onclick_wrong();}
				else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView3: if(index3>0){
				onclick_wrong();}
				else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView4: if(index4>0){
				onclick_wrong();}
				else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView5: if(index5>0){
				onclick_wrong();}
				else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView6: if(index6>0){
				onclick_wrong();}
				else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView7: if(index7>0){
				onclick_wrong();}
				else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView8: if(index8>0){
				onclick_wrong();}
				else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView9: if(index9>0){
				onclick_wrong();}
				else{
					onclick_right();
				}
				image_click_invisible();
				break;
			case R.id.imageView10: if(index10>0){
				onclick_wrong();}
				else{
					onclick_right();
				}
				image_click_invisible();
				break;
			default:
				break;
		}
	}
	/**
	 * Plays the wrong sound and shows the wrong marker until image_click_invisible hides it.
	 */
	public void onclick_wrong(){
		score-=1;
		// Play is posted to a pool thread, so the click handler returns without waiting on the
		// sound.
		Executors.newCachedThreadPool().execute(new Runnable(){
			public void run(){
				soundPool.play(wrongSound,1,1,0,0,1);
			}});
		findViewById(R.id.wrong).setVisibility(View.VISIBLE);
	}
	public void onclick_right(){
		score+=1;
		Executors.newCachedThreadPool().execute(new Runnable(){
			public void run(){
				soundPool.play(correctSound,1,1,0,0,1);
			}});
		findViewById(R.id.correct).setVisibility(View.VISIBLE);
		// Stars are checked only here because only a right tap raises the score.
		star();
	}
	/**
	 * The thresholds add up: a score of 8 shows star1 and star2. At 10 the level ends: next
	 * appears, repeat hides, every tile stops taking taps and the level-up sound plays.
	 */
	public void star(){
		if(score>=5){
			star1.setVisibility(View.VISIBLE);
		}
		if(score>=8){
			star2.setVisibility(View.VISIBLE);
		}
		if(score>=10){
			star3.setVisibility(View.VISIBLE);
			findViewById(R.id.next).setVisibility(View.VISIBLE);
			findViewById(R.id.repeat).setVisibility(View.INVISIBLE);
			randomImage.setClickable(false);
			randomImage1.setClickable(false);
			randomImage2.setClickable(false);
			randomImage3.setClickable(false);
			randomImage4.setClickable(false);
			randomImage5.setClickable(false);
			randomImage6.setClickable(false);
			randomImage7.setClickable(false);
			randomImage8.setClickable(false);
			randomImage9.setClickable(false);
			Executors.newCachedThreadPool().execute(new Runnable(){
				public void run(){
					soundPool.play(levelUpSound,1,1,0,0,1);
				}});
		}
	}	@Override
	public void onBackPressed()
	{
		// The dialog cannot be dismissed with back or an outside touch. Yes finishes the screen;
		// No only closes the dialog, and the timers keep running.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Are you sure you want to exit");
		alert.setCancelable(false);
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which) {

				finish();
			}
		});
		alert.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();
			}
		});
		AlertDialog alert1 = alert.create();
		alert1.show();
	}
	/**
	 * Two seconds after starting, the timer hides the large middle picture, draws a new index for
	 * each tile and sets the matching pictures. It then restarts itself, so the tiles reshuffle
	 * every two seconds until onDestroy cancels it.
	 */
	public void image_random(){
		shuffleTimer = new CountDownTimer(2000,1000){
			public void onTick(long millisUntilFinished){
			}
			public void onFinish(){
				middleImage.setVisibility(View.INVISIBLE);
				index1=random.nextInt(9);
				index2=random.nextInt(9);
				index3=random.nextInt(9);
				index4=random.nextInt(9);
				index5=random.nextInt(9);
				index6=random.nextInt(9);
				index7=random.nextInt(9);
				index8=random.nextInt(9);
				index9=random.nextInt(9);
				index10=random.nextInt(9);
				randomImage.setImageResource(images[index1]);
				randomImage1.setImageResource(images[index2]);
				randomImage2.setImageResource(images[index3]);
				randomImage3.setImageResource(images[index4]);
				randomImage4.setImageResource(images[index5]);
				randomImage5.setImageResource(images[index6]);
				randomImage6.setImageResource(images[index7]);
				randomImage7.setImageResource(images[index8]);
				randomImage8.setImageResource(images[index9]);
				randomImage9.setImageResource(images[index10]);
				// Resolves to this anonymous CountDownTimer's own start, which schedules the next
				// shuffle.
				start();
			}}.start();
	}
	/**
	 * Spins the view one full turn per second while moving its y from y_value to height. Both loop
	 * forever, and the interpolator set on the AnimatorSet applies to both. This set is not added
	 * to the animators list.
	 */
	public void image_animate_object(ImageView img,float y_value,int y_duration){
		ObjectAnimator animc_r=ObjectAnimator.ofFloat(img, "rotation",0f,360f);
		ObjectAnimator animc_y=ObjectAnimator.ofFloat(img, "y",y_value,height);
		Log.i("TEST","Layout width outside : "+width);
		animc_r.setDuration(1000);
		animc_y.setDuration(y_duration);
		final AnimatorSet animc=new AnimatorSet();
		animc.play(animc_r).with(animc_y);
		animc.setInterpolator(new LinearInterpolator());
		animc_r.setRepeatCount(ObjectAnimator.INFINITE);
		animc_y.setRepeatCount(ObjectAnimator.INFINITE);
		animc.start();
	}
	/**
	 * Runs an integer from y_value to width and uses the same value as translationY in pixels and
	 * rotation in degrees, so a tile turns once for every 360 px it moves. For example, a value of
	 * 360 puts it 360 px down at one full turn. Each loop jumps back to y_value.
	 */
	public void image_animate_value(final View view,int y_value,int y_duration){
		animator=ValueAnimator.ofInt(y_value, width);
		animator.setDuration(y_duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
			public void onAnimationUpdate(ValueAnimator animation){
				int animatedValue=(Integer) animation.getAnimatedValue();
				view.setTranslationY(animatedValue);
				view.setRotation(animatedValue);
			}
		});
		animators.add(animator);
		animator.start();
	}
	/**
	 * ofFloat with a single value animates from the view's current scale to 0.5. Repeating with
	 * restart makes the view snap back each second, giving a pulse.
	 */
	public void star_anim(ImageView img){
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
	public void cloud_anim(ImageView img,int x_position,int x_dur){
		cloudAnimator=ObjectAnimator.ofFloat(img, "x",x_position,width);
		cloudAnimator.setDuration(x_dur);
		cloudAnimator.setInterpolator(new LinearInterpolator());
		cloudAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		animators.add(cloudAnimator);
		cloudAnimator.start();
	}
	/**
	 * Hides both markers one second after the tap, whichever one was shown.
	 */
	public void image_click_invisible(){
		new CountDownTimer(1000,1000){
			public void onTick(long millisUntilFinished){
			}
			public void onFinish(){
				findViewById(R.id.correct).setVisibility(View.INVISIBLE);
				findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
			}
		}.start();
	}
	/**
	 * When the round ends, every tile stops taking taps and repeat is shown.
	 */
	public void image_false(){
		// The round lasts 60 seconds with one tick per second. The display subtracts one, so at
		// millisUntilFinished = 60000 it shows 59 and the last tick shows 0.
		roundTimer = new CountDownTimer(60000,1000){
			public void onTick(long millisUntilFinished){
				// The score text refreshes only on ticks, so a tap shows up within about a second.
				scoreText.setText(getString(R.string.app_score,score));
				timeText.setText("TIME LEFT= "+(millisUntilFinished/1000-1));
			}
			public void onFinish(){
				randomImage.setClickable(false);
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
				// A score of 10 or more was already handled by star(), so only a lower score gets
				// the try-again text.
				if(score<10){
					scoreText.setText(getString(R.string.try_end,score));
				}
			}}.start();
	}
	@Override
	protected void onStart(){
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
	public void onStop(){
		super.onStop();
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Both timers are created in onCreate, so they are set here. Cancelling stops the
		// self-restarting shuffle.
		shuffleTimer.cancel();
		roundTimer.cancel();
		// end() jumps each looping animator to its final value and stops it.
		for (Animator animation : animators) {
			animation.end();
		}
		if (soundPool != null){
			soundPool.release();
			soundPool = null;
		}
		// These fields also sit in the list or inside a listed set. Ending them again and nulling
		// the fields drops the last references.
		if (animator != null){
			animator.end();
			animator = null;
		}
		if (cloudAnimator != null){
			cloudAnimator.end();
			cloudAnimator = null;
		}
		if (scaleDownX != null){
			scaleDownX.end();
			scaleDownX = null;
		}
		if (scaleDownY != null){
			scaleDownY.end();
			scaleDownY = null;
		}
		Runtime.getRuntime().gc();
		System.gc();
	}
}
