/*
 * A timed landscape tapping game: ten images fall and spin down the screen, and every two seconds
 * each one is redrawn with a random picture from a set of nine. Tapping an image that shows the
 * first picture of the set adds a point, and tapping any other picture takes one away. onCreate
 * starts everything: the ad, the sound pool, the repeating shuffle timer, a 60-second round timer
 * and endless animations. The score is shared by the click handlers, star() and the round timer.
 * Star, next and repeat visibility follow score thresholds and the end of the round, and onDestroy
 * stops the timers, animations and sounds.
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
 * The class uses deprecated platform calls, such as the old SoundPool constructor and
 * getDefaultDisplay().getMetrics.
 */
@SuppressWarnings("deprecation")
public class AA_Ruu_GameScreen extends Activity implements View.OnClickListener {

    /**
     * The buttons, stars, clouds and falling images on the screen.
     */
    ImageView next, repeat, randomimage, randomimage1, randomimage2,
            randomimage3, randomimage4, randomimage5, randomimage6,
            randomimage7, randomimage8, randomimage9, star1, star2, star3,
            cloudImage1, cloudImage2, fallImage1, fallImage2, fallImage3,
            fallImage4, fallImage5, fallImage6, fallImage7, fallImage8,
            fallImage9, fallImage10, middleImage;

    /* The correct, wrong, level up and restart sounds. */
    SoundPool soundPool;
    /**
     * Sample ids returned by soundPool.load in onCreate and passed to soundPool.play later; each
     * belongs to the pool it was loaded into.
     */
    int correctSoundId;
    int wrongSoundId;
    int levelUpSoundId;
    int restartSoundId;

    // The tiles show no picture before the first shuffle, so no index starts on the target (0).
    int randomIndex = 1, randomIndex1 = 1, randomIndex2 = 1, randomIndex3 = 1, randomIndex4 = 1, randomIndex5 = 1,
            randomIndex6 = 1, randomIndex7 = 1, randomIndex8 = 1, randomIndex9 = 1;

    /**
     * Raised by a correct tap and lowered by a wrong one; star() and the round timer read it.
     */
    int score = 0;
    /**
     * Screen size in pixels, filled in onCreate before any animation is built, because the fall
     * and cloud animators use width as their end value.
     */
    int width, height;
    TextView scoreText, timeText;
    ObjectAnimator cloud, scaleDownX, scaleDownY;
    AdView mAdView;
    /**
     * Each call to image_animate_value overwrites this field, so afterwards it holds only the last
     * falling animator; all of them are kept in animators.
     */
    ValueAnimator animator;
    /**
     * Every endless animator started here is added to this list so that onDestroy can end them
     * all.
     */
    List<Animator> animators = new ArrayList<Animator>();
    /**
     * Both timers are created in onCreate and cancelled in onDestroy.
     */
    CountDownTimer shuffleTimer, roundTimer;
    Random ran = new Random();

    /**
     * The tiles pick indices 0..8 from this array of nine; only index 0 counts as a correct tap.
     */
    int[] images = {R.drawable.ru_small, R.drawable.flower1, R.drawable.flower2, R.drawable.flower3, R.drawable.flower4,
            R.drawable.flower5, R.drawable.flower6, R.drawable.flower7, R.drawable.rruu_small};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Landscape is forced, so width is the long side of the screen, and the falling images
        // travel toward it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.gamescreen_aa);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        /* Level Next next and Level Restart repeat. */
        next = (ImageView) findViewById(R.id.next);
        repeat = (ImageView) findViewById(R.id.repeat);

        /* Images which move vertically from top to bottom. */
        fallImage1 = (ImageView) findViewById(R.id.imageView1);
        fallImage2 = (ImageView) findViewById(R.id.imageView2);
        fallImage3 = (ImageView) findViewById(R.id.imageView3);
        fallImage4 = (ImageView) findViewById(R.id.imageView4);
        fallImage5 = (ImageView) findViewById(R.id.imageView5);
        fallImage6 = (ImageView) findViewById(R.id.imageView6);
        fallImage7 = (ImageView) findViewById(R.id.imageView7);
        fallImage8 = (ImageView) findViewById(R.id.imageView8);
        fallImage9 = (ImageView) findViewById(R.id.imageView9);
        fallImage10 = (ImageView) findViewById(R.id.imageView10);

        /* Other images. */
        middleImage = (ImageView) findViewById(R.id.a_middle);
        cloudImage1 = (ImageView) findViewById(R.id.cloud1);
        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        star3 = (ImageView) findViewById(R.id.star3);
        middleImage.setImageResource(R.drawable.ru_big);


        /* text palce for ,show the score. */
        scoreText = (TextView) findViewById(R.id.timer);
        timeText = (TextView) findViewById(R.id.time_left);

        /* Listner for Next and Repeat*/
        next.setOnClickListener(this);
        repeat.setOnClickListener(this);

        /*Find Layout and set Listener*/
        randomimage = (ImageView) findViewById(R.id.imageView1);
        // These ten fields point at the same views as fallImage1..fallImage10, so the clickable
        // tiles are the falling images themselves.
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

        /* Support for SDK platforms less than API 21. */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With one stream at most, only one effect plays at a time.
            soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        /* Initalize the sound variables and load the sound_files. */
        correctSoundId = soundPool.load(this, R.raw.correct, 1);
        // load returns at once and decoding finishes later, so a tap in the first moments may play
        // nothing.
        wrongSoundId = soundPool.load(this, R.raw.wrong, 1);
        levelUpSoundId = soundPool.load(this, R.raw.levelup, 1);
        restartSoundId = soundPool.load(this, R.raw.restart, 1);

        // The metrics must be read before the animation calls below, because they use width as the
        // end value.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;

        //GET RANDOM VALUE OF IMAGES IN GRID
        image_random();

        //GAME COUNTDOWN TIMER
        image_false();

        //IMAGE ANIMATIOM

        image_animate_value(fallImage1, -90, 5000);
        // Each image gets its own start offset and period, so the ten images do not move in step;
        // fallImage2, for example, runs from -400 to width every 4000 ms.
        image_animate_value(fallImage2, -400, 4000);
        image_animate_value(fallImage3, -30, 6000);
        image_animate_value(fallImage4, -200, 4000);
        image_animate_value(fallImage5, -50, 5000);
        image_animate_value(fallImage6, -600, 6000);
        image_animate_value(fallImage7, -50, 4000);
        image_animate_value(fallImage8, -300, 5000);
        image_animate_value(fallImage9, -30, 6000);
        image_animate_value(fallImage10, -800, 4000);

        //CLOUD ANIMATION
        cloud_anim(cloudImage1, -1000, 30000);

        //STAR ANIMATION
        star_anim(star1);
        // Stars 1 to 3 and the next and repeat buttons pulse the same way; their visibility is set
        // elsewhere.
        star_anim(star2);
        star_anim(star3);
        star_anim(next);
        star_anim(repeat);

    }

    @Override
    public void onClick(View v) {
        // Tile clicks are told apart by view id; the ten imageView ids line up with
        // randomIndex..randomIndex9 in the same order.
        switch (v.getId()) {

            // Repeat and Next buttons: restart the level or go to the next one
            case R.id.repeat:     //RESTART GAME

                // The same screen is started again as a fresh instance, so the score, the timers
                // and the indices all start over.
                Intent intent = new Intent(AA_Ruu_GameScreen.this, AA_Ruu_GameScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The extra is only attached to the intent; nothing on this screen reads it.
                intent.putExtra("Exit me", true);
                startActivity(intent);
                finish();
                break;
            case R.id.next:                 //GO NEXT PAGE


                // When the level is won, control passes to AA_Luu_GameScreen and this screen
                // finishes.
                Intent next = new Intent(AA_Ruu_GameScreen.this, AA_Luu_GameScreen.class);
                startActivity(next);
                finish();
                break;

            /*---------------------------CORRECT-ANSWER-CHECK-----------------------*/

            case R.id.imageView1:
                // All indices start at 1, so a tile clicked before the first shuffle counts as
                // wrong.
                if (randomIndex > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                // Whichever result it was, the correct or wrong marker shown by the handler is
                // hidden again one second later.
                image_click_invisible();
                break;
            case R.id.imageView2:
                // The rule is the same for every tile: any index above 0 means the tile is not
                // showing the target picture.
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


        }
    }


    /* Code for question right and wrong */
    public void onclick_wrong() {
        // The sound plays on a pool thread, not on the UI thread.
        // Each wrong click takes a point off, and the score has no lower bound, so it can
        // go negative.
        score--;
        // A new cached thread pool is made on every call just to run play().
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                soundPool.play(wrongSoundId, 1, 1, 0, 0, 1);

            }
        });


        // The wrong marker stays visible until the timer from image_click_invisible hides it.
        findViewById(R.id.wrong).setVisibility(View.VISIBLE);

    }

    /**
     * A correct tap adds a point, plays the correct sound, shows the correct marker and then
     * checks the star thresholds.
     */
    public void onclick_right() {
        score++;
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                soundPool.play(correctSoundId, 1, 1, 0, 0, 1);
            }
        });

        findViewById(R.id.correct).setVisibility(View.VISIBLE);
        // star() runs only after a correct tap, so a wrong tap never hides a star that is already
        // shown.
        star();
    }


/*-------------------------STAR-OF-STAR-HIDDEN------------------------*/

    public void star() {
        // The checks are independent and cumulative: at score 6, for example, the first two run
        // and the third does not. Stars are only ever shown here, never hidden.
        if (score >= 4) {

            star1.setVisibility(View.VISIBLE);
        }
        if (score >= 6) {

            star2.setVisibility(View.VISIBLE);
        }
        if (score >= 8) {

            star3.setVisibility(View.VISIBLE);
            // Reaching 8 wins the level: next is shown, repeat is hidden and tiles stop taking
            // taps, even though the shuffle timer goes on changing their pictures.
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

    /*------------------MAIN-EXIT-COMMAND------------------*/

    @Override
    public void onBackPressed() {
        // Back does not leave at once; the game only finishes after the player confirms.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Are you sure you want to exit");
        // The dialog cannot be dismissed by tapping outside it, so the player has to pick Yes or
        // No.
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
    }

    /***************************************************************
     METHOD
     ***************************************************************/
    public void image_random() {
        // The tick interval is unused; only onFinish matters, and it fires two seconds after
        // start.
        shuffleTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                /*RANDOM AND DISPLAY IMAGE IN GRID IMAGES*/
                middleImage.setVisibility(View.INVISIBLE);

                // nextInt(9) gives 0..8, one value for each entry in images, so every index chosen
                // here is valid; about one tile in nine lands on the target.
                randomIndex = ran.nextInt(9);
                randomIndex1 = ran.nextInt(9);
                randomIndex2 = ran.nextInt(9);
                randomIndex3 = ran.nextInt(9);
                randomIndex4 = ran.nextInt(9);
                randomIndex5 = ran.nextInt(9);
                randomIndex6 = ran.nextInt(9);
                randomIndex7 = ran.nextInt(9);
                randomIndex8 = ran.nextInt(9);
                randomIndex9 = ran.nextInt(9);

                // Each tile's picture is set from its index in the same step, so what a tile shows
                // always matches what onClick checks.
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
                // Calling start() from inside onFinish restarts this same timer, so the grid
                // reshuffles every two seconds until onDestroy cancels shuffleTimer.
                start();
            }
        }.start();
    }

    /**
     * Spins the view once per second while moving its y from y_value to the screen height over
     * y_duration. Both repeat forever, and this animator is not added to animators.
     */
    public void image_animate_object(ImageView img, float y_value, int y_duration) {

        ObjectAnimator animc_r, animc_y;

        animc_r = ObjectAnimator.ofFloat(img, "rotation", 0, 360);
        // The end value is height, which onCreate must set before this runs.
        animc_y = ObjectAnimator.ofFloat(img, "y", y_value, height);
        Log.i("TEST", "Layout width outside : " + width);

        animc_r.setDuration(1000);
        animc_y.setDuration(y_duration);


        AnimatorSet animc = new AnimatorSet();
        animc.play(animc_r).with(animc_y);

        // An interpolator set on the AnimatorSet is passed down to both child animators.
        animc.setInterpolator(new LinearInterpolator());

        animc_r.setRepeatCount(ObjectAnimator.INFINITE);
        animc_y.setRepeatCount(ObjectAnimator.INFINITE);
        animc.start();
    }


    /**
     * One int runs linearly from y_value to width and drives both the vertical shift in pixels and
     * the rotation in degrees, so the spin follows the fall.
     */
    public void image_animate_value(final View view, int y_value, int y_duration) {

        // Example: with y_value -90, width 1920 and 5000 ms, the value rises about 0.4 per
        // millisecond and the loop restarts at -90.
        animator = ValueAnimator.ofInt(y_value, width);
        animator.setDuration(y_duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();

                // Vertical translation and rotation take the same number, so the image has turned
                // once when it has moved 360 px.
                view.setTranslationY(value);
                view.setRotation(value);
            }
        });

        // It is kept in the list so that onDestroy can end it.
        animators.add(animator);
        animator.start();
    }

    /**
     * Shrinks the view from its current scale to half size over one second and repeats forever,
     * jumping back to full size at each restart.
     */
    public void star_anim(ImageView img) {
        // With only an end value given, the animator starts from whatever scale the view has when
        // it starts.
        scaleDownX = ObjectAnimator.ofFloat(img, "scaleX", .5f);
        scaleDownY = ObjectAnimator.ofFloat(img, "scaleY", .5f);

        scaleDownX.setDuration(1000);
        scaleDownY.setDuration(1000);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleDownX).with(scaleDownY);

        scaleDown.setInterpolator(new LinearInterpolator());

        // The repeat count is set on each child animator, not on the set, because the set itself
        // does not repeat.
        scaleDownX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownY.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(scaleDown);
        scaleDown.start();
    }

    /**
     * Moves the view horizontally from x_position to the screen width at a steady speed, then
     * restarts from x_position.
     */
    public void cloud_anim(ImageView img, int x_position, int x_dur) {
        cloud = ObjectAnimator.ofFloat(img, "x", x_position, width);
        cloud.setDuration(x_dur);
        cloud.setInterpolator(new LinearInterpolator());
        cloud.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(cloud);
        cloud.start();
    }


    /**
     * Hides both the correct and wrong markers after one second. A timer is made per tap, so quick
     * taps can hide a newer marker early.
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


    /*--------------Game countdown timer--------------*/
    public void image_false() {
        // The 60-second round: each one-second tick redraws the score and the time left, and
        // onFinish ends play.
        roundTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                scoreText.setText(getString(R.string.app_score, score));
                // The shown number is the whole seconds left minus one: with 45300 ms left,
                // 45300/1000 = 45, so it shows 44.
                timeText.setText("TIME LEFT= " + ((millisUntilFinished / 1000) - 1));


            }

            @Override
            public void onFinish() {

                /*---------STOP GAME---------*/

                randomimage.setClickable(false);
                // The round end disables taps on every tile, whatever the score.
                randomimage1.setClickable(false);
                randomimage2.setClickable(false);
                randomimage3.setClickable(false);
                randomimage4.setClickable(false);
                randomimage5.setClickable(false);
                randomimage6.setClickable(false);
                randomimage7.setClickable(false);
                randomimage8.setClickable(false);
                randomimage9.setClickable(false);
                // Repeat becomes visible at the end of the round, including after star() hid it on
                // a win.
                findViewById(R.id.repeat).setVisibility(View.VISIBLE);
                // Below the winning score of 8 the score line is replaced with the try_end
                // message; a winner keeps the last score line.
                if (score < 8) {
                    scoreText.setText(getString(R.string.try_end, score));
                }

            }
        }.start();
    }

    /*---------------------AVOID-MEMORY-RUN-OUT-------------------------*/

    @Override
    protected void onStart() {
        // These lifecycle overrides only call super, so pausing leaves the timers and animations
        // running.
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
        // Both timers are cancelled here, so onCreate must have run before this.
        super.onDestroy();
        // Cancelling this field stops the reshuffle loop, since onFinish restarts the same timer
        // object.
        shuffleTimer.cancel();
        roundTimer.cancel();
        // Ends every animator added to the list; the animators made in image_animate_object are
        // not in it.
        for (Animator animation : animators) {
            animation.end();
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        // These fields hold the last animator of each kind, which is also in the list; ending it
        // again and setting the field to null drops the reference.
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
        // This only asks the runtime to collect garbage, and the runtime may do nothing.
        Runtime.getRuntime().gc();
        System.gc();



    }


}
