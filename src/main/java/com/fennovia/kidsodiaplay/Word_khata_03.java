/*
 * Runs a timed picture-tapping round: ten tiles fall down a landscape screen while a
 * self-restarting two-second timer gives each tile a random picture, and tapping a tile showing
 * the first entry of images scores a point while any other tile costs one. onCreate wires the
 * views, loads four sounds into a one-stream SoundPool, reads the screen size, then starts the
 * shuffle timer, the sixty-second round timer and every looping animation. The score is shared by
 * the click handlers, star() and the round timer, and five points unlock next. onDestroy stops the
 * timers, animators and sounds.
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

/**
 * Serves as the click listener for twelve views, the ten tiles plus next and repeat, and onClick
 * tells them apart by view id.
 */
public class Word_khata_03 extends Activity implements View.OnClickListener {

    /**
     * These ten fields hold the falling tiles that the animations move; randomimage through
     * randomimage9 are looked up from the same ten ids, so each pair of fields names one view.
     */
    ImageView firstImage;
    ImageView secondImage;
    ImageView thirdImage;
    ImageView fourthImage;
    ImageView fifthImage;
    ImageView sixthImage;
    ImageView seventhImage;
    ImageView eighthImage;
    ImageView ninthImage;
    ImageView tenthImage;
    TextView scoreText;
    TextView timeText;
    AdView mAdView;

    /**
     * Screen size in pixels, read in onCreate. It is the end point of the tile fall (height) and
     * of the cloud drift (width), so it must be set before those animators are built.
     */
    int width;
    int height;

    ImageView middleImage;
    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView next;
    ImageView repeat;
    ImageView cloudView1;
    ImageView cloudView2;
    /**
     * Holds the animator from the latest cloud_anim call so that onDestroy can end it.
     */
    ObjectAnimator cloud;

    ImageView randomimage;
    ImageView randomimage1;
    ImageView randomimage2;
    ImageView randomimage3;
    ImageView randomimage4;
    ImageView randomimage5;
    ImageView randomimage6;
    ImageView randomimage7;
    ImageView randomimage8;
    ImageView randomimage9;
    /**
     * Each star_anim call overwrites these, so after onCreate they hold the scale animators of the
     * repeat button, the last view passed to star_anim.
     */
    ObjectAnimator scaleDownX ;
    ObjectAnimator scaleDownY ;
    /**
     * Ten drawables. The shuffle picks indices with nextInt(9), which returns 0 to 8.
     */
    int images[] = {R.drawable.bed,R.drawable.zebra,R.drawable.horse,R.drawable.kau,R.drawable.para,
            R.drawable.kukuda,R.drawable.kangaroo,R.drawable.arat,R.drawable.wheel,R.drawable.kalash};
    ValueAnimator animator;
    /**
     * Every looping animator or set the builders start is added here, so onDestroy can end them
     * all in one loop.
     */
    List<Animator> animators = new ArrayList<Animator>();
    /**
     * shuffleTimer restarts itself from its own onFinish and so loops until it is cancelled;
     * roundTimer runs once, for sixty seconds.
     */
    CountDownTimer shuffleTimer, roundTimer;

    SoundPool soundPool;
    int correctSoundId;
    int wrongSoundId;
    int levelUpSoundId;
    int restartSoundId;

    /**
     * Net taps: plus one for each right tap and minus one for each wrong tap, so it can drop below
     * zero. star() and the round timer read it.
     */
    int score ;
    Random ran = new Random();
    // The tiles show no picture before the first shuffle, so no index starts on the target (0).
    int randomIndex0=1;
    int randomIndex1=1;
    int randomIndex2=1;
    int randomIndex3=1;
    int randomIndex4=1;
    int randomIndex5=1;
    int randomIndex6=1;
    int randomIndex7=1;
    int randomIndex8=1;
    int randomIndex9=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window must be set to have no title before setContentView, so these window calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.word_aakara_para);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        next = (ImageView) findViewById(R.id.next);
        repeat = (ImageView) findViewById(R.id.repeat);

        firstImage = (ImageView) findViewById(R.id.imageView1);
        secondImage = (ImageView) findViewById(R.id.imageView2);
        thirdImage = (ImageView) findViewById(R.id.imageView3);
        fourthImage = (ImageView) findViewById(R.id.imageView4);
        fifthImage = (ImageView) findViewById(R.id.imageView5);
        sixthImage = (ImageView) findViewById(R.id.imageView6);
        seventhImage = (ImageView) findViewById(R.id.imageView7);
        eighthImage = (ImageView) findViewById(R.id.imageView8);
        ninthImage = (ImageView) findViewById(R.id.imageView9);
        tenthImage = (ImageView) findViewById(R.id.imageView10);
        middleImage = (ImageView) findViewById(R.id.a_middle);
        cloudView1 = (ImageView) findViewById(R.id.cloud1);

        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        star3 = (ImageView) findViewById(R.id.star3);

        // The score is written to the view with id timer, and the countdown to time_left.
        scoreText = (TextView) findViewById(R.id.timer);
        timeText = (TextView) findViewById(R.id.time_left);
        // The word picture stays in the middle until the first shuffle hides it two seconds later.
        middleImage.setImageResource(R.drawable.word_khata);

        next.setOnClickListener(this);
        repeat.setOnClickListener(this);


        // These look up the same ten ids as firstImage to tenthImage. The click and shuffle code
        // uses these names, and the animations use the others.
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


        // SoundPool.Builder exists from Lollipop on. Older devices use the constructor, with the
        // same single stream on the music channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().setMaxStreams(1).build() ;
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        // load returns the sound ids that play uses later, in the tap handlers and in star().
        correctSoundId = soundPool.load(this, R.raw.correct, 1);
        wrongSoundId = soundPool.load(this, R.raw.wrong, 1);
        levelUpSoundId = soundPool.load(this, R.raw.levelup, 1);
        restartSoundId = soundPool.load(this, R.raw.restart, 1);


        // This has to run before the animate calls below, because they read width and height when
        // they build their animators.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;


        // Starts the two timers: the first shuffle fires after 2 s, and the round ends after 60 s.
        image_random();
        image_false();
        // Each tile falls linearly from the given start y to the bottom edge over the given
        // milliseconds, so the duration sets its speed. firstImage goes from -10 to height in 2000
        // ms, and fourthImage from -150 to height in 6000 ms.
        image_animate_object(firstImage,-10,2000);
        image_animate_object(secondImage,-100,3000);
        image_animate_object(thirdImage,-70,5000);
        image_animate_object(fourthImage,-150,6000);
        image_animate_object(fifthImage,-80,4000);
        image_animate_object(sixthImage,-200,3000);
        image_animate_object(seventhImage,-150,2000);
        image_animate_object(eighthImage,-90,3000);
        image_animate_object(ninthImage,-70,5000);
        image_animate_object(tenthImage,-100,2000);
        // Drifts the cloud from x = -1000 to the right edge over 30 s, again and again.
        cloud_anim(cloudView1,-1000,30000);
        // Stars, next and repeat all pulse from the start, even while they are still hidden.
        star_anim(star1);
        star_anim(star2);
        star_anim(star3);
        star_anim(next);
        star_anim(repeat);
    }

    @Override
    public void onClick(View v) {
        // Only the first entry of images counts as the right answer
        switch (v.getId()){
            // Each tile case reads that tile's index from the latest shuffle. For example,
            // randomIndex0 = 0 calls onclick_right and randomIndex0 = 3 calls onclick_wrong. Then
            // it schedules the feedback icon to be hidden one second later.
            case R.id.imageView1:
                if(randomIndex0 > 0){
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView2:
                if(randomIndex1 > 0){
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView3:
                if(randomIndex2 > 0){
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView4:
                if(randomIndex3 > 0){
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView5:

                if(randomIndex4 > 0){
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView6:
                if(randomIndex5 > 0){
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView7:
                if(randomIndex6 > 0){
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView8:
                if(randomIndex7 > 0){
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView9:
                if(randomIndex8 > 0){
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView10:
                if(randomIndex9 > 0){
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            // Opens the next word screen and finishes this one, so Back will not return here.
            case R.id.next:
                Intent next =  new Intent(this, Word_kau_04.class);
                startActivity(next);
                finish();
                break;
            // Starts a fresh copy of this activity and finishes this one. The new instance begins
            // with score 0 and rebuilds its timers and animations.
            case R.id.repeat:
                Intent intent =  new Intent(Word_khata_03.this, Word_khata_03.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Exit me", true);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Handles a tap on a non-answer tile: it lowers the score, plays the wrong sound and shows the
     * wrong icon. It does not call star(), so stars already shown stay visible.
     */
    public void onclick_wrong(){
        score--;
        // Each call makes a new cached thread pool only to issue play. The pool was built for a
        // single stream.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                soundPool.play(wrongSoundId, 1, 1, 0, 0, 1);
            }
        });
        findViewById(R.id.wrong).setVisibility(View.VISIBLE);
    }

    /**
     * Handles a tap on the answer tile: it raises the score, plays the correct sound, shows the
     * correct icon, and then lets star() check the thresholds with the new score.
     */
    public void onclick_right(){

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
     * Stars build up: a score of 2 shows star1, 3 adds star2, and 5 adds star3 and ends play
     * early. At 5, next appears, repeat hides, the tiles stop taking taps and the level-up sound
     * plays. roundTimer is not cancelled here, so when it expires it makes repeat visible again.
     */
    public void star() {
        if(score >= 2){
            star1.setVisibility(View.VISIBLE);
        }
        if(score >= 3){
            star2.setVisibility(View.VISIBLE);
        }
        if(score >= 5){
            star3.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            repeat.setVisibility(View.INVISIBLE);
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
                    soundPool.play(levelUpSoundId, 1, 1, 0, 0, 1);
                }
            });
        }
    }


    @Override
    public void onBackPressed( )
    {
        // The dialog cannot be dismissed by tapping outside it. Yes finishes the activity and No
        // only closes the dialog.
        AlertDialog.Builder alert=new AlertDialog.Builder(this);
        alert.setMessage("Are you sure you want to exit");
        alert.setCancelable(false);
        alert.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alert.setNegativeButton("No",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert1=alert.create();
        alert1.show();
    }

    /**
     * Waits 2 s, hides the middle word picture and gives every tile a new random picture.
     */
    public void image_random(){
        shuffleTimer = new CountDownTimer(2000,1000){
            public void onTick(long millisUntilFinished){}
            public void onFinish(){
                middleImage.setVisibility(View.INVISIBLE);
                // Each index is drawn on its own, so in one shuffle several tiles, or none, may
                // show the answer picture.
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

                randomimage.setImageResource (images[randomIndex0]);
                randomimage1.setImageResource(images[randomIndex1]);
                randomimage2.setImageResource(images[randomIndex2]);
                randomimage3.setImageResource(images[randomIndex3]);
                randomimage4.setImageResource(images[randomIndex4]);
                randomimage5.setImageResource(images[randomIndex5]);
                randomimage6.setImageResource(images[randomIndex6]);
                randomimage7.setImageResource(images[randomIndex7]);
                randomimage8.setImageResource(images[randomIndex8]);
                randomimage9.setImageResource(images[randomIndex9]);
                // This is the timer's own start(), so the shuffle repeats every 2 s until
                // onDestroy cancels it. A tap is judged against whatever picture the tile has at
                // that moment.
                start();

            }
        }.start();
    }

    /**
     * Builds two looping animations for one tile. One moves the y property from y_value to height
     * over y_duration ms, and each repeat jumps back to the start. The other shrinks the scale to
     * 0.5 over 2 s. The repeat count is set on the two scale animators, not on the set, so each
     * one restarts itself.
     */
    public void image_animate_object(final ImageView img, float y_value,int y_duration){
        ObjectAnimator imageViewObjectAnimatora = ObjectAnimator.ofFloat(img, "y", y_value,height);
        Log.i("TEST", "Layout width outside : " + width);
        imageViewObjectAnimatora.setDuration(y_duration);
        imageViewObjectAnimatora.setInterpolator(new LinearInterpolator());
        imageViewObjectAnimatora.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(imageViewObjectAnimatora);
        imageViewObjectAnimatora.start();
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

    /**
     * Moves translationY with an int going from y_value to width. The scale is animatedValue/10 in
     * integer division, so a value of 25 gives scale 2, and any value from -9 to 9 gives scale 0.
     * The field animator keeps only the latest one.
     */
    public void image_animate_value(final View view,int y_value,int y_duration){

        animator = ValueAnimator.ofInt(y_value,width);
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
     * Pulses a view by shrinking it to half size over 1 s and starting again, forever. The set is
     * kept in animators so onDestroy can end it.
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
     * Moves a view along x from x_position to the right edge over x_dur ms, linearly, and repeats
     * without end.
     */
    public void cloud_anim(ImageView img,int x_position,int x_dur){
        cloud = ObjectAnimator.ofFloat(img,"x", x_position,width);
        cloud.setDuration(x_dur);
        cloud.setInterpolator(new LinearInterpolator());
        cloud.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(cloud);
        cloud.start();
    }

    /**
     * Each tap starts its own one-second timer, and that timer hides both icons, whichever tap
     * showed them.
     */
    public void image_click_invisible(){
        new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) { }
            public void onFinish() {
                findViewById(R.id.correct).setVisibility(View.INVISIBLE);
                findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
            }
        }.start();
    }
    /**
     * Runs the 60 s round and refreshes the score and the time left once a second, so a score
     * change can take up to a second to show. The time shown is whole seconds left minus one: with
     * 45,500 ms left, 45500/1000 = 45, and 44 is shown.
     */
    public void image_false(){
        roundTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                scoreText.setText(getString(R.string.app_score,score));
                timeText.setText("TIME LEFT= "+(millisUntilFinished / 1000-1));
            }
            // At the end, taps are turned off and repeat is shown. Below five points the score
            // line switches to the try_end text; otherwise the last app_score text stays.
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
                findViewById(R.id.repeat).setVisibility(View.VISIBLE);
                if(score < 5){
                    scoreText.setText(getString(R.string.try_end,score));
                }
            }
        }.start();
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * These lifecycle overrides only call super. Nothing in them pauses the timers, animations or
     * sounds; only onDestroy stops them.
     */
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
        // Cancelling shuffleTimer matters because its onFinish restarts it. Without the cancel, it
        // would keep reshuffling tiles after the activity is destroyed.
        shuffleTimer.cancel();
        roundTimer.cancel();
        // Ends each looping animator and set that the builder methods collected.
        for (Animator animation : animators) {
            animation.end();
        }

        // Releasing frees the loaded sounds. Setting the field to null guards against a second
        // release.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        // Only set by image_animate_value, so the null check covers the case where that method
        // never ran.
        if (animator!= null) {
            animator.end();
            animator = null;
        }

        if (cloud!= null) {
            cloud.end();
            cloud = null;
        }

        // The loop above has ended every animator; these are the ones still held in fields.
        if (scaleDownX!= null) {
            scaleDownX.end();
            scaleDownX = null;
        }
        if (scaleDownY!= null) {
            scaleDownY.end();
            scaleDownY = null;
        }


        // Both calls only ask the runtime to collect garbage, and the runtime may ignore the
        // request.
        Runtime.getRuntime().gc();
        System.gc();
    }

}
