/*
 * Runs one timed round of a tap-the-matching-picture game in a full-screen landscape Activity.
 * onCreate shows the large picture in the middle, loads four sounds and starts two timers. Two
 * seconds later the shuffle timer hides that picture and gives each of the ten tiles a random
 * picture from images, and it repeats every two seconds; meanwhile the 60-second round timer
 * refreshes the score and time texts. onClick scores a tile by its current index, where 0 marks
 * the target, and calls onclick_right or onclick_wrong, which change the shared score, play a
 * sound and show feedback that image_click_invisible hides a second later. A score of 10 or the
 * end of the time disables the tiles and shows the next or repeat button, and onDestroy stops the
 * timers, animations and SoundPool.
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

public class AA_Aee_GameScreen extends Activity implements View.OnClickListener {
	/**
	 * The ten randomimage fields and floatImage1 to floatImage10 are looked up from the same view
	 * ids, so each clickable tile is also one of the views moved by the floating animation.
	 */
	ImageView randomimage,randomimage1,randomimage2,randomimage3,randomimage4,randomimage5,randomimage6,randomimage7,randomimage8,randomimage9,next,repeat,floatImage1,floatImage2,floatImage3,floatImage4,floatImage5,
	floatImage6,floatImage7,floatImage8,floatImage9,floatImage10,middleImage,cloudImage1,cloudImage2,star1,star2,star3;
	// The tiles show no picture before the first shuffle, so no index starts on the target (0).
	int imageIndex=1,imageIndex1=1,imageIndex2=1,imageIndex3=1,imageIndex4=1,imageIndex5=1,imageIndex6=1,imageIndex7=1,imageIndex8=1,imageIndex9=1,height,score,width;
	/**
	 * Sample ids returned by SoundPool.load in onCreate and passed to play; they are only usable
	 * while sp has not been released.
	 */
	int correctSoundId,wrongSoundId,levelUpSoundId,restartSoundId;
	ObjectAnimator cloud,scaleDownX,scaleDownY;
	ValueAnimator animator;
	/**
	 * Every looping animation started by image_animate_value, star_anim and cloud_anim is added
	 * here so onDestroy can end all of them; the single fields animator, cloud, scaleDownX and
	 * scaleDownY keep only the most recently created one.
	 */
	List<Animator> animators = new ArrayList<Animator>();
	/**
	 * Kept as fields so onDestroy can cancel them; both are created in onCreate.
	 */
	CountDownTimer shuffleTimer, roundTimer;
	TextView scoreText,timeText;
	SoundPool sp;
	AdView mAdView;
	/**
	 * Index 0 is the target picture: a tile is scored correct exactly when its index is 0, so
	 * reordering this array changes which picture counts as right. The shuffle draws indices with
	 * nextInt(9), which matches the nine entries.
	 */
	int[] images = {R.drawable.aei_small,R.drawable.flower1,R.drawable.flower2,R.drawable.flower3,
			            R.drawable.a_small,R.drawable.flower5,R.drawable.flower6,R.drawable.flower7,R.drawable.flower8};
	Random ran = new Random();	
	@SuppressWarnings("deprecation")
	@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	setContentView(R.layout.gamescreen_aa);
	//Finding adView and Adding the ad request
	mAdView = (AdView)findViewById(R.id.adView);
	AdRequest adRequest = new AdRequest.Builder().build();
	mAdView.loadAd(adRequest);
	//Finding the next,repeat and floating images to the respective references
	next = (ImageView)findViewById(R.id.next);
	repeat = (ImageView)findViewById(R.id.repeat);
	floatImage1 = (ImageView)findViewById(R.id.imageView1);
	floatImage2 = (ImageView)findViewById(R.id.imageView2);
	floatImage3 = (ImageView)findViewById(R.id.imageView3);
	floatImage4 = (ImageView)findViewById(R.id.imageView4);
	floatImage5 = (ImageView)findViewById(R.id.imageView5);
	floatImage6 = (ImageView)findViewById(R.id.imageView6);
	floatImage7 = (ImageView)findViewById(R.id.imageView7);
	floatImage8 = (ImageView)findViewById(R.id.imageView8);
	floatImage9 = (ImageView)findViewById(R.id.imageView9);
	floatImage10 = (ImageView)findViewById(R.id.imageView10);
	middleImage = (ImageView)findViewById(R.id.a_middle);
	cloudImage1 = (ImageView)findViewById(R.id.cloud1);
	star1 = (ImageView)findViewById(R.id.star1);
	star2 = (ImageView)findViewById(R.id.star2);
	star3 = (ImageView)findViewById(R.id.star3);
	scoreText = (TextView)findViewById(R.id.timer);
	timeText = (TextView)findViewById(R.id.time_left);
	// The large target picture stays on screen until the first shuffle hides it, two seconds
	// later.
	middleImage.setImageResource(R.drawable.aei_big);
	next.setOnClickListener(this);
	repeat.setOnClickListener(this);
	//Finding the images for the image views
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
	//Calling the setOnclickListeners for the image views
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
	// Only one stream is allowed on either branch, so the four sounds never play over each other.
	if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP)
	{
		sp = new SoundPool.Builder().setMaxStreams(1).build();
	}
	else
	{
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC,0);
	}
	correctSoundId = sp.load(this, R.raw.correct,1);
	wrongSoundId = sp.load(this, R.raw.wrong,1);
	levelUpSoundId = sp.load(this, R.raw.levelup, 1);
	restartSoundId = sp.load(this, R.raw.restart, 1);
	// Screen width is the end value of the floating and cloud animations, so it must be read
	// before those are started below.
	DisplayMetrics displayMetrics = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	height = displayMetrics.heightPixels;
	width = displayMetrics.widthPixels;
	// Starts the repeating 2-second shuffle and then the 60-second round; the two timers run
	// independently of each other.
	image_random();   //Calling the image_random method
	image_false();	  //Calling the image_false method
	//Calling the method for floating images animation
	image_animate_value(floatImage1,-90,5000);
	image_animate_value(floatImage2,-400,4000);
	image_animate_value(floatImage3,-30,6000);
	image_animate_value(floatImage4,-200,4000);
	image_animate_value(floatImage5,-50,5000);
	image_animate_value(floatImage6,-600,6000);
	image_animate_value(floatImage7,-50,4000);
	image_animate_value(floatImage8,-300,5000);
	image_animate_value(floatImage9,-30,6000);
	image_animate_value(floatImage10,-800,4000);
	cloud_anim(cloudImage1,-1000,30000);  //method for cloud animation
	star_anim(star1);  //Calling the method that creates zoom in zoom out effect for star,next and repeat images,
	star_anim(star2);
	star_anim(star3);
	star_anim(next);
	star_anim(repeat);
}
	
@Override
public void onClick(View v) {
	// Tile cases compare the index last drawn for that tile with 0; before the first shuffle every
	// index is 1, so early taps count as wrong.
	switch(v.getId())
	{
	case R.id.next :
		Intent next = new Intent(AA_Aee_GameScreen.this,AA_Oo_GameScreen.class);
		startActivity(next);
		finish();
		break;
	// Restarts the round by launching a new instance of this same Activity and finishing this one,
	// so score, timers and stars begin again from onCreate.
	case R.id.repeat:
		Intent intent = new Intent(AA_Aee_GameScreen.this,AA_Aee_GameScreen.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("Exit me", true);
		startActivity(intent);
		finish();
		break;
	// Each tap is scored, then the feedback picture is hidden one second later; taps stay possible
	// until star() or the round timer makes the tiles unclickable.
	case R.id.imageView1:
	    if(imageIndex >0)
	    {
		   onclick_wrong();
	    }
	    else
	    {
		  onclick_right();
	    }
		 image_click_invisible();
	     break;
	case R.id.imageView2:
		if(imageIndex1 >0)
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
		if(imageIndex2 >0)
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
		if(imageIndex3 >0)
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
		if(imageIndex4 >0)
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
		if(imageIndex5 >0)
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
		if(imageIndex6 >0)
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
		if(imageIndex7 >0)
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
		if(imageIndex8 >0)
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
		if(imageIndex9 >0)
	    {
		   onclick_wrong();
	    }
	    else
	    {
		  onclick_right();
	    }
		 image_click_invisible();
	     break;
	}}

/**
 * Score has no lower bound, so repeated wrong taps can make it negative, e.g. 0 followed by three
 * wrong taps gives -3.
 */
public void onclick_wrong()  //If the user selects the wrong option
{
	score--;
	// sp.play runs on a pool thread; the feedback view below is shown without waiting for it.
	Executors.newCachedThreadPool().execute(new Runnable(){   //Plays the sound off the UI thread
               @Override
               public void run(){
            	   sp.play(wrongSoundId, 1, 1, 0, 0, 1);
               }
	});
	// Stays visible until the 1-second timer from image_click_invisible hides it.
	findViewById(R.id.wrong).setVisibility(View.VISIBLE); //sets the independent view and its subviews to visible
}

public void onclick_right()  //If the user selects the Right option
{
	// Only a correct tap can raise the score, so star() is checked only here.
	score++;
	Executors.newCachedThreadPool().execute(new Runnable(){
               @Override
               public void run(){
            	   sp.play(correctSoundId, 1, 1, 0, 0, 1);
               }
	});
	findViewById(R.id.correct).setVisibility(View.VISIBLE);
	star();
}

/**
 * Stars are only ever made visible, never hidden again, so a star stays even after a later wrong
 * tap lowers the score. The thresholds are checked independently: a score of 10 passes all three,
 * so star1 and star2 are shown too.
 */
public void star()
{
	if(score >= 5)
     {
		star1.setVisibility(View.VISIBLE);
     }
     if(score >= 8)
     {
    	 star2.setVisibility(View.VISIBLE);
     }
     // Ten correct answers end the round early: next appears, repeat is hidden and all ten tiles
     // stop taking clicks. The round timer keeps running, and its onFinish still shows repeat when
     // the 60 seconds are up.
     if(score >= 10)
     {
			star3.setVisibility(View.VISIBLE);
			findViewById(R.id.next).setVisibility(View.VISIBLE);
			findViewById(R.id.repeat).setVisibility(View.INVISIBLE);;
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
			Executors.newCachedThreadPool().execute(new Runnable(){
            	   public void run(){
       				sp.play(levelUpSoundId, 1, 1, 0, 0, 1);
       				}
       			});
     }
}

@Override
public void onBackPressed()  //onBackPressed method alerts dialog for the user to confirm the action
{
	// The dialog is not cancelable, so the user must choose: Yes finishes the Activity, and No
	// only closes the dialog while the round continues.
	AlertDialog.Builder alert = new AlertDialog.Builder(this);
	alert.setMessage("Are you sure you want to exit");
	alert.setCancelable(false);
	alert.setPositiveButton("Yes",new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}});
	alert.setNegativeButton("No",new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}});
	AlertDialog alert1 = alert.create();
	alert1.show();
}

public void image_random() //method that creates timer for 2 seconds
{
	// Counts 2000 ms with 1000 ms ticks that do nothing; only onFinish matters.
	shuffleTimer = new CountDownTimer(2000,1000){

		@Override
		public void onTick(long millisUntilFinished) {}

		@Override
		public void onFinish() { //calls when the timer is finished
            middleImage.setVisibility(View.INVISIBLE);
			// Each tile draws independently from 0 to 8, so several tiles may show the target and
			// some shuffles show none; the chance that none of the ten gets index 0 is (8/9)^10,
			// about 0.31.
			imageIndex = ran.nextInt(9); //random method for numbers to be displayed
			imageIndex1=ran.nextInt(9);
			imageIndex2=ran.nextInt(9);
			imageIndex3=ran.nextInt(9);
			imageIndex4=ran.nextInt(9);
			imageIndex5=ran.nextInt(9);
			imageIndex6=ran.nextInt(9);
			imageIndex7=ran.nextInt(9);
			imageIndex8=ran.nextInt(9);
			imageIndex9=ran.nextInt(9);
			randomimage.setImageResource(images[imageIndex]);   //set image resource
			randomimage1.setImageResource(images[imageIndex1]);
			randomimage2.setImageResource(images[imageIndex2]);
			randomimage3.setImageResource(images[imageIndex3]);
			randomimage4.setImageResource(images[imageIndex4]);
			randomimage5.setImageResource(images[imageIndex5]);
			randomimage6.setImageResource(images[imageIndex6]);
			randomimage7.setImageResource(images[imageIndex7]);
			randomimage8.setImageResource(images[imageIndex8]);
			randomimage9.setImageResource(images[imageIndex9]);
			// Calling start() on this CountDownTimer runs the same 2-second countdown again, so
			// the tiles reshuffle every two seconds until onDestroy cancels shuffleTimer.
			start(); //restarts the timer
		}
	}.start();
}

@SuppressWarnings("unused")
public void image_animate_object(ImageView img,float y_value,int y_duration)  //Method for creating the falling and rotating animation for an image
{
	final ObjectAnimator animc_r = ObjectAnimator.ofFloat(img, "rotation", 0f,360f);
	final ObjectAnimator animc_y = ObjectAnimator.ofFloat(img, "y", y_value,height);
	Log.i("TEST","Layout width outside : "+width);
	animc_r.setDuration(1000);                                        //creating a 1 sec Interval
	animc_y.setDuration(y_duration); 
	AnimatorSet animc = new AnimatorSet();
	animc.play(animc_r).with(animc_y);
	animc.setInterpolator(new LinearInterpolator());
	animc_r.setRepeatCount(ValueAnimator.INFINITE);    //Sets how many times the animation should be replayed
	animc_y.setRepeatCount(ValueAnimator.INFINITE);
	animc.start();
}

public void image_animate_value(final View view,int y_value,int y_duration)  //Method for creating the float animation for the floating images
{
	// Animates an int from the start offset to the screen width in pixels and uses that one value
	// both as vertical translation and as rotation in degrees, so a view moved down 360 pixels has
	// also turned one full circle.
	animator=ValueAnimator.ofInt(y_value,width);
	animator.setDuration(y_duration);
	animator.setInterpolator(new LinearInterpolator());
	animator.setRepeatCount(ValueAnimator.INFINITE);
	animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){ 
		    @Override
		public void onAnimationUpdate(ValueAnimator animation) {
			int animatedValue = (Integer) animation.getAnimatedValue();
			view.setTranslationY(animatedValue);
			view.setRotation(animatedValue);
		}});
	 // animator is overwritten by each call, while the list keeps all ten tile animators.
	 animators.add(animator);
	 animator.start();
}

public void star_anim(ImageView img)  //Method for creating the zoom in zoom out animation for the given image
{                                   //Animates the property of the view
	// With a single value, each animator runs from the view's current scale to 0.5 over one
	// second; with infinite repeat in the default restart mode, every cycle begins again from the
	// starting scale.
	scaleDownX = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
	scaleDownY = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
	scaleDownX.setDuration(1000);
	scaleDownY.setDuration(1000);
	AnimatorSet scaleDown = new AnimatorSet();
	scaleDown.play(scaleDownX).with(scaleDownY);
	scaleDown.setInterpolator(new LinearInterpolator());
	scaleDownX.setRepeatCount(ValueAnimator.INFINITE);
	scaleDownY.setRepeatCount(ValueAnimator.INFINITE);
	// The set is what onDestroy ends through the list; the scaleDownX and scaleDownY fields hold
	// only the last view's pair.
	animators.add(scaleDown);
	scaleDown.start();
}

public void cloud_anim(ImageView img,int x_position,int x_dur)  //Method for creating the float animation for the cloud
{
	// Moves the cloud's x from x_position to the screen width, e.g. from -1000 to width over 30000
	// ms, and then starts again at -1000.
	cloud = ObjectAnimator.ofFloat(img, "x", x_position,width);
	cloud.setDuration(x_dur);
	cloud.setInterpolator(new LinearInterpolator());
	cloud.setRepeatCount(ValueAnimator.INFINITE);
	animators.add(cloud);
	cloud.start();
}

/**
 * A new timer starts on each tap and none is kept, so after quick taps an earlier timer can hide a
 * later tap's feedback before its full second has passed.
 */
public void image_click_invisible()    //method that creates timer of 1 second
{
	new CountDownTimer(1000,1000){

		@Override
		public void onTick(long millisUntilFinished) {}

		@Override
		public void onFinish() {
			findViewById(R.id.correct).setVisibility(View.INVISIBLE);
			findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
		}
	}.start();
}

public void image_false()   //method that creates a 60 second game timer updating every second
{
	// Ticks every second for 60 seconds; the first tick comes right at start, so both texts are
	// filled at once.
	roundTimer = new CountDownTimer(60000,1000){

		@Override
		public void onTick(long millisUntilFinished) {
			scoreText.setText(getString(R.string.app_score,score));  //Sets score
			// Shows one less than the whole seconds left, by integer division: 59500 ms left shows
			// 58, and 1999 ms left shows 0.
			timeText.setText("TIME LEFT= "+(millisUntilFinished/1000-1));
			}   
		@Override
		public void onFinish() { //If the timer is finished
			// Time is up: the tiles stop taking clicks, but the shuffle timer keeps changing their
			// pictures.
			randomimage.setClickable(false); //Sets whether this view is clickable.
			randomimage1.setClickable(false);
			randomimage2.setClickable(false);
			randomimage3.setClickable(false);
			randomimage4.setClickable(false);
			randomimage5.setClickable(false);
			randomimage6.setClickable(false);
			randomimage7.setClickable(false);
			randomimage8.setClickable(false);
			randomimage9.setClickable(false);	
			findViewById(R.id.repeat).setVisibility(View.VISIBLE);  //Sets the independent view and its subviews to visible
				// Below 10 the score text is replaced by the try_end message; at 10 or more, the
				// text set by the last tick stays.
				if(score <10)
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
public void onDestroy() {  //Releases the sound pool and ends the animations
	super.onDestroy();
	// Both timers are cancelled here because the shuffle timer restarts itself and would otherwise
	// keep changing views after the Activity is destroyed.
	shuffleTimer.cancel();
	roundTimer.cancel();
	// Ends every looping animation in the list; the individual fields below may point to
	// animations already ended here.
	for (Animator animation : animators) {
		animation.end();
	}
	if ( sp != null ) {
	sp.release();
	sp = null;
	}
	if ( animator != null ) {
		animator.end();
		animator = null;
	}
	if ( cloud != null ) {
		cloud.end();
		cloud = null;
	}
	if ( scaleDownX != null ) {
		scaleDownX.end();
		scaleDownX = null;
	}
	if ( scaleDownY != null ) {
		scaleDownY.end();
		scaleDownY = null;
	}
	// Only asks the runtime for a garbage collection; the call is a hint, not a guarantee.
	Runtime.getRuntime().gc();
	System.gc();
}
}
