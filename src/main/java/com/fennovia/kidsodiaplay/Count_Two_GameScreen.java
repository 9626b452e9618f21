/*
 * Runs a one-minute tapping round on a full-screen landscape view. Ten tiles fall and shrink in
 * loops while a timer gives each tile a random number drawable every two seconds. Tapping a tile
 * that shows two adds a point and tapping any other tile takes one away. onCreate wires views,
 * sounds and screen size, then starts the shuffle timer, the round timer and the looping
 * animations, and records the animations in animators so onDestroy can end them. A tap goes from
 * onClick to onclick_right or onclick_wrong, which play a sound and flash a marker that is hidden
 * a second later; right taps also let star reveal stars and the next button at set scores.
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
import java.util.concurrent.Executors;

/**
 * Serves as the click listener for all ten tiles and both buttons, and onClick dispatches by view
 * id.
 */
public class Count_Two_GameScreen extends Activity implements View.OnClickListener {

    // Variables
    ImageView next, repeat;
    /**
     * Starts at 0 for each new instance and rises by one per right tap and falls by one per wrong
     * tap, with no lower bound, so it can go negative; star and the round timer read it.
     */
    int score;
    TextView scoreText, timeText;
    /**
     * tile1 and randomimage are found by the same id, as are tile2 and randomimage1, and so on, so
     * each pair is one view: tiles get animations, randomimages get images and clicks.
     */
    ImageView tile1, tile2, tile3, tile4, tile5, tile6, tile7, tile8, tile9, tile10, cloudImage1, cloudImage2, star1, star2, star3, middleImage;
    /**
     * Screen size in pixels, set in onCreate and used as the end value of the falling and drifting
     * animations.
     */
    int height, width;
    ValueAnimator animator;
    /**
     * Every looping animator built by the helper methods is added here so onDestroy can end them.
     */
    List<Animator> animators = new ArrayList<Animator>();
    /**
     * Kept as fields so onDestroy can cancel them; onCreate assigns both before any cancel can
     * run.
     */
    CountDownTimer shuffleTimer, roundTimer;
    /**
     * Index 0 is the only right answer, since onClick counts a tile as right only when its index
     * is 0; with nextInt(9) each tile shows it with a chance of 1 in 9.
     */
    int[] images = {R.drawable.two,
            R.drawable.one,
            R.drawable.three,
            R.drawable.four,
            R.drawable.five,
            R.drawable.six,
            R.drawable.seven,
            R.drawable.eight,
            R.drawable.nine};
    Random ran = new Random();
    /**
     * Index into images for each tile, from 0 to 8. They all stay 1 until the first shuffle two
     * seconds in, so a tap in that window counts as wrong.
     */
    int index1 = 1, index2 = 1, index3 = 1, index4 = 1, index5 = 1, index6 = 1, index7 = 1, index8 = 1, index9 = 1, index10 = 1;
    ImageView randomimage, randomimage1, randomimage2, randomimage3, randomimage4, randomimage5, randomimage6, randomimage7, randomimage8, randomimage9;
    /**
     * star_anim overwrites scaleDownX and scaleDownY on each call, so after onCreate they hold the
     * repeat button's animators; cloud holds the cloud's movement.
     */
    ObjectAnimator scaleDownX, scaleDownY, cloud;
    SoundPool soundPool;
    /**
     * Sample ids returned by SoundPool.load and passed to play.
     */
    int correctSound, wrongSound, levelUpSound, restartSound;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects a window feature request once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.gamescreen_count_one);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Next & repeat button
        next = (ImageView) findViewById(R.id.next);
        repeat = (ImageView) findViewById(R.id.repeat);
        tile1 = (ImageView) findViewById(R.id.imageView1);
        tile2 = (ImageView) findViewById(R.id.imageView2);
        tile3 = (ImageView) findViewById(R.id.imageView3);
        tile4 = (ImageView) findViewById(R.id.imageView4);
        tile5 = (ImageView) findViewById(R.id.imageView5);
        tile6 = (ImageView) findViewById(R.id.imageView6);
        tile7 = (ImageView) findViewById(R.id.imageView7);
        tile8 = (ImageView) findViewById(R.id.imageView8);
        tile9 = (ImageView) findViewById(R.id.imageView9);
        tile10 = (ImageView) findViewById(R.id.imageView10);
        middleImage = (ImageView) findViewById(R.id.a_middle);

        // Background images
        cloudImage1 = (ImageView) findViewById(R.id.cloud1);

        // star images
        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        star3 = (ImageView) findViewById(R.id.star3);

        // Shows the two target until the shuffle timer first fires two seconds later and hides it.
        middleImage.setImageResource(R.drawable.number_2);

        // Text view
        scoreText = (TextView) findViewById(R.id.timer);
        timeText = (TextView) findViewById(R.id.time_left);

        // Register click listeners
        next.setOnClickListener(this);
        repeat.setOnClickListener(this);

        // Same views as tile1 to tile10, found again under separate names; tap handling and image
        // changes go through these.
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

        // Sound setup

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            // One stream, so only one of the correct, wrong or level-up sounds plays at a time.
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(1).build();

        } else {
            // Pre-Lollipop constructor with the same single stream on the music stream.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        correctSound = soundPool.load(this, R.raw.correct, 1);
        wrongSound = soundPool.load(this, R.raw.wrong, 1);
        levelUpSound = soundPool.load(this, R.raw.levelup, 1);
        restartSound = soundPool.load(this, R.raw.restart, 1);


        // Must run before the animation calls below, which read height and width as end values
        // that would still be 0 otherwise.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        height = outMetrics.heightPixels;
        width = outMetrics.widthPixels;


        // Starts the two-second shuffle loop and the sixty-second round at the same moment.
        image_random();
        image_false();
        // Each tile falls from its own start y to the screen height over its own time, e.g. tile1
        // from -10 to height in 2000 ms, then starts again at -10.
        image_animate_object(tile1, -10f, 2000);
        image_animate_object(tile2, -100f, 3000);
        image_animate_object(tile3, -70f, 5000);
        image_animate_object(tile4, -150f, 6000);
        image_animate_object(tile5, -80f, 4000);
        image_animate_object(tile6, -200f, 3000);
        image_animate_object(tile7, -150f, 2000);
        image_animate_object(tile8, -90f, 3000);
        image_animate_object(tile9, -70f, 5000);
        image_animate_object(tile10, -100f, 2000);

        // The cloud drifts from x = -1000 to the screen width over 30 s while it spins.
        cloud_anim(cloudImage1, -1000, 30000);

        // Star
        star_anim(star1);
        star_anim(star2);
        star_anim(star3);
        // The next and repeat buttons pulse in the same way as the stars.
        star_anim(next);
        star_anim(repeat);
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {
            case R.id.imageView1:

                // Index 0 is the two drawable and any other index counts as wrong; every tile case
                // below follows this pattern with its own index.
                if (index1 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                // Starts a one-second timer that hides both markers, whichever one was shown.
                image_click_invisible();
                break;

            case R.id.imageView2:

                if (index2 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();

                }
                image_click_invisible();
                break;

            case R.id.imageView3:

                if (index3 > 0) {
                    onclick_wrong();

                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView4:

                if (index4 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView5:

                if (index5 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView6:

                if (index6 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView7:

                if (index7 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView8:

                if (index8 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView9:

                if (index9 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView10:

                if (index10 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;


            case R.id.next:
                // Opens the next counting screen and finishes this one, so back does not return
                // here.
                Intent next = new Intent(Count_Two_GameScreen.this, Count_Three_GameScreen.class);
                startActivity(next);
                this.finish();
                break;


            case R.id.repeat:
                // Starts this screen again as a new instance, so score, indices, timers and stars
                // begin afresh.
                Intent intent = new Intent(Count_Two_GameScreen.this, Count_Two_GameScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.putExtra("Exit me", true);


                startActivity(intent);
                // close this activity
                this.finish();
                break;


            default:
                break;
        }


    }


    /**
     * Handles a tap on a tile that does not show two by taking a point off and showing the wrong
     * marker; it does not call star, so stars already shown stay visible.
     */
    public void onclick_wrong() {

        // The sound plays on a pool thread, while the score and the marker below change on the UI
        // thread right away.
        score = score - 1;
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                soundPool.play(wrongSound, 1, 1, 0, 0, 1);

            }
        });
        findViewById(R.id.wrong).setVisibility(View.VISIBLE);

    }

    /**
     * Handles a tap on a tile that shows two by adding a point, showing the correct marker and
     * letting star check the new score.
     */
    public void onclick_right() {

        score = score + 1;
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                soundPool.play(correctSound, 1, 1, 0, 0, 1);

            }
        });
        findViewById(R.id.correct).setVisibility(View.VISIBLE);


        star();

    }


    /**
     * Reveals rewards by score: star1 at 2, star2 at 3, and at 5 star3, the next button, locked
     * tiles and the level-up sound. Since it only runs after a point is added, e.g. scores 1, 2,
     * 1, 2, 3 reveal star1 at the first 2 and star2 at 3; nothing here hides a star again.
     */
    public void star() {

        if (score >= 2) {

            star1.setVisibility(View.VISIBLE);
        }

        if (score >= 3) {

            star2.setVisibility(View.VISIBLE);

        }

        // for congratulations
        if (score >= 5) {

            // Once score reaches 5 the tiles stop taking clicks, so this block runs once per
            // round.
            star3.setVisibility(View.VISIBLE);
            // Show next button, hide repeat button
            findViewById(R.id.next).setVisibility(View.VISIBLE);
            // Repeat is hidden on a win, but the round timer's onFinish shows it again when the
            // minute runs out.
            findViewById(R.id.repeat).setVisibility(View.INVISIBLE);

            // Disable the tiles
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

            // Play congratulations music
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {

                    soundPool.play(levelUpSound, 1, 1, 0, 0, 1);

                }
            });

        }
    }


    // Back button press
    @Override
    public void onBackPressed() {
        // With setCancelable(false) neither back nor an outside tap closes the dialog; Yes
        // finishes the screen and No only closes the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Are you sure you want to exit");
        alert.setCancelable(false);

        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Count_Two_GameScreen.this.finish();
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


    // Random images
    public void image_random() {
        // Fires once after 2000 ms and does nothing on its tick; calling start() again in onFinish
        // turns it into a loop that reshuffles every two seconds until onDestroy cancels it.
        shuffleTimer = new CountDownTimer(2000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                // The two target stays hidden for the rest of the round after the first shuffle.
                middleImage.setVisibility(View.INVISIBLE);

                // Each index is drawn on its own from 0 to 8, so several tiles can show two at
                // once, or none.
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

                // Reshuffle again after the next interval
                start();
            }
        }.start();

    }

    // Image property & reset
    public void image_animate_object(ImageView img, float y_value, int y_duration) {
        // Animates y from y_value to height; with INFINITE repeat and the default restart mode
        // each cycle jumps back to y_value.
        final ObjectAnimator imageViewObjectAnimator = ObjectAnimator.ofFloat(img,
                "y", y_value, height);
        Log.i("TEST", "Layout width outside : " + width);

        imageViewObjectAnimator.setDuration(y_duration);
        imageViewObjectAnimator.setInterpolator(new LinearInterpolator());
        imageViewObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(imageViewObjectAnimator);
        imageViewObjectAnimator.start();

        // Given a single value, each scale animator starts from the view's scale when it starts, 1
        // here, and shrinks to 0.5 over 2 s.
        ObjectAnimator scaleDownA = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
        ObjectAnimator scaleDownB = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
        scaleDownA.setDuration(2000);
        scaleDownB.setDuration(2000);

        AnimatorSet scaleDown = new AnimatorSet();
        // The repeat counts sit on the two child animators, so the pair keeps looping after the
        // set starts them together.
        scaleDown.play(scaleDownA).with(scaleDownB);
        scaleDown.setInterpolator(new LinearInterpolator());

        // Scale repeat
        scaleDownA.setRepeatCount(ValueAnimator.INFINITE);
        scaleDownB.setRepeatCount(ValueAnimator.INFINITE);

        // Start scaleDown
        animators.add(scaleDown);
        scaleDown.start();

    }


    // Translation and scale driven by a value animator
    public void image_animate_value(final View view, int y_value, int y_duration) {
        // Drives translationY from y_value to the screen width, and each update sets the scale to
        // the value divided by 10.
        animator = ValueAnimator.ofInt(y_value, width);
        animator.setDuration(y_duration);
        animator.setInterpolator(new LinearInterpolator());

        animator.setRepeatCount(ValueAnimator.INFINITE);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // The division is integer math, so values 0 to 9 give scale 0 and a value of 57
                // gives scale 5.
                int animatedValue = (int) animation.getAnimatedValue();
                view.setTranslationY(animatedValue);

                // Scale UP
                view.setScaleX(animatedValue / 10);
                view.setScaleY(animatedValue / 10);

            }

        });

        animator.start();
    }


    /**
     * Makes the view pulse from its scale at start down to half size each second, forever; the set
     * goes into animators so onDestroy can end it.
     */
    public void star_anim(final ImageView img) {

        // Create the animations for X, Y axis
        scaleDownX = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
        scaleDownY = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);

        // Initial scaling duration
        scaleDownX.setDuration(1000);
        scaleDownY.setDuration(1000);

        // Add to set for interpolator
        AnimatorSet scaleDown = new AnimatorSet();

        // play animations
        scaleDown.play(scaleDownX).with(scaleDownY);
        scaleDown.setInterpolator(new LinearInterpolator());

        // Repeat
        scaleDownX.setRepeatCount(ValueAnimator.INFINITE);
        scaleDownY.setRepeatCount(ValueAnimator.INFINITE);


        // Start scaleDown
        animators.add(scaleDown);
        scaleDown.start();
    }

    public void cloud_anim(ImageView img, int x_position, int x_dur) {

        // Moves x from x_position to the screen width; with x_dur 30000 the one-second spin
        // repeats about 30 times per crossing.
        cloud = ObjectAnimator.ofFloat(img, "x", x_position, width);
        // Rotation
        ObjectAnimator cloudRotation = ObjectAnimator.ofFloat(img, "rotation",
                0f, 360f);
        cloudRotation.setDuration(1000);

        cloud.setDuration(x_dur);


        // Add to set for interpolator
        AnimatorSet cloudSet = new AnimatorSet();

        // play animations
        cloudSet.play(cloudRotation).with(cloud);
        // Set on the AnimatorSet, the decelerating curve applies to both child animators, so each
        // spin and each crossing slows toward its end.
        cloudSet.setInterpolator(new DecelerateInterpolator());

        // Repeat
        cloudRotation.setRepeatCount(ValueAnimator.INFINITE);
        cloud.setRepeatCount(ValueAnimator.INFINITE);


        // Start animations
        animators.add(cloudSet);
        cloudSet.start();
    }


    /**
     * Each tap starts its own timer, so for two taps 0.5 s apart the first timer fires 0.5 s after
     * the second tap and hides the second marker early too.
     */
    public void image_click_invisible() {

        new CountDownTimer(1000, 1000) {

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
        // Sixty-second round that ticks each second; the score text only changes on ticks, so a
        // tap shows in it within about a second.
        roundTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The time uses long division: with 59500 ms left, 59500 / 1000 = 59, minus 1
                // shows 58.
                scoreText.setText(getString(R.string.app_score, score));
                // Partition second divide by 1000 gives second
                timeText.setText("TIME LEFT= " + ((millisUntilFinished / 1000) - 1));


            }

            // On timeout the tiles stop taking clicks and repeat appears whatever the score, while
            // the falling and shuffling go on; the try-again text replaces the score line only
            // when the score is below 5.
            @Override
            public void onFinish() {
                // Disable the tiles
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

                // Show repeat button
                findViewById(R.id.repeat).setVisibility(View.VISIBLE);

                if (score < 5) {

                    scoreText.setText(getString(R.string.try_end, score));
                }
            }
        }.start();

    }


    /**
     * These lifecycle overrides only call the superclass, so nothing here pauses the timers,
     * sounds or animations between pause and resume.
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
        // Both timers are created in onCreate, so neither is null here; cancelling stops the
        // shuffle loop from starting itself again.
        shuffleTimer.cancel();
        roundTimer.cancel();
        // Stops every looping animator that was recorded, including the star and cloud ones also
        // held in fields below.
        for (Animator animation : animators) {
            animation.end();
        }

        // Release SoundPool to reduce memory usage
        if (soundPool != null) {
            // Frees the loaded samples, and nulling the field lets the check skip a second
            // release.
            soundPool.release();
            soundPool = null;
        }

        // animator is set only by image_animate_value, so it can still be null here.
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

        // Both calls only ask for a collection, and the runtime may ignore them.
        Runtime.getRuntime().gc();
        System.gc();


    }

}
