/*
 * Runs a timed picture-matching round. The word picture in the middle is hidden after two seconds,
 * and from then on ten falling tiles get new random pictures every two seconds. Tapping a tile
 * that shows the first entry of images adds a point; any other tile takes one away. Stars appear
 * as the score grows, and reaching five ends play early and offers the next activity. A
 * sixty-second round timer shows the score and time left, then locks the tiles and offers a
 * replay. The score, the per-tile indexes, the sound pool and the animator list are shared by the
 * click handlers, the timers and onDestroy, which stops everything onCreate started.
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
 * One onClick serves the ten tiles and the next and repeat buttons, so every case is chosen by
 * view id.
 */
public class Word_kau_04 extends Activity implements View.OnClickListener {
    TextView scoreText, timeText;
    ImageView next, repeat, middleImage, cloudImage1, cloudImage2, star1, star2, star3;
    ImageView fallingImage1, fallingImage2, fallingImage3, fallingImage4, fallingImage5, fallingImage6, fallingImage7, fallingImage8, fallingImage9, fallingImage10;
    ValueAnimator animator;
    /**
     * Every endless animator made by image_animate_object, star_anim and cloud_anim is added here,
     * so onDestroy can end them all in one loop.
     */
    List<Animator> animators = new ArrayList<Animator>();
    /**
     * Both timers are assigned by image_random and image_false from onCreate, and onDestroy
     * cancels them with no null check, so both methods must have run before the activity is
     * destroyed.
     */
    CountDownTimer shuffleTimer, roundTimer;
    ObjectAnimator scaleDownX, scaleDownY, cloud;
    SoundPool soundPool;
    int correctSoundId, wrongSoundId, levelUpSoundId,  restartSoundId;
    /**
     * Screen size in pixels, filled in onCreate before any animation starts. The falling tiles end
     * at height and the cloud ends at width, so reading these any earlier would give end positions
     * of 0.
     */
    int height, width;
    /**
     * These are bound to the same view ids as fallingImage1 to fallingImage10. Each tile therefore
     * both falls and carries a shuffled picture.
     */
    ImageView randomimage, randomimage1, randomimage2, randomimage3, randomimage4, randomimage5, randomimage6, randomimage7, randomimage8, randomimage9;
    Random ran = new Random();
    /**
     * Each index holds the images position shown on the matching randomimage view. Values range
     * from 0 to 8 once image_random has run.
     */
    // The tiles show no picture before the first shuffle, so no index starts on the target (0).
    int imageIndex = 1, imageIndex1 = 1, imageIndex2 = 1, imageIndex3 = 1, imageIndex4 = 1, imageIndex5 = 1, imageIndex6 = 1, imageIndex7 = 1, imageIndex8 = 1, imageIndex9 = 1;
    AdView mAdView;
    /**
     * Entry 0 is the target picture, because onClick counts a tile as right only when its index is
     * 0. The shuffle draws indexes from 0 to 8.
     */
    int[] images = {R.drawable.kau, R.drawable.zebra, R.drawable.horse, R.drawable.para, R.drawable.bed, R.drawable.kukuda,
                    R.drawable.kangaroo, R.drawable.arat, R.drawable.wheel, R.drawable.kalash};
    /**
     * Raised by onclick_right and lowered by onclick_wrong with no lower bound, so it can go below
     * zero. star() and the round timer read it.
     */
    int score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView adds content, which is why
        // it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.word_aakara_para);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        next = (ImageView) findViewById(R.id.next);
        repeat = (ImageView) findViewById(R.id.repeat);
        fallingImage1 = (ImageView) findViewById(R.id.imageView1);
        fallingImage2 = (ImageView) findViewById(R.id.imageView2);
        fallingImage3 = (ImageView) findViewById(R.id.imageView3);
        fallingImage4 = (ImageView) findViewById(R.id.imageView4);
        fallingImage5 = (ImageView) findViewById(R.id.imageView5);
        fallingImage6 = (ImageView) findViewById(R.id.imageView6);
        fallingImage7 = (ImageView) findViewById(R.id.imageView7);
        fallingImage8 = (ImageView) findViewById(R.id.imageView8);
        fallingImage9 = (ImageView) findViewById(R.id.imageView9);
        fallingImage10 = (ImageView) findViewById(R.id.imageView10);
        middleImage = (ImageView) findViewById(R.id.a_middle);
        cloudImage1 = (ImageView) findViewById(R.id.cloud1);
        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        star3 = (ImageView) findViewById(R.id.star3);
        // scoreText is bound to the view with id timer and timeText to time_left. The round timer
        // writes the score into the first and the seconds left into the second.
        scoreText = (TextView) findViewById(R.id.timer);
        timeText = (TextView) findViewById(R.id.time_left);
        // The word picture stays on screen only until the first shuffle hides it.
        middleImage.setImageResource(R.drawable.word_kau);
        next.setOnClickListener(this);
        repeat.setOnClickListener(this);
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

        // SoundPool.Builder exists from API 21 on, so older devices use the constructor instead.
        // Both limit the pool to one stream, so only one sound plays at a time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        } else {
            this.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        // Load the sounds
        correctSoundId = soundPool.load(this, R.raw.correct, 1);
        wrongSoundId = soundPool.load(this, R.raw.wrong, 1);
        levelUpSoundId = soundPool.load(this, R.raw.levelup, 1);
        restartSoundId = soundPool.load(this, R.raw.restart, 1);

        // Only the pixel height and width are kept; they are the end points of the tile and cloud
        // animations below.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        // Starts the two-second shuffle loop and the sixty-second round timer before any animation
        // begins.
        image_random();
        image_false();

        // Each tile falls from its own start y to the screen height in its own time, then repeats
        // from the top. For example, tile one goes from -10 to height in 2000 ms and tile four
        // from -150 in 6000 ms, so the tiles fall at different speeds.
        image_animate_object(fallingImage1, -10f, 2000);
        image_animate_object(fallingImage2, -100f, 3000);
        image_animate_object(fallingImage3, -70f, 5000);
        image_animate_object(fallingImage4, -150f, 6000);
        image_animate_object(fallingImage5, -80f, 4000);
        image_animate_object(fallingImage6, -200f, 3000);
        image_animate_object(fallingImage7, -150f, 2000);
        image_animate_object(fallingImage8, -90f, 3000);
        image_animate_object(fallingImage9, -70f, 5000);
        image_animate_object(fallingImage10, -100f, 2000);
        // The cloud drifts from x = -1000 to the screen width over 30 seconds, then starts again.
        cloud_anim(cloudImage1, -1000, 30000);
        // The stars and the next and repeat buttons get the same endless pulse.
        star_anim(star1);
        star_anim(star2);
        star_anim(star3);
        star_anim(next);
        star_anim(repeat);
    }

    @Override
    public void onClick(View v) {
        // Each tile case checks its own index: 0 means the tile shows images[0] and counts as
        // right, and any other value counts as wrong. For example, if the last shuffle set
        // imageIndex3 to 0, tapping imageView4 calls onclick_right. Either way,
        // image_click_invisible clears the feedback mark a second later.
        switch (v.getId()){
            case R.id.imageView1:
                if (imageIndex > 0) {
                    onclick_wrong();
                } else{
                    onclick_right();
                };
                image_click_invisible();
                break;
            case R.id.imageView2:
                if (imageIndex1 > 0){
                    onclick_wrong();
                } else{
                    onclick_right();
                };
                image_click_invisible();
                break;
            case R.id.imageView3:
                if (imageIndex2 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                };
                image_click_invisible();
                break;
            case R.id.imageView4:
                if (imageIndex3 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                };
                image_click_invisible();
                break;
            case R.id.imageView5:
                if (imageIndex4 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                };
                image_click_invisible();
                break;
            case R.id.imageView6:
                if (imageIndex5 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                };
                image_click_invisible();
                break;
            case R.id.imageView7:
                if (imageIndex6 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                };
                image_click_invisible();
                break;
            case R.id.imageView8:
                if (imageIndex7 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                ;
                image_click_invisible();
                break;
            case R.id.imageView9:
                if (imageIndex8 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                ;
                image_click_invisible();
                break;
            case R.id.imageView10:
                if(imageIndex9 > 0){
                    onclick_wrong();
                }else{
                    onclick_right();
                }
                image_click_invisible();
                break;
            // Finishing this activity after starting the next one keeps it from staying under the
            // new one.
            case R.id.next:
                Intent next = new Intent(Word_kau_04.this, Word_zebra_05.class);
                startActivity(next);
                finish();
                break;
            // Starts a fresh instance of this activity and finishes the current one. The new
            // instance runs onCreate again, so the score, timers and animations all start over.
            case R.id.repeat:
                Intent intent = new Intent(this, Word_kau_04.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Exit me", true);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Takes away a point, plays the wrong sound on a pool thread and shows the wrong mark. The
     * stars are not checked here, so stars already shown stay visible after the score drops.
     */
    public void onclick_wrong(){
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
     * Adds a point, plays the correct sound, shows the correct mark, then lets star() compare the
     * new score with its thresholds.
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
     * The thresholds add up: a score of 3 shows star1 and star2, and 5 shows all three. At 5 the
     * next button appears, repeat is hidden, every tile stops taking clicks so the score can no
     * longer change, and the level-up sound plays.
     */
    public void star(){
        if(score >= 2){
            star1.setVisibility(View.VISIBLE);
        }
        if(score >= 3){
            star2.setVisibility(View.VISIBLE);
        }
        if(score >= 5){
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
                    soundPool.play(levelUpSoundId, 1, 1, 0, 0, 1);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // Setting Dialog Message
        alert.setMessage("Are you sure you want to exit");
        alert.setCancelable(false);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alert.setNegativeButton("No",new DialogInterface.OnClickListener(
        ) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.cancel();
            }
        });

        AlertDialog alert1 = alert.create();
        // Showing Alert Message
        alert1.show();
    }

    public void image_random(){
        // Waits two seconds before the first shuffle. Until then every imageIndex is still 1, so a
        // tap in that window takes the wrong-answer branch.
        shuffleTimer = new CountDownTimer(2000, 1000){
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                middleImage.setVisibility(View.INVISIBLE);
                // Each index is drawn on its own, so one shuffle can put the target on several
                // tiles or on none. For example, the draws 3, 0, 7, 0, … make the second and
                // fourth tiles right answers until the next shuffle.
                imageIndex = ran.nextInt(9);
                imageIndex1 = ran.nextInt(9);
                imageIndex2 = ran.nextInt(9);
                imageIndex3 = ran.nextInt(9);
                imageIndex4 = ran.nextInt(9);
                imageIndex5 = ran.nextInt(9);
                imageIndex6 = ran.nextInt(9);
                imageIndex7 = ran.nextInt(9);
                imageIndex8 = ran.nextInt(9);
                imageIndex9 = ran.nextInt(9);

                // The drawn index picks the drawable, and the same field is what onClick later
                // tests against 0.
                randomimage.setImageResource(images[imageIndex]);
                randomimage1.setImageResource(images[imageIndex1]);
                randomimage2.setImageResource(images[imageIndex2]);
                randomimage3.setImageResource(images[imageIndex3]);
                randomimage4.setImageResource(images[imageIndex4]);
                randomimage5.setImageResource(images[imageIndex5]);
                randomimage6.setImageResource(images[imageIndex6]);
                randomimage7.setImageResource(images[imageIndex7]);
                randomimage8.setImageResource(images[imageIndex8]);
                randomimage9.setImageResource(images[imageIndex9]);
                // Inside the anonymous timer this is CountDownTimer.start(), not an activity
                // method. It restarts the same timer, so the pictures are reshuffled every two
                // seconds until onDestroy cancels it.
                start();
            }
        }.start();
    }

    /**
     * The y animator runs from y_value to the screen height, linear and endless, restarting at
     * y_value each time. The scale pair gives only an end value, so each pulse runs from the
     * current scale to 0.5 over two seconds. Both are added to animators so onDestroy can end
     * them.
     */
    public void image_animate_object(ImageView img, float y_value, int y_duration){
        ObjectAnimator imageViewObjectAnimatora = ObjectAnimator.ofFloat(img, "y",y_value, height);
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
     * Animates an int from y_value to the screen width and applies it as the view's y translation.
     * The scale is the same value divided by 10 in integer math, so values 0 to 9 give scale 0 and
     * 25 gives 2.
     */
    public void image_animate_value(final View view, int y_value, int y_duration){
        animator = ValueAnimator.ofInt(y_value,width);
        animator.setDuration(y_duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                view.setTranslationY(animatedValue);
                view.setScaleX(animatedValue/10);
                view.setScaleY(animatedValue/10);
            }
        });
        animator.start();
    }

    /**
     * Pulses the view from its current scale to half size in one second, restarting endlessly.
     */
    public void star_anim(ImageView img){
        // Each call overwrites these fields, so they only hold the last view's animators.
        // onDestroy ends every pair through animators.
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
     * The cloud field keeps only the most recent cloud animator; the list in animators holds each
     * one.
     */
    public void cloud_anim(ImageView img, int x_position, int x_dur){
        cloud = ObjectAnimator.ofFloat(img, "x",x_position, width);
        cloud.setDuration(x_dur);
        cloud.setInterpolator(new LinearInterpolator());
        cloud.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(cloud);
        cloud.start();
    }

    /**
     * A one-shot one-second timer hides both feedback marks. Each tap starts its own timer, so one
     * started by an earlier tap can hide a mark shown by a later tap before its full second is up.
     */
    public void image_click_invisible(){
        new CountDownTimer(1000,1000){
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
        // Ticks each second for sixty seconds. With 60000 ms left, 60000 / 1000 - 1 shows 59. The
        // score is only redrawn on a tick, so the text can lag a tap by up to a second.
        roundTimer = new CountDownTimer(60000,1000){
            @Override
            public void onTick(long millisUntilFinished) {
                scoreText.setText(getString(R.string.app_score,score));
                timeText.setText("TIME LEFT= " + (((millisUntilFinished / 1000)-1)));
            }

            @Override
            public void onFinish() {
                // When time runs out the tiles stop taking clicks and repeat is shown. Below 5 the
                // score text switches to the try_end message; at 5 or more it keeps the last
                // tick's text.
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

    /**
     * These lifecycle overrides only call super. Nothing is paused, so the timers keep counting
     * while the activity is in the background.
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
        // Cancelling the shuffle timer stops the loop, because its onFinish, which calls start()
        // again, is no longer reached.
        shuffleTimer.cancel();
        roundTimer.cancel();
        // Ends every animator in the list, including each endless tile fall, scale pulse and cloud
        // drift.
        for (Animator animation : animators) {
            animation.end();
        }
        // The pool is set to null after release so the check here is skipped on any later pass.
        if (soundPool!=null){
            soundPool.release();
            soundPool = null;
        }
        if(animator!=null){
            animator.end();
            animator = null;
        }
        if(cloud!=null){
            cloud.end();
            cloud = null;
        }
        if(scaleDownX!=null){
            scaleDownX.end();
            scaleDownX = null;
        }
        if(scaleDownY!=null){
            scaleDownY.end();
            scaleDownY = null;
        }
        // Both calls only ask the runtime to collect garbage; neither forces a collection.
        Runtime.getRuntime().gc();
        System.gc();
    }
}
