/*
 * Runs a timed tap game: the number_5 picture shows for two seconds, then ten falling tiles are
 * reshuffled about every two seconds from a nine-picture pool. Tapping a tile whose picture is the
 * pool's first entry scores a point, and any other tile costs one. onCreate wires views, sounds
 * and screen size, then starts the shuffle timer, the sixty-second round timer and the endless
 * animations, which are collected in animators so onDestroy can end them. onClick sends tile taps
 * to onclick_right or onclick_wrong, which share score with star and the round timer's display.
 * Reaching eight unlocks the next level, while the round's end disables the tiles and shows
 * repeat.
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
import android.view.animation.DecelerateInterpolator;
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

/**
 * Listens for its own clicks: the ten tiles, next and repeat all route to onClick, which tells
 * them apart by view id.
 */
public class Count_Five_GameScreen extends Activity implements View.OnClickListener{
    /**
     * image1..image10 and randomimage..randomimage9 are looked up from the same ten ids, so each
     * pair is one view: the first set is animated, the second is shuffled and made clickable.
     */
    ImageView image1,image2,image3,image4,image5,image6,image7,image8,image9,image10;
    TextView scoreText,timeText;
     AdView mAdView;
    SoundPool soundPool;
    ImageView next,cloudImage,middleImage,repeat,cloudImage2;
    ImageView randomimage,randomimage1,randomimage2,randomimage3,randomimage4,randomimage5,randomimage6,randomimage7,randomimage8,randomimage9;
    ImageView star1,star2,star3;
    /**
     * Hold only the pair from the latest star_anim call; earlier pairs stay reachable through
     * their sets in animators.
     */
    ObjectAnimator scaleDownX,scaleDownY;

    /**
     * Set only by image_animate_value; onDestroy ends it if it was set.
     */
    ValueAnimator animator;
    /**
     * image_animate_object, star_anim and cloud_anim add what they start here so onDestroy can end
     * them.
     */
    List<Animator> animators = new ArrayList<Animator>();
    /**
     * Both are created in onCreate through image_random and image_false, and onDestroy cancels
     * them without a null check, so they must exist before destruction.
     */
    CountDownTimer shuffleTimer, roundTimer;
    ObjectAnimator cloud;

    // The tiles show no picture before the first shuffle, so no index starts on the target (0).
    int index1=1,index2=1,index3=1,index4=1,index5=1,index6=1,index7=1,index8=1,index9=1,index10=1;
    /**
     * Rises by one per right tap and falls by one per wrong tap with no lower bound, so it can go
     * negative.
     */
    int score;
    /**
     * Sample ids returned by SoundPool.load and passed to play later.
     */
    int correctSound,wrongSound,levelUpSound,restartSound;
    /**
     * Screen size in pixels, used as end points by the fall and cloud animations.
     */
    int height,width;
    /**
     * Picture pool for the tiles; a tile is right only when its index is 0, so the drawable at
     * position 0 is the target. With nextInt(9) each tile has a one-in-nine chance of showing it.
     */
    int[] images = new int[]{R.drawable.five,R.drawable.two,R.drawable.three,R.drawable.four,R.drawable.one,R.drawable.six,R.drawable.seven,R.drawable.eight,R.drawable.nine};
    Random ran = new Random();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.gamescreen_count_one);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        next = (ImageView)findViewById(R.id.next);
        repeat = (ImageView)findViewById(R.id.repeat);

        //findViews
        image1 = (ImageView)findViewById(R.id.imageView1);
        image2 = (ImageView)findViewById(R.id.imageView2);
        image3 = (ImageView)findViewById(R.id.imageView3);
        image4 = (ImageView)findViewById(R.id.imageView4);
        image5 = (ImageView)findViewById(R.id.imageView5);
        image6 = (ImageView)findViewById(R.id.imageView6);
        image7 = (ImageView)findViewById(R.id.imageView7);
        image8 = (ImageView)findViewById(R.id.imageView8);
        image9 = (ImageView)findViewById(R.id.imageView9);
        image10 = (ImageView)findViewById(R.id.imageView10);
        middleImage = (ImageView)findViewById(R.id.a_middle);
        cloudImage = (ImageView)findViewById(R.id.cloud1);
        star1 = (ImageView)findViewById(R.id.star1);
        star2 = (ImageView)findViewById(R.id.star2);
        star3 = (ImageView)findViewById(R.id.star3);


        scoreText = (TextView)findViewById(R.id.timer);
        timeText = (TextView)findViewById(R.id.time_left);
        next.setOnClickListener(this);
        repeat.setOnClickListener(this);

        // Shows the target during the two seconds before the first shuffle; image_random hides it
        // afterwards.
        middleImage.setImageResource(R.drawable.number_5);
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


        // SoundPool.Builder needs API 21, so older devices use the constructor; both allow a
        // single stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        correctSound = soundPool.load(this, R.raw.correct, 1);
        wrongSound = soundPool.load(this, R.raw.wrong, 1);
        levelUpSound = soundPool.load(this, R.raw.levelup, 1);
        restartSound = soundPool.load(this, R.raw.restart, 1);
        // Getting the height and width dimensions
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Must run before image_animate_object and cloud_anim below, which read height and width
        // as end values; with the fields still 0 the tiles would fall toward y 0.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        // Starts the self-restarting shuffle timer, then the 60-second round timer.
        image_random();
        image_false();
        // Each tile falls from its start y to the screen bottom in its own time, e.g. image4
        // starts at -150 and takes 6000 ms, so tiles drift at different speeds.
        image_animate_object(image1,-10,2000);
        image_animate_object(image2,-100,3000);
        image_animate_object(image3,-70,5000);
        image_animate_object(image4,-150,6000);
        image_animate_object(image5,-80,4000);
        image_animate_object(image6,-200,3000);
        image_animate_object(image7,-150,2000);
        image_animate_object(image8,-90,3000);
        image_animate_object(image9,-70,5000);
        image_animate_object(image10,-100,2000);
        // The cloud starts 1000 px left of the screen and reaches x = width in 30 s.
        cloud_anim(cloudImage,-1000,30000);
        star_anim(star1);
        star_anim(star2);
        star_anim(star3);
        // next and repeat get the same pulsing scale as the stars.
        star_anim(next);
        star_anim(repeat);
    }

    @Override
    public void onClick(View v) {
        // Tile cases test their own index: 0 means the target picture, anything above 0 is wrong.
        // Each tile case then schedules the feedback image to hide a second later.
        switch (v.getId()){
            case R.id.imageView1:
                // Before the first shuffle every index is 1, so an early tap counts as wrong.
                if (index1 > 0){
                    onclick_wrong();
                }else{
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView2:
                if (index2 > 0){
                    onclick_wrong();
                }else{
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView3:
                if (index3 > 0){
                    onclick_wrong();
                }else{
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView4:
                if (index4 > 0){
                    onclick_wrong();
                }else{
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView5:
                if (index5 > 0){
                    onclick_wrong();
                }else{
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView6:
                if (index6 > 0){
                    onclick_wrong();
                }else{
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView7:
                if (index7 > 0){
                    onclick_wrong();
                }else{
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView8:
                if (index8 > 0){
                    onclick_wrong();
                }else{
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView9:
                if (index9 > 0){
                    onclick_wrong();
                }else{
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView10:
                if (index10 > 0){
                    onclick_wrong();
                }else{
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.next:
                Intent next = new Intent(this, Count_Six_GameScreen.class);
                startActivity(next);
                // Closes this level so it does not stay under the next one.
                finish();
                break;

            case R.id.repeat:
                // Starts a fresh instance and finishes this one, which resets score, timers and
                // animations; the old instance's onDestroy cancels its timers.
                Intent intent = new Intent(this, Count_Five_GameScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Exit me", true);
                startActivity(intent);
                finish();
                break;

        }

    }
    public void onclick_wrong(){
        // The sound plays on a pool thread, while the score and the feedback image change on the
        // calling thread.
        score--;
        // A new cached pool per tap keeps the play call off the main thread.
        ExecutorService service = Executors.newCachedThreadPool();
        service.execute(new Runnable() {
            @Override
            public void run() {
                soundPool.play(wrongSound,1,1,0,0,1);
            }
        });
        // Stays visible until the timer from image_click_invisible hides it.
        findViewById(R.id.wrong).setVisibility(View.VISIBLE);
    }
    /**
     * Mirrors onclick_wrong with the correct sound and image, plus the star check, which runs only
     * here, so stars appear on increments and are never hidden when the score drops.
     */
    public void onclick_right(){
        score++;
        ExecutorService service = Executors.newCachedThreadPool();
        service.execute(new Runnable() {
            @Override
            public void run() {
                soundPool.play(correctSound,1,1,0,0,1);
            }
        });
        findViewById(R.id.correct).setVisibility(View.VISIBLE);
        star();
    }

    public void star(){
        // Thresholds are checked independently, so score 6 shows star1 and star2, and score 8
        // shows all three and ends the level.
        if (score >= 4){
            star1.setVisibility(View.VISIBLE);
        }
        if (score >= 6){
            star2.setVisibility(View.VISIBLE);
        }
        if (score >= 8){
            star3.setVisibility(View.VISIBLE);
            // Once eight is reached the tiles stop taking clicks, so score cannot change further;
            // the round timer still runs, and its onFinish shows repeat again.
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
            // Same off-main-thread play as the tap sounds.
            ExecutorService service = Executors.newCachedThreadPool();
            service.execute(new Runnable() {
                @Override
                public void run() {
                    soundPool.play(levelUpSound,1,1,0,0,1);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with a confirmation; setCancelable(false) means only
        // the two buttons close it.
        AlertDialog.Builder alert = new AlertDialog.Builder(Count_Five_GameScreen.this);

        alert.setMessage("Are you sure you want to exit");
        alert.setCancelable(false);

        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finish leads to onDestroy, which stops the timers, animations and sounds.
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
    public  void image_random(){
        // A 2-second timer whose onTick does nothing; all work is in onFinish, which restarts this
        // same timer, so tiles reshuffle about every two seconds until onDestroy cancels it.
        shuffleTimer = new CountDownTimer(2000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {

                // Repeated on each reshuffle but only changes anything the first time.
                middleImage.setVisibility(View.INVISIBLE);
                // Each index is drawn independently from 0..8, and duplicates are allowed, so
                // several tiles or none may show the target in one shuffle.
                index1 = ran.nextInt(9);
                index2 = ran.nextInt(9);
                index3 = ran.nextInt(9);
                index4 = ran.nextInt(9);
                index5 = ran.nextInt(9);
                index6 = ran.nextInt(9);
                index7 = ran.nextInt(9);
                index8 = ran.nextInt(9);
                index9 = ran.nextInt(9);
                index10 = ran.nextInt(9);
                randomimage.setImageResource(images[index1]);
                randomimage1.setImageResource(images[index2]);
                randomimage2.setImageResource(images[index3]);
                randomimage3.setImageResource(images[index4]);
                randomimage4.setImageResource(images[index5]);
                randomimage5.setImageResource(images[index6]);
                randomimage6.setImageResource(images[index7]);
                randomimage7.setImageResource(images[index8]);
                randomimage8.setImageResource(images[index9]);
                randomimage9.setImageResource(images[index10]);
                // Resolves to this CountDownTimer's own start, which is what makes the shuffle
                // loop.
                start();
            }


            }.start();
        }

    /**
     * Builds two endless animations per view: a linear fall of y from y_value to height over
     * y_duration ms, and a 2-second shrink of both scales from the current value to 0.5 that
     * restarts at the start scale. Both go into animators.
     */
    public void image_animate_object(ImageView img, float y_value, int y_duration){
        ObjectAnimator imageViewObjectAnimatora = ObjectAnimator.ofFloat(img,"y",y_value,  height);
        Log.i("TEST", "Layout width outside : " + width);
        imageViewObjectAnimatora.setDuration(y_duration);
        imageViewObjectAnimatora.setInterpolator(new LinearInterpolator());
        imageViewObjectAnimatora.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(imageViewObjectAnimatora);
        imageViewObjectAnimatora.start();

        ObjectAnimator scaleDownXa = ObjectAnimator.ofFloat(img, "scaleX",  0.5f);
        ObjectAnimator scaleDownYa = ObjectAnimator.ofFloat(img, "scaleY",  0.5f);

        scaleDownXa.setDuration(2000);
        scaleDownYa.setDuration(2000);

        AnimatorSet scaleDowna = new AnimatorSet();
        scaleDowna.play(scaleDownXa).with(scaleDownYa);
        scaleDowna.setInterpolator(new LinearInterpolator());
        // Repeat counts are set on the children, since an AnimatorSet has no repeat count of its
        // own; the set therefore never finishes.
        scaleDownXa.setRepeatCount(ValueAnimator.INFINITE);
        scaleDownYa.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(scaleDowna);
        scaleDowna.start();
    }
    /**
     * Animates an int from y_value to width into translationY and both scales; the scale uses
     * integer division, so a value of 25 gives scale 2 and any value from -9 to 9 gives 0.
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
               view.setScaleX(animatedValue/10);
                view.setScaleY(animatedValue/10);
            }
        });
        animator.start();

    }
    /**
     * Pulses a view's scale from its current value to 0.5 once a second forever, overwriting
     * scaleDownX and scaleDownY on each call.
     */
    public void star_anim(ImageView img){
        scaleDownX = ObjectAnimator.ofFloat(img, "scaleX",  0.5f);
        scaleDownY = ObjectAnimator.ofFloat(img, "scaleY",  0.5f);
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
     * Moves the view along x from x_position to width over x_dur ms while spinning once a second;
     * the interpolator set on the AnimatorSet is applied to both children, so each pass and each
     * spin slows toward its end.
     */
    public void cloud_anim(ImageView img,int x_position,int x_dur){
        cloud = ObjectAnimator.ofFloat(img, "x", x_position, width);
        ObjectAnimator cloudRotation = ObjectAnimator.ofFloat(img,"rotation",0f,360f);
        cloudRotation.setDuration(1000);

        cloud.setDuration(x_dur);
        AnimatorSet cloudSet = new AnimatorSet();
        cloudSet.play(cloudRotation).with(cloud);
        cloudSet.setInterpolator(new DecelerateInterpolator());
        cloudRotation.setRepeatCount(ValueAnimator.INFINITE);
        cloud.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(cloudSet);
        cloudSet.start();

    }
    /**
     * Each tap starts its own one-shot timer, and each timer hides both feedback images, whichever
     * was shown.
     */
    public void image_click_invisible(){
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
    public void image_false(){
        // Runs the 60-second round, ticking once a second.
        roundTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The score label is refreshed only here, so score changes show up at the next
                // tick.
                scoreText.setText(getString(R.string.app_score,score));
                // Shows one less than the whole seconds left, e.g. 45,300 ms left displays 44.
                timeText.setText("TIME LEFT= " + (millisUntilFinished / 1000 - 1));
            }
            @Override
            public void onFinish() {
                // The shuffle timer keeps running, so tiles keep changing but can no longer be
                // tapped.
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
                // At eight or more the level was already completed, so the last score text from
                // onTick is left as it is.
                if (score <8){
                    scoreText.setText(getString(R.string.try_end,score));
                }

            }
        }.start();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override public void onPause() {
        super.onPause();  // Always call the superclass method first
    }
    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first

    }
    /** Called when the activity is no longer visible. */
    @Override
    public void onStop() {
        super.onStop(); // Always call the superclass method first
    }
    @Override
    public void onDestroy() {
        super.onDestroy();  // Always call the superclass method first
        // Both timers are created in onCreate, so they are non-null here.
        shuffleTimer.cancel();
        roundTimer.cancel();
        // end() stops each animation at its end values; the fields below are then ended separately
        // as the latest individual animators.
        for (Animator animation : animators) {
            animation.end();
        }
        // Frees the loaded sounds; nulling the field drops the reference to the released pool.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (animator != null) {
            animator.end();
            animator = null;
        }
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

        // Only requests a collection; the runtime may ignore it.
        Runtime.getRuntime().gc();
        System.gc();

    }
}
