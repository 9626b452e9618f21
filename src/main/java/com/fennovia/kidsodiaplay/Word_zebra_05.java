/*
 * Runs one timed round of a landscape picture-matching game. The word picture shows in the middle.
 * Ten image tiles fall down the screen, and every two seconds each tile gets a new random picture,
 * which also hides the middle picture. A tap scores +1 when the tile's current index is 0 and −1
 * otherwise. Stars appear at 4, 6 and 8 points, and 8 points opens the next level. A 60-second
 * countdown shows score and time, then locks the tiles. onCreate starts the timers and the endless
 * animators, and onDestroy stops them and frees the sound pool.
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Word_zebra_05 extends Activity implements View.OnClickListener {

    // Adview

    AdView mAdView;

    //Animation

    ValueAnimator animator;
    /**
     * Every endless animator started by image_animate_object, star_anim and cloud_anim is added
     * here, so onDestroy can end them all with one loop.
     */
    List<Animator> animators = new ArrayList<Animator>();
    /**
     * shuffleTimer restarts itself every two seconds and roundTimer runs once for 60 seconds.
     * onDestroy cancels both, which assumes onCreate has already created them.
     */
    CountDownTimer shuffleTimer, roundTimer;
    ObjectAnimator cloud;
    ObjectAnimator scaleDownX;
    ObjectAnimator scaleDownY;

    //Height and Width

    int height;
    /**
     * Screen size in pixels, set in onCreate before any animator is built. The fall and cloud
     * animators use it as their end position.
     */
    int width;

    //Random

    Random random = new Random();
    /**
     * Each randomIndexN is the images[] position currently shown in slot N. Only 0 (the first
     * entry) counts as a right answer; any value above 0 counts as wrong.
     */
    // The tiles show no picture before the first shuffle, so no index starts on the target (0).
    int randomIndex1=1;
    int randomIndex2=1;
    int randomIndex3=1;
    int randomIndex4=1;
    int randomIndex5=1;
    int randomIndex6=1;
    int randomIndex7=1;
    int randomIndex8=1;
    int randomIndex9=1;
    int randomIndex10=1;

    //Array

    int[] images = new int[]{

            R.drawable.zebra,
            R.drawable.para,
            R.drawable.horse,
            R.drawable.kau,
            R.drawable.bed,
            R.drawable.kukuda,
            R.drawable.kangaroo,
            R.drawable.arat,
            R.drawable.wheel,
            R.drawable.kalash,
    };

    //Views

    ImageView slotView1, slotView2, slotView3, slotView4, slotView5, slotView6, slotView7, slotView8, slotView9,
            slotView10, middleImage, randomimage, randomimage1, randomimage2, randomimage3, randomimage4, randomimage5, randomimage6,
            randomimage7, randomimage8, randomimage9, cloudView1, cloudView2;

    ImageView repeat, next;

    ImageView star1, star2, star3;

    /**
     * scoreText is found under R.id.timer and timeText under R.id.time_left. Each tick of
     * roundTimer writes the score and the seconds left into them.
     */
    TextView scoreText, timeText;

    //Sound

    SoundPool soundPool;
    /**
     * Sample ids returned by soundPool.load in onCreate, later passed to soundPool.play.
     */
    int wrongSoundId;
    int correctSoundId;
    int levelUpSoundId;
    int restartSoundId;

    /**
     * Starts at 0, goes up by 1 for each right tap and down by 1 for each wrong tap, with no lower
     * limit. Two wrong taps from the start give −2.
     */
    int score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //            Flag

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the title bar and status bar. requestWindowFeature must come before
        // setContentView, or the window feature request is not allowed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //            Orientation

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Every view id used below, plus R.id.correct and R.id.wrong, must exist in this layout.
        setContentView(R.layout.word_aakara_para);


        // Loads a banner ad into the layout's AdView at startup. Nothing else in the game depends
        // on it.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        next = (ImageView) findViewById(R.id.next);
        repeat = (ImageView) findViewById(R.id.repeat);

        slotView1 = (ImageView) findViewById(R.id.imageView1);
        slotView2 = (ImageView) findViewById(R.id.imageView2);
        slotView3 = (ImageView) findViewById(R.id.imageView3);
        slotView4 = (ImageView) findViewById(R.id.imageView4);
        slotView5 = (ImageView) findViewById(R.id.imageView5);
        slotView6 = (ImageView) findViewById(R.id.imageView6);
        slotView7 = (ImageView) findViewById(R.id.imageView7);
        slotView8 = (ImageView) findViewById(R.id.imageView8);
        slotView9 = (ImageView) findViewById(R.id.imageView9);
        slotView10 = (ImageView) findViewById(R.id.imageView10);

        middleImage = (ImageView) findViewById(R.id.a_middle);

        cloudView1 = (ImageView) findViewById(R.id.cloud1);

        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        star3 = (ImageView) findViewById(R.id.star3);

        // Shows the word picture the player must match. It stays until the first shuffle, two
        // seconds later, hides it.
        middleImage.setImageResource(R.drawable.word_zebra);

        scoreText = (TextView) findViewById(R.id.timer);
        timeText = (TextView) findViewById(R.id.time_left);

        // next and repeat go to onClick's first two cases. star() and roundTimer change their
        // visibility.
        next.setOnClickListener(this);
        repeat.setOnClickListener(this);

        // These look up the same ten ids as slotView1..10, so both names point to the same views.
        // slotViewN is animated, while randomimageN-1 gets the pictures, the clicks and the
        // clickable state. The numbers are offset: randomimage shows randomIndex1 and randomimage9
        // shows randomIndex10.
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


        // Sdk Version

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // One stream means one sound at a time. If a new sound plays while one is still
            // running, the pool may stop the older one to stay within the limit.
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .build();
        } else {

            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        // Loading finishes in the background. The returned ids are valid at once, but a sample can
        // only play once its load is done.
        correctSoundId = soundPool.load(this, R.raw.correct, 1);
        wrongSoundId = soundPool.load(this, R.raw.wrong, 1);
        levelUpSoundId = soundPool.load(this, R.raw.levelup, 1);
        restartSoundId = soundPool.load(this, R.raw.restart, 1);


        //Height and Width

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Must run before the animation calls below, because they read height and width when they
        // build their animators. If they ran first, those fields would still be 0.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        //Random images after a short delay

        image_random();

        //Countdown timer and score

        image_false();


        //Image Animation

        image_animate_object(slotView1, -10, 2000);
        image_animate_object(slotView2, -100, 3000);
        image_animate_object(slotView3, -70, 5000);
        image_animate_object(slotView4, -150, 6000);
        image_animate_object(slotView5, -80, 4000);
        image_animate_object(slotView6, -200, 3000);
        image_animate_object(slotView7, -150, 2000);
        image_animate_object(slotView8, -90, 3000);
        image_animate_object(slotView9, -70, 5000);
        image_animate_object(slotView10, -100, 2000);


        //Cloud Animation

        cloud_anim(cloudView1, -1000, 30000);


        //star anim


        star_anim(star1);
        star_anim(star2);
        star_anim(star3);


        // next and repeat get the same endless shrink pulse as the stars.
        star_anim(next);
        star_anim(repeat);


    }


    @Override
    public void onClick(View v) {

        // Views are matched by id. The ten tile cases differ only in which randomIndex they read.
        switch (v.getId()) {

            case R.id.next:

                // Opens the next level and finishes this one, so Back from the new level does not
                // return here.
                Intent next = new Intent(this, Word_chaka_06.class);
                startActivity(next);
                finish();
                break;

            case R.id.repeat:

                // Starts a fresh copy of this activity and finishes the current one. The new round
                // begins with score 0, new timers and new animators.
                Intent intent = new Intent(Word_zebra_05.this, Word_zebra_05.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Exit me", true);
                startActivity(intent);
                finish();
                break;

            case R.id.imageView1:

                // Reads the slot's index at the moment of the tap, so a shuffle just before the
                // tap decides the result. The tile stays clickable, so tapping it twice before the
                // next shuffle scores twice. For example, two taps while index is 0 give +2.
                if (randomIndex1 > 0) {

                    onclick_wrong();

                } else {

                    onclick_right();
                }
                // Starts a one-second timer that hides both the correct and the wrong overlays.
                image_click_invisible();
                break;

            case R.id.imageView2:

                if (randomIndex2 > 0) {

                    onclick_wrong();

                } else {

                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView3:

                if (randomIndex3 > 0) {

                    onclick_wrong();

                } else {

                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView4:

                if (randomIndex4 > 0) {

                    onclick_wrong();

                } else {

                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView5:

                if (randomIndex5 > 0) {

                    onclick_wrong();

                } else {

                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView6:

                if (randomIndex6 > 0) {

                    onclick_wrong();

                } else {

                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView7:

                if (randomIndex7 > 0) {

                    onclick_wrong();

                } else {

                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView8:

                if (randomIndex8 > 0) {

                    onclick_wrong();

                } else {

                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView9:

                if (randomIndex9 > 0) {

                    onclick_wrong();

                } else {

                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView10:

                if (randomIndex10 > 0) {

                    onclick_wrong();

                } else {

                    onclick_right();
                }
                image_click_invisible();
                break;

            default:
                break;
        }
    }

    /**
     * Lowers the score, plays the wrong sound through an executor, and shows the wrong overlay.
     * The overlay stays until the image_click_invisible call that follows in onClick hides it.
     */
    public void onclick_wrong() {

        score--;
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(new Runnable() {
            @Override
            public void run() {

                soundPool.play(wrongSoundId, 1, 1, 0, 0, 1);
            }
        });

        findViewById(R.id.wrong).setVisibility(View.VISIBLE);

    }

    /**
     * Raises the score, plays the correct sound, shows the correct overlay, then checks the star
     * thresholds. Only this path calls star(), so a falling score never hides a star.
     */
    public void onclick_right() {

        score++;
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(new Runnable() {
            @Override
            public void run() {

                soundPool.play(correctSoundId, 1, 1, 0, 0, 1);
            }
        });
        findViewById(R.id.correct).setVisibility(View.VISIBLE);

        star();
    }

    /**
     * The checks are cumulative, not exclusive. A score of 5 shows star1 only, and 8 or more shows
     * all three. At 8 it also shows next, hides repeat, locks all ten tiles so the score cannot
     * move further, and plays the level-up sound.
     */
    public void star() {

        if (score >= 4) {
            star1.setVisibility(View.VISIBLE);
        }
        if (score >= 6) {
            star2.setVisibility(View.VISIBLE);
        }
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


            ExecutorService executorService = Executors.newCachedThreadPool();
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    soundPool.play(levelUpSoundId, 1, 1, 0, 0, 1);
                }
            });
        }
    }


    //Back Press

    @Override
    public void onBackPressed() {
        // Back does not call super.onBackPressed, so the activity only closes through the dialog's
        // Yes button. setCancelable(false) means only Yes or No can close the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Are you sure you want to exit");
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

        return;
    }


    //Image Random

    public void image_random() {

        // onTick does nothing, so this timer is just a two-second delay before each shuffle.
        shuffleTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                // Only the first run changes anything here, because later runs set an already
                // hidden view again.
                middleImage.setVisibility(View.INVISIBLE);

                // nextInt(9) gives 0 to 8, so only the first nine images can appear, and each slot
                // shows the target with chance 1/9. On average about 1.1 of the ten tiles match.
                // The chance that none match in a shuffle is (8/9)^10, about 0.31, so roughly one
                // shuffle in three offers no right answer.
                randomIndex1 = random.nextInt(9);
                randomIndex2 = random.nextInt(9);
                randomIndex3 = random.nextInt(9);
                randomIndex4 = random.nextInt(9);
                randomIndex5 = random.nextInt(9);
                randomIndex6 = random.nextInt(9);
                randomIndex7 = random.nextInt(9);
                randomIndex8 = random.nextInt(9);
                randomIndex9 = random.nextInt(9);
                randomIndex10 = random.nextInt(9);

                // Each tile shows images[index] for its own slot, and onClick later reads that
                // same index. A tile's picture and its score result therefore always agree until
                // the next shuffle.
                randomimage.setImageResource(images[randomIndex1]);
                randomimage1.setImageResource(images[randomIndex2]);
                randomimage2.setImageResource(images[randomIndex3]);
                randomimage3.setImageResource(images[randomIndex4]);
                randomimage4.setImageResource(images[randomIndex5]);
                randomimage5.setImageResource(images[randomIndex6]);
                randomimage6.setImageResource(images[randomIndex7]);
                randomimage7.setImageResource(images[randomIndex8]);
                randomimage8.setImageResource(images[randomIndex9]);
                randomimage9.setImageResource(images[randomIndex10]);

                // Restart the timer so the images keep reshuffling
                start();
            }
        }.start();

    }

    //Falling image animation

    public void image_animate_object(ImageView img, float y_value, int y_duration) {


        // Moves y from the given start to the screen height. For example, slotView1 falls from −10
        // to height in 2000 ms. With an infinite repeat it jumps back to the top and falls again.
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(img,
                "y",
                y_value, height);

        Log.i("TEST", "Layout width outside : " + width);

        yAnimator.setDuration(y_duration);
        yAnimator.setInterpolator(new LinearInterpolator());
        yAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(yAnimator);
        yAnimator.start();


        // Shrinks each tile from its current scale to half size every two seconds. This runs as
        // its own set, on a separate cycle from the fall.
        ObjectAnimator scaleDownXLocal = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
        ObjectAnimator scaleDownYLocal = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
        scaleDownXLocal.setDuration(2000);
        scaleDownYLocal.setDuration(2000);

        AnimatorSet scaleDownSet = new AnimatorSet();
        scaleDownSet.play(scaleDownXLocal).with(scaleDownYLocal);
        scaleDownSet.setInterpolator(new LinearInterpolator());
        scaleDownXLocal.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownYLocal.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(scaleDownSet);
        scaleDownSet.start();


    }

    //Value animator variant of the image animation

    public void image_animate_value(final View view, int y_value, int y_duration) {

        animator = ValueAnimator.ofInt(y_value, width);
        animator.setDuration(y_duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int animatedValue = (int) animation.getAnimatedValue();

                view.setTranslationY(animatedValue);

                view.setScaleX(animatedValue / 10);
                view.setScaleY(animatedValue / 10);
            }
        });
        animator.start();
    }

    /**
     * Makes the view pulse by shrinking it to half size over one second and repeating forever. The
     * set is added to animators so onDestroy can stop it.
     */
    public void star_anim(ImageView img) {

        // These fields are overwritten on each call. After onCreate they hold only the repeat
        // button's animators; onDestroy ends every star's set through animators.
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

    public void cloud_anim(ImageView img, int x_position, int x_dur) {

        // Slides the cloud from x = −1000 to the screen width over 30 seconds, then repeats from
        // the left.
        cloud = ObjectAnimator.ofFloat(
                img, "x",
                x_position, width);

        cloud.setDuration(x_dur);
        cloud.setInterpolator(new LinearInterpolator());
        cloud.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(cloud);
        cloud.start();
    }

    /**
     * Hides both overlays one second after each tap. After quick repeated taps, the timer from an
     * earlier tap can hide the overlay of a later tap before its own second is up.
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

        // Runs for 60 seconds with a tick every second, and onTick keeps the labels current.
        roundTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                scoreText.setText(getString(R.string.app_score, score));
                // Shows whole seconds left minus one. With 30500 ms left this is 30500/1000 = 30,
                // minus 1, so the label shows 29.
                timeText.setText("TIME LEFT= " + ((millisUntilFinished / 1000) - 1));

            }

            @Override
            public void onFinish() {

                // When time runs out, all tiles are locked, and repeat is shown so a new round can
                // be started.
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
                // Below 8 points the score label switches to the try_end text. At 8 or more it
                // keeps the last score text.
                if (score < 8) {
                    scoreText.setText(getString(R.string.try_end, score));
                }

            }
        }.start();

    }

//Activity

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
        // Without these calls, shuffleTimer's onFinish would keep restarting itself and writing to
        // the views of a destroyed activity.
        shuffleTimer.cancel();
        roundTimer.cancel();
        // Ending each animator stops its infinite repeats, so none of them keep updating the
        // tiles, stars or cloud.
        for (Animator animation : animators) {
            animation.end();
        }

        // Frees the sound samples. Setting the field to null keeps this block from releasing the
        // pool a second time.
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
