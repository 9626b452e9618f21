/*
 * Runs a one-minute tap round in which the player hunts for the number seven among ten falling,
 * shrinking tiles. onCreate builds the screen, sounds and animations, then starts two timers. One
 * is a two-second loop that hides the target picture and redraws every tile from a random index
 * into images. The other is a sixty-second round that refreshes the score and time and then locks
 * the tiles. onClick compares the tapped tile's stored index with 0 to raise or lower score,
 * flashes a marker that image_click_invisible clears a second later, and lets star reveal stars
 * and the next button. onDestroy cancels both timers, ends the collected animators and releases
 * the sound pool.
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
 * The activity is its own click listener, so one onClick serves the ten tiles and the next and
 * repeat buttons, told apart by view id.
 */
public class Count_Seven_GameScreen extends Activity implements View.OnClickListener {
    ImageView randomimage, randomimage1, randomimage2, randomimage3,
            randomimage4, randomimage5, randomimage6, randomimage7, randomimage8,
            randomimage9, next, repeat;
    ImageView firstImage, secondImage, thirdImage, fourthImage, fifthImage,
            sixthImage, seventhImage, eighthImage, ninthImage, tenthImage,
            middleImage;
    ImageView cloudView1, star1, star2, star3, cloudView2;
    /**
     * Index 0 holds the seven, the only picture that counts as correct; the length 9 must match
     * the bound passed to nextInt in image_random, or a shuffle could index past the end.
     */
    int[] images = {R.drawable.seven, R.drawable.two, R.drawable.three,
            R.drawable.four, R.drawable.five, R.drawable.six, R.drawable.one,
            R.drawable.eight, R.drawable.nine};
    TextView scoreText, timeText;
    // The tiles show no picture before the first shuffle, so no index starts on the target (0).
    int randomIndex = 1, randomIndex1 = 1, randomIndex2 = 1, randomIndex3 = 1, randomIndex4 = 1,
            randomIndex5 = 1, randomIndex6 = 1, randomIndex7 = 1, randomIndex8 = 1, randomIndex9 = 1;
    /**
     * score starts at 0 and moves by one per tap, so wrong taps can push it below zero; height and
     * width stay 0 until onCreate reads the display metrics.
     */
    int correctSoundId, wrongSoundId, levelUpSoundId, restartSoundId, height, width,
            score;
    SoundPool soundPool;
    Random ran = new Random();
    AdView mAdView;

    /**
     * These fields keep only the animators from the latest star_anim or cloud_anim call, because
     * each call overwrites them.
     */
    ObjectAnimator scaleDownY, scaleDownX, cloud;
    ValueAnimator animator;
    /**
     * Every animator or set started by the animation helpers is added here so onDestroy can end
     * all of them, not just the ones still held in fields.
     */
    List<Animator> animators = new ArrayList<Animator>();
    /**
     * Both timers are assigned during onCreate, which onDestroy relies on when it cancels them
     * without a null check.
     */
    CountDownTimer shuffleTimer, roundTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.gamescreen_count_one);
//load an advertisement

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        next = (ImageView) findViewById(R.id.next);
        repeat = (ImageView) findViewById(R.id.repeat);

        firstImage = (ImageView) findViewById(R.id.imageView1); // grid item
        secondImage = (ImageView) findViewById(R.id.imageView2); // grid item
        thirdImage = (ImageView) findViewById(R.id.imageView3); // grid item
        fourthImage = (ImageView) findViewById(R.id.imageView4); // grid item
        fifthImage = (ImageView) findViewById(R.id.imageView5); // grid item
        sixthImage = (ImageView) findViewById(R.id.imageView6); // grid item
        seventhImage = (ImageView) findViewById(R.id.imageView7); // grid item
        eighthImage = (ImageView) findViewById(R.id.imageView8); // grid item
        ninthImage = (ImageView) findViewById(R.id.imageView9); // grid item
        tenthImage = (ImageView) findViewById(R.id.imageView10); // grid item
        middleImage = (ImageView) findViewById(R.id.a_middle); // target number shown at start
        cloudView1 = (ImageView) findViewById(R.id.cloud1);
        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        star3 = (ImageView) findViewById(R.id.star3);
        // The target picture stays visible until the first shuffle, two seconds in, hides it.
        middleImage.setImageResource(R.drawable.number_7);

        // The view with id timer shows the score and time_left shows the countdown; both are
        // rewritten on each roundTimer tick.
        scoreText = (TextView) findViewById(R.id.timer);
        timeText = (TextView) findViewById(R.id.time_left);

        next.setOnClickListener(this);
        repeat.setOnClickListener(this);

        // These ids are the same views as firstImage to tenthImage; the first set drives the
        // falling animations, this set gets pictures and clicks.
        randomimage = (ImageView) findViewById(R.id.imageView1); // grid item
        randomimage1 = (ImageView) findViewById(R.id.imageView2); // grid item
        randomimage2 = (ImageView) findViewById(R.id.imageView3); // grid item
        randomimage3 = (ImageView) findViewById(R.id.imageView4); // grid item
        randomimage4 = (ImageView) findViewById(R.id.imageView5); // grid item
        randomimage5 = (ImageView) findViewById(R.id.imageView6); // grid item
        randomimage6 = (ImageView) findViewById(R.id.imageView7); // grid item
        randomimage7 = (ImageView) findViewById(R.id.imageView8); // grid item
        randomimage8 = (ImageView) findViewById(R.id.imageView9); // grid item
        randomimage9 = (ImageView) findViewById(R.id.imageView10); // grid item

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
        // SoundPool.Builder exists from Lollipop on, so older devices use the constructor; both
        // allow one stream, so a new sound can cut off the one still playing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        // load returns the sample id later passed to play; loading is asynchronous, so a play call
        // before loading completes produces no sound.
        correctSoundId = soundPool.load(this, R.raw.correct, 1);
        wrongSoundId = soundPool.load(this, R.raw.wrong, 1);
        levelUpSoundId = soundPool.load(this, R.raw.levelup, 1);
        restartSoundId = soundPool.load(this, R.raw.restart, 1);

        // This must run before the animation setup below, because the animators capture height and
        // width when they are built; with the default 0 the tiles would fall only to y = 0.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        // Starts the two-second shuffle loop and the sixty-second round, both on the main thread.
        image_random();
        image_false();

        // Each tile gets its own start offset and period, so they fall out of step; for example,
        // with a height of 1080 px the first tile covers 1090 px in 2000 ms, about 545 px per
        // second.
        image_animate_object(firstImage, -10, 2000);
        image_animate_object(secondImage, -100, 3000);
        image_animate_object(thirdImage, -70, 5000);
        image_animate_object(fourthImage, -150, 6000);
        image_animate_object(fifthImage, -80, 4000);
        image_animate_object(sixthImage, -200, 3000);
        image_animate_object(seventhImage, -150, 2000);
        image_animate_object(eighthImage, -90, 3000);
        image_animate_object(ninthImage, -70, 5000);
        image_animate_object(tenthImage, -100, 2000);
        // The cloud starts 1000 px left of the screen and takes thirty seconds to drift to the
        // right edge.
        cloud_anim(cloudView1, -1000, 30000);
        star_anim(star1);
        star_anim(star2);
        star_anim(star3);
        // The next and repeat buttons get the same pulsing scale as the stars.
        star_anim(next);
        star_anim(repeat);
    }

    @Override
    public void onClick(View v) {
        // only index 0 (the seven) is the right answer
        switch (v.getId()) {
            case R.id.imageView1:
                // Indices run from 0 to 8, so anything above 0 is a distractor; once the first
                // shuffle has run, the index matches the picture shown because both are set in the
                // same main-thread callback this handler runs on.
                if (randomIndex > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                // Each tap starts its own one-second timer, so a marker from a later tap can be
                // hidden early by an earlier tap's timer.
                image_click_invisible();
                break;
            case R.id.imageView2:
                if (randomIndex1 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView3:
                if (randomIndex2 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView4:
                if (randomIndex3 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView5:
                if (randomIndex4 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView6:
                if (randomIndex5 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView7:
                if (randomIndex6 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView8:
                if (randomIndex7 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView9:
                if (randomIndex8 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView10:
                if (randomIndex9 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.next:
                // Finishing removes this level from the back stack; its onDestroy then stops the
                // timers and sounds.
                Intent next = new Intent(Count_Seven_GameScreen.this, Count_Eight_GameScreen.class);
                startActivity(next);
                finish();
                break;
            case R.id.repeat:
                // A fresh instance starts with score 0 and new timers, while finish tears this one
                // down.
                Intent intent = new Intent(this, Count_Seven_GameScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Exit me", true);
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Deducts a point, plays the wrong sound and shows the wrong marker until
     * image_click_invisible hides it.
     */
    public void onclick_wrong() {
        score--;
        // Each call builds a new cached thread pool, so the sound is started off the main thread.
        ExecutorService es = Executors.newCachedThreadPool();
        es.execute(new Runnable() {

            @Override
            public void run() {
                // Arguments are left and right volume 1, priority 0, no loop and normal playback
                // rate.
                soundPool.play(wrongSoundId, 1, 1, 0, 0, 1);
            }
        });
        View wrong = findViewById(R.id.wrong);
        wrong.setVisibility(View.VISIBLE);
    }

    /**
     * Awards a point, plays the correct sound, shows the correct marker and then lets star check
     * the thresholds.
     */
    public void onclick_right() {
        score++;
        ExecutorService es = Executors.newCachedThreadPool();
        es.execute(new Runnable() {
            @Override
            public void run() {
                soundPool.play(correctSoundId, 1, 1, 0, 0, 1);
            }
        });
        View correct = findViewById(R.id.correct);
        correct.setVisibility(View.VISIBLE);
        star();
    }

    /**
     * The checks are separate, not else-if, so lower stars also show; going from 9 to 10 reveals
     * star3 and next, hides repeat, locks the tiles and plays the level-up sound. Stars are never
     * hidden again, even if score later drops.
     */
    public void star() {
        if (score >= 5) {
            star1.setVisibility(View.VISIBLE);
        }
        if (score >= 8) {
            star2.setVisibility(View.VISIBLE);
        }
        if (score >= 10) {
            star3.setVisibility(View.VISIBLE);
            View next = findViewById(R.id.next);
            next.setVisibility(View.VISIBLE);
            View repeat = findViewById(R.id.repeat);
            repeat.setVisibility(View.INVISIBLE);
            // Locking the tiles ends scoring, though the shuffle timer keeps redrawing them.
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
            ExecutorService es = Executors.newCachedThreadPool();
            es.execute(new Runnable() {

                @Override
                public void run() {
                    soundPool.play(levelUpSoundId, 1, 1, 0, 0, 1);
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation instead of leaving on the first back press.
        AlertDialog.Builder alert = new AlertDialog.Builder(
                this);

        alert.setMessage("Are you sure you want to exit");
        // Not cancelable, so the dialog closes only through Yes or No.
        alert.setCancelable(false);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Count_Seven_GameScreen.this.finish();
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

    public void image_random() {
        // Only onFinish matters: after 2000 ms it redraws the tiles and calls start again, giving
        // a new layout every two seconds until onDestroy cancels it.
        shuffleTimer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // nextInt(9) returns 0 to 8, so each tile independently shows the seven with a
                // chance of 1 in 9; one shuffle can show no sevens or several.
                int count = 9;
                // The target picture is hidden from the first shuffle on; later shuffles repeat
                // this harmlessly.
                middleImage.setVisibility(View.INVISIBLE);
                randomIndex = ran.nextInt(count);
                randomIndex1 = ran.nextInt(count);
                randomIndex2 = ran.nextInt(count);
                randomIndex3 = ran.nextInt(count);
                randomIndex4 = ran.nextInt(count);
                randomIndex5 = ran.nextInt(count);
                randomIndex6 = ran.nextInt(count);
                randomIndex7 = ran.nextInt(count);
                randomIndex8 = ran.nextInt(count);
                randomIndex9 = ran.nextInt(count);
                randomimage.setImageResource(images[randomIndex]);
                randomimage1.setImageResource(images[randomIndex1]);
                randomimage2.setImageResource(images[randomIndex2]);
                randomimage3.setImageResource(images[randomIndex3]);
                randomimage4.setImageResource(images[randomIndex4]);
                randomimage5.setImageResource(images[randomIndex5]);
                randomimage6.setImageResource(images[randomIndex6]);
                randomimage7.setImageResource(images[randomIndex7]);
                randomimage8.setImageResource(images[randomIndex8]);
                randomimage9.setImageResource(images[randomIndex9]);
                // restart this timer so the images reshuffle every cycle
                start();
            }
        }.start();
    }
    /**
     * Drops the tile from y_value, which is above the top edge when negative, to the bottom of the
     * screen and restarts it from the top each period, while it shrinks toward half size every two
     * seconds.
     */
    public void image_animate_object(final ImageView img, float y_value, int y_duration) {

        ObjectAnimator  moveAnimator = ObjectAnimator.ofFloat(img,
                "y", y_value, height);
        Log.i("TEST", "Layout width outside : " + width);
        moveAnimator.setDuration(y_duration);
        moveAnimator.setInterpolator(new LinearInterpolator());
        moveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(moveAnimator);
        moveAnimator.start();

        // With a single value the animation starts from the tile's current scale, so each repeat
        // goes from that scale back down to 0.5.
        ObjectAnimator scaleAnimator1 = ObjectAnimator.ofFloat(img, "scaleX", .5f);
        ObjectAnimator scaleAnimator2 = ObjectAnimator.ofFloat(img, "scaleY", .5f);

        scaleAnimator1.setDuration(2000);
        scaleAnimator2.setDuration(2000);

        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.play(scaleAnimator1).with(scaleAnimator2);
        scaleAnimatorSet.setInterpolator(new LinearInterpolator());
        scaleAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(scaleAnimatorSet);
        scaleAnimatorSet.start();
    }

    public void image_animate_value(final View view, int y_value, int y_duration) {
        animator = ValueAnimator.ofInt(y_value, width);
        animator.setDuration(y_duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer animatedValue = (Integer) animation.getAnimatedValue();
                view.setTranslationY(animatedValue);
                view.setScaleX(animatedValue / 10);
                view.setScaleY(animatedValue / 10);
            }
        });

        animator.start();
    }

    /**
     * Pulses the view from its current scale down to half size every second, forever.
     */
    public void star_anim(final ImageView img) {

        scaleDownX = ObjectAnimator.ofFloat(img, "scaleX", .5f);
        scaleDownY = ObjectAnimator.ofFloat(img, "scaleY", .5f);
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
     * Moves the view from x_position to the right edge over x_dur while it spins once per second;
     * both repeat forever.
     */
    public void cloud_anim(final ImageView img, int x_position, int x_dur) {
        cloud = ObjectAnimator.ofFloat(img, "x", x_position, width);

        ObjectAnimator cloudRotation = ObjectAnimator.ofFloat(img, "rotation", 0, 360);
        cloudRotation.setDuration(1000);
        cloud.setDuration(x_dur);
        AnimatorSet rotateAnimatorSet = new AnimatorSet();
        rotateAnimatorSet.play(cloudRotation).with(cloud);
        // An interpolator set on the AnimatorSet applies to each child, so both the drift and each
        // one-second turn slow near their end.
        rotateAnimatorSet.setInterpolator(new DecelerateInterpolator());
        cloudRotation.setRepeatCount(ValueAnimator.INFINITE);
        cloud.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(rotateAnimatorSet);
        rotateAnimatorSet.start();
    }

    /**
     * One second after a tap, hides both markers whatever the result.
     */
    public void image_click_invisible() {
        new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                View correct = findViewById(R.id.correct);
                correct.setVisibility(View.INVISIBLE);
                View wrong = findViewById(R.id.wrong);
                wrong.setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    public void image_false() {
        // Runs once for sixty seconds with a tick each second; it is not restarted.
        roundTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                scoreText.setText(getString(R.string.app_score, score));
                // Whole seconds left minus one, for example 30500 ms left gives 30 - 1 = 29.
                timeText.setText("TIME LEFT= " + ((millisUntilFinished / 1000) - 1));

            }

            public void onFinish() {
                // When the minute ends the tiles stop scoring, whatever the score.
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
                View repeat = findViewById(R.id.repeat);
                // Repeat is shown here even when star hid it at 10 points, so both next and repeat
                // can be visible after a win.
                repeat.setVisibility(View.VISIBLE);
                // Below 10 the score line switches to the try_end message; at 10 or more the last
                // tick's score stays.
                if (score < 10) {
                    scoreText.setText(getString(R.string.try_end, score));
                }
            }
        }.start();
    }

    /**
     * These overrides only call the superclass, so nothing pauses the timers or animations; they
     * stop only in onDestroy.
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
        // Without this cancel the self-restarting shuffle timer would keep touching views of the
        // destroyed screen.
        shuffleTimer.cancel();
        roundTimer.cancel();
        for (Animator animation : animators) {
            animation.end();
        }
        // Releasing frees the loaded samples; the null check and reset keep a second release from
        // running.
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

        Runtime.getRuntime().gc();
        System.gc();
    }

}
