/*
 * Runs one timed picture-tapping round: ten tiles fall and spin down the screen while a repeating
 * two-second timer reshuffles their pictures. A tap on a tile showing the first entry of images
 * adds a point, and any other tap takes one away. onCreate wires the views, loads four sounds and
 * reads the screen size, then starts the shuffle timer, the 60-second round timer and the looping
 * animations; the size must come first because the animation ranges end at width. The slotIndex
 * fields are the state that the shuffle writes and onClick reads, and score is shared by the tap
 * handlers, star and the round timer. Reaching 8 points unlocks the next screen, and onDestroy
 * stops the timers, animators and sounds.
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
 * The activity itself is the click listener for next, repeat and all ten tiles, so onClick tells
 * them apart by view id.
 */
public class Number_Six_GameScreen extends Activity implements View.OnClickListener {

    ImageView star1, star2, star3, next, repeat, bigImage, cloudImage1;
    /**
     * Each randomimage field is found by the same id as a slotImage field, so each pair names one
     * view: the slotImage names get the fall animations, and the randomimage names get pictures,
     * listeners and clickability.
     */
    ImageView randomimage, randomimage1, randomimage2, randomimage3, randomimage4, randomimage5,
            randomimage6, randomimage7, randomimage8, randomimage9;
    ImageView slotImage1, slotImage2, slotImage3, slotImage4, slotImage5, slotImage6, slotImage7,
            slotImage8, slotImage9, slotImage10;
    TextView scoreText, timeText;
    AdView mAdView;
    /**
     * Every image_animate_value call overwrites this field, so after onCreate it holds only the
     * tenth tile's animator; the animators list keeps all of them for onDestroy.
     */
    ValueAnimator animator;
    /**
     * Collects every looping animator started here so onDestroy can end them all in one loop.
     */
    List<Animator> animators = new ArrayList<Animator>();
    /**
     * Kept as fields so onDestroy can cancel them; both are assigned only once, in onCreate.
     */
    CountDownTimer shuffleTimer, roundTimer;
    /**
     * score holds the points for the round. It starts at 0 with each new activity.
     */
    // The tiles show no picture before the first shuffle, so no index starts on the target (0).
    int correctSoundId, restartSoundId, wrongSoundId, levelUpSoundId, height, width, score,
            slotIndex1 = 1, slotIndex2 = 1, slotIndex3 = 1, slotIndex4 = 1, slotIndex5 = 1, slotIndex6 = 1, slotIndex7 = 1,
            slotIndex8 = 1, slotIndex9 = 1, slotIndex10 = 1;
    /**
     * Index 0 is the target picture: a tile whose slot index is 0 counts as right in onClick, and
     * every other index counts as wrong.
     */
    int[] images = {R.drawable.small_6, R.drawable.fruit1, R.drawable.fruit2, R.drawable.fruit3,
            R.drawable.fruit4, R.drawable.fruit5, R.drawable.small_8, R.drawable.fruit7,
            R.drawable.fruit8, R.drawable.fruit9};
    Random ran = new Random();
    SoundPool soundPool;
    ObjectAnimator cloud;
    /**
     * Each star_anim call overwrites these, so after onCreate they hold the animators of the
     * repeat button, the last one passed in.
     */
    ObjectAnimator scaleDownX, scaleDownY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.gamescreen_number_one);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //buttons and slot images
        next = findViewById(R.id.next);
        repeat = findViewById(R.id.repeat);
        slotImage1 = findViewById(R.id.imageView1);
        slotImage2 = findViewById(R.id.imageView2);
        slotImage3 = findViewById(R.id.imageView3);
        slotImage4 = findViewById(R.id.imageView4);
        slotImage5 = findViewById(R.id.imageView5);
        slotImage6 = findViewById(R.id.imageView6);
        slotImage7 = findViewById(R.id.imageView7);
        slotImage8 = findViewById(R.id.imageView8);
        slotImage9 = findViewById(R.id.imageView9);
        slotImage10 = findViewById(R.id.imageView10);
        //number image and cloud
        bigImage = findViewById(R.id.a_middle);
        cloudImage1 = findViewById(R.id.cloud1);
        //stars and text
        star1 = findViewById(R.id.star1);
        star2 = findViewById(R.id.star2);
        star3 = findViewById(R.id.star3);
        scoreText = findViewById(R.id.timer);
        timeText = findViewById(R.id.time_left);
        //set the image
        bigImage.setImageResource(R.drawable.big_6);

        //set the on click to the next and repeat buttons
        next.setOnClickListener(this);
        repeat.setOnClickListener(this);

        randomimage = findViewById(R.id.imageView1);
        randomimage1 = findViewById(R.id.imageView2);
        randomimage2 = findViewById(R.id.imageView3);
        randomimage3 = findViewById(R.id.imageView4);
        randomimage4 = findViewById(R.id.imageView5);
        randomimage5 = findViewById(R.id.imageView6);
        randomimage6 = findViewById(R.id.imageView7);
        randomimage7 = findViewById(R.id.imageView8);
        randomimage8 = findViewById(R.id.imageView9);
        randomimage9 = findViewById(R.id.imageView10);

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

        //from sdk 21 on, use the SoundPool.Builder object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With one stream allowed, starting a new sound can stop one that is still playing, so
            // quick taps cut each other's sounds short.
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .build();
        } else{
            //SoundPool(int maxStreams, int streamType, int srcQuality)
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        //int load (Context context, int resId, int priority)
        correctSoundId = soundPool.load(this, R.raw.correct, 1);
        wrongSoundId = soundPool.load(this, R.raw.wrong, 1);
        levelUpSoundId = soundPool.load(this, R.raw.levelup, 1);
        restartSoundId = soundPool.load(this, R.raw.restart, 1);

        //get the measurements of the height and width of screen
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // width and height must be read before the animation calls below, because they use width
        // as the end value of every path.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        image_random();
        image_false();
        // Each tile gets its own start offset and duration, so the tiles stay out of step; for
        // example, slot 2 starts 400 px above its spot and falls for 4 s.
        image_animate_value(slotImage1, -90, 5000);
        image_animate_value(slotImage2, -400, 4000);
        image_animate_value(slotImage3, -30, 6000);
        image_animate_value(slotImage4, -200, 4000);
        image_animate_value(slotImage5, -50, 5000);
        image_animate_value(slotImage6, -600, 6000);
        image_animate_value(slotImage7, -50, 4000);
        image_animate_value(slotImage8, -300, 5000);
        image_animate_value(slotImage9, -30, 6000);
        image_animate_value(slotImage10, -800, 4000);
        cloud_anim(cloudImage1, -1000, 30000);
        // The next and repeat buttons get the same shrinking pulse as the stars.
        star_anim(star1);
        star_anim(star2);
        star_anim(star3);
        star_anim(next);
        star_anim(repeat);
    }//close onCreate

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case (R.id.next):
                // Moving on also finishes this screen, so onDestroy stops its timers and sounds.
                Intent next = new Intent(Number_Six_GameScreen.this, Number_Seven_GameScreen.class);
                startActivity(next);
                finish();
                break;
            case (R.id.repeat):
                Intent intent = new Intent(Number_Six_GameScreen.this, Number_Six_GameScreen.class);
                // CLEAR_TOP plus finish gives a fresh instance, so score returns to 0 and every
                // slot index to 1, and the old instance's onDestroy cancels its timers.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Exit me", true);
                startActivity(intent);
                finish();
                break;
            case (R.id.imageView1):
                // A tile scores only while its index is 0. All indices start at 1, so every tap in
                // the first two seconds counts as wrong. Each tile case below repeats this test
                // with its own index.
                if (slotIndex1 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                // Starts the one-second timer that hides the right or wrong mark shown by the
                // branch above.
                image_click_invisible();
                break;
            case (R.id.imageView2):
                if (slotIndex2 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case (R.id.imageView3):
                if (slotIndex3 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case (R.id.imageView4):
                if (slotIndex4 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case (R.id.imageView5):
                if (slotIndex5 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case (R.id.imageView6):
                if (slotIndex6 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case (R.id.imageView7):
                if (slotIndex7 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case (R.id.imageView8):
                if (slotIndex8 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case (R.id.imageView9):
                if (slotIndex9 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case (R.id.imageView10):
                if (slotIndex10 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
        }

    }//close onClick

    /**
     * Nothing stops the score from dropping below zero; three wrong taps from 0 give -3.
     */
    public void onclick_wrong() {
        //decrease score
        score--;
        // Each call creates a new thread pool just to play one sound off the main thread.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                soundPool.play(wrongSoundId, 1, 1, 0, 0, 1);
            }
        });
        // The wrong mark stays visible until image_click_invisible's timer hides it.
        findViewById(R.id.wrong).setVisibility(View.VISIBLE);
    }//close onclick_wrong

    public void onclick_right() {
        //increase score
        score++;
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                soundPool.play(correctSoundId, 1, 1, 0, 0, 1);
            }
        });
        findViewById(R.id.correct).setVisibility(View.VISIBLE);
        // Stars are checked only here, because a right tap is the only way score goes up.
        star();
    }//close onclick_right

    public void star() {
        // The thresholds add up: reaching 6 keeps star1 and shows star2, and reaching 8 shows all
        // three.
        if (score >= 4) {
            star1.setVisibility(View.VISIBLE);
        }
        if (score >= 6) {
            star2.setVisibility(View.VISIBLE);
        }
        // At 8 the round is won: tiles stop taking taps, next appears, repeat hides and the
        // level-up sound plays. The round timer keeps running.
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
                    soundPool.play(levelUpSoundId, 1, 1, 0, 0, 1);
                }
            });
        }
    }//close star

    @Override
    public void onBackPressed() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Are you sure you want to exit");
        // Not cancelable, so a tap outside the dialog or a second back press does nothing until
        // Yes or No is chosen.
        alert.setCancelable(false);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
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
    }//close onBackPressed

    public void image_random() {
        // Its first finish comes two seconds after onCreate, then it restarts itself, so the
        // pictures reshuffle every two seconds.
        shuffleTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Hides the big number after the first two seconds; nothing shows it again.
                bigImage.setVisibility(View.INVISIBLE);

                // nextInt(9) returns 0 to 8 for each tile on its own, so a shuffle can show the
                // target on several tiles at once or on none.
                slotIndex1 = ran.nextInt(9);
                slotIndex2 = ran.nextInt(9);
                slotIndex3 = ran.nextInt(9);
                slotIndex4 = ran.nextInt(9);
                slotIndex5 = ran.nextInt(9);
                slotIndex6 = ran.nextInt(9);
                slotIndex7 = ran.nextInt(9);
                slotIndex8 = ran.nextInt(9);
                slotIndex9 = ran.nextInt(9);
                slotIndex10 = ran.nextInt(9);

                // Each picture is set from the index just drawn, so onClick's test matches what
                // the tile shows.
                randomimage.setImageResource(images[slotIndex1]);
                randomimage1.setImageResource(images[slotIndex2]);
                randomimage2.setImageResource(images[slotIndex3]);
                randomimage3.setImageResource(images[slotIndex4]);
                randomimage4.setImageResource(images[slotIndex5]);
                randomimage5.setImageResource(images[slotIndex6]);
                randomimage6.setImageResource(images[slotIndex7]);
                randomimage7.setImageResource(images[slotIndex8]);
                randomimage8.setImageResource(images[slotIndex9]);
                randomimage9.setImageResource(images[slotIndex10]);

                //restart this timer to shuffle the images again
                start();
            }
        }.start();
    }//close image_random

    public void image_animate_object(ImageView img, float y_value, int y_duration) {
        ObjectAnimator animc_r = ObjectAnimator.ofFloat(img, "rotation", 0, 360);
        ObjectAnimator animc_y = ObjectAnimator.ofFloat(img, "y", y_value, height);

        Log.i("TEST", "Layout width outside : " + width);
        animc_r.setDuration(1000);
        animc_y.setDuration(y_duration);

        AnimatorSet animc = new AnimatorSet();
        animc.play(animc_r).with(animc_y);
        animc.setInterpolator(new LinearInterpolator());
        animc_r.setRepeatCount(ObjectAnimator.INFINITE);
        animc_y.setRepeatCount(ObjectAnimator.INFINITE);
        animc.start();
    }//close image_animate_object

    /**
     * Animates an int from y_value to width and writes it to both translationY and rotation, so
     * the turn in degrees equals the drop in pixels. For example, slot 1 on a 1920-pixel-wide
     * screen goes from -90 to 1920 (2010 px) in 5 s, then jumps back to -90.
     */
    public void image_animate_value(final View view, int y_value, int y_duration) {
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
        // Adding each animator here is what lets onDestroy end all ten, since the animator field
        // keeps only the last.
        animators.add(animator);
        animator.start();
    }//close image_animate_value

    public void star_anim(ImageView img) {
        // ofFloat with one value starts from the view's current scale, 1 at this point, and
        // shrinks it to half over one second; the default restart mode then snaps it back to full
        // size.
        scaleDownX = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
        scaleDownY = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);

        scaleDownX.setDuration(1000);
        scaleDownY.setDuration(1000);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleDownX).with(scaleDownY);
        scaleDown.setInterpolator(new LinearInterpolator());
        scaleDownX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownY.setRepeatCount(ObjectAnimator.INFINITE);
        // Only the set goes in the list, so onDestroy ends the scale pair through the set.
        animators.add(scaleDown);
        scaleDown.start();
    }//close star_anim

    public void cloud_anim(ImageView img, int x_position, int x_dur) {
        // The cloud moves from x = -1000 to the screen width in 30 s; on a 1920-pixel-wide screen
        // that is 2920 px, about 97 px per second, before it starts over.
        cloud = ObjectAnimator.ofFloat(img, "x", x_position, width);
        cloud.setDuration(x_dur);
        cloud.setInterpolator(new LinearInterpolator());
        cloud.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(cloud);
        cloud.start();
    }//close cloud_anim

    public void image_click_invisible() {
        // Every tap starts its own timer, so a timer from an earlier tap can hide a newer mark
        // before its full second has passed.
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
    }//close image_click_invisible

    public void image_false() {
        //display timer
        roundTimer = new CountDownTimer(60000, 1000) {
            //60 seconds
            @Override
            public void onTick(long millisUntilFinished) {
                // The score text changes only on ticks, so it can lag a tap by up to a second.
                scoreText.setText(getString(R.string.app_score, score));
                //show the seconds left to play
                timeText.setText("TIME LEFT= " + (millisUntilFinished / 1000 - 1));
            }//close onTick

            @Override
            public void onFinish() {
                // When time is up, no tile takes taps, whatever the score.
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
                // Repeat is shown at the end even after a win has hidden it.
                findViewById(R.id.repeat).setVisibility(View.VISIBLE);
                // With 8 or more points the score text keeps the value from the last tick.
                if (score < 8) {
                    scoreText.setText(getString(R.string.try_end, score));
                }
            }//close onFinish
        }.start();
    }//close image_false

    @Override
    protected void onStart() {
        super.onStart();
    }//close onStart

    @Override
    public void onPause() {
        super.onPause();
    }//close onPause

    @Override
    public void onResume() {
        super.onResume();
    }//close onResume

    @Override
    public void onStop() {
        super.onStop();
    }//close onStop

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timers are cancelled first; otherwise the shuffle timer would restart itself and
        // keep setting pictures after the activity is gone.
        shuffleTimer.cancel();
        roundTimer.cancel();
        // Ends every animator that was started, so none keeps updating the views of a destroyed
        // screen.
        for (Animator animation : animators) {
            animation.end();
        }
        // Releasing the pool frees the loaded sounds, and setting the field to null makes the null
        // test correct if this code runs again.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        // These fields point to animators that the list loop above has already ended; they are
        // ended again and then set to null.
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
    }//close onDestroy
}
