/*
 * Runs a one-minute landscape game in which the player taps the falling tiles that show the target
 * picture, images[0], and avoids the others. onCreate binds the views, loads four sounds into a
 * SoundPool, starts two CountDownTimers and starts endless fall, cloud and pulse animations.
 * image_random then hides the big middle picture and reshuffles the ten tiles every two seconds,
 * storing each tile's picture index in index0..index9. onClick reads those indices to call
 * onclick_right or onclick_wrong, which change the shared score, play a sound and show an overlay
 * that image_click_invisible hides again. star lights stars as the score grows and stops play at
 * five; image_false updates the score and clock each second and stops play when time runs out, and
 * onDestroy cancels the timers, ends the animators and releases the sounds.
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
 * The index fields, score, and the lists of timers and animators are shared by the click handlers,
 * the timer callbacks and onDestroy, all on the UI thread except the sound calls.
 */
public class Number_Three_GameScreen extends Activity implements View.OnClickListener {

    ImageView image1, image2, image3, image4, image5, image6, image7, image8, image9, image10;
    ImageView cloud1, cloud2, star1, star2, star3;

    ImageView next, repeat;
    TextView scoreText, timeText;
    /**
     * randomimage..randomimage9 are bound in onCreate to the same views as image1..image10, so
     * both sets of fields reach the same ten tiles.
     */
    ImageView middleImage, randomimage, randomimage1, randomimage2, randomimage3, randomimage4, randomimage5, randomimage6, randomimage7, randomimage8, randomimage9;

    // The tiles show no picture before the first shuffle, so no index starts on the target (0).
    int index0 = 1, index1 = 1, index2 = 1, index3 = 1, index4 = 1, index5 = 1, index6 = 1, index7 = 1, index8 = 1, index9 = 1, score;
    /**
     * Used only by image_random; each call to nextInt(9) returns 0 to 8.
     */
    Random ran = new Random();

    /**
     * Screen height in pixels, read from the display metrics in onCreate.
     */
    int height;
    int correctSoundId, wrongSoundId, levelUpSoundId, restartSoundId;

    SoundPool sp;
    AdView mAdView;

    /**
     * Entry 0 is the target picture: a tile whose index is 0 counts as a right tap. image_random
     * draws indices with nextInt(9), so it picks only entries 0 to 8.
     */
    int[] images = {R.drawable.small_3, R.drawable.fruit1, R.drawable.fruit2, R.drawable.fruit3, R.drawable.small_2, R.drawable.fruit5, R.drawable.fruit6, R.drawable.fruit7, R.drawable.fruit8, R.drawable.fruit9};

    /**
     * Screen width in pixels; it is the end value of both the falling-tile animation and the cloud
     * animation.
     */
    int width;
    /**
     * Holds only the animator from the latest image_animate_value call; every one of them is also
     * kept in animators.
     */
    ValueAnimator animator;
    /**
     * Every repeating animation is added here so that onDestroy can end all of them.
     */
    List<Animator> animators = new ArrayList<Animator>();
    /**
     * Both timers are kept in fields so onDestroy can cancel them; they are assigned in onCreate
     * through image_random and image_false.
     */
    CountDownTimer shuffleTimer, roundTimer;
    /**
     * Each field holds only the animator from the latest call of cloud_anim or star_anim; earlier
     * ones are reachable only through animators.
     */
    ObjectAnimator cloud, scaleDownX, scaleDownY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setContentView(R.layout.gamescreen_number_one);

        //Loading ADs
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        next = (ImageView) findViewById(R.id.next);
        repeat = (ImageView) findViewById(R.id.repeat);

        image1 = (ImageView) findViewById(R.id.imageView1);
        image2 = (ImageView) findViewById(R.id.imageView2);
        image3 = (ImageView) findViewById(R.id.imageView3);
        image4 = (ImageView) findViewById(R.id.imageView4);
        image5 = (ImageView) findViewById(R.id.imageView5);
        image6 = (ImageView) findViewById(R.id.imageView6);
        image7 = (ImageView) findViewById(R.id.imageView7);
        image8 = (ImageView) findViewById(R.id.imageView8);
        image9 = (ImageView) findViewById(R.id.imageView9);
        image10 = (ImageView) findViewById(R.id.imageView10);
        middleImage = (ImageView) findViewById(R.id.a_middle);

        cloud1 = (ImageView) findViewById(R.id.cloud1);

        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        star3 = (ImageView) findViewById(R.id.star3);

        // The large target picture stays visible until the first shuffle hides it two seconds
        // later.
        middleImage.setImageResource(R.drawable.big_3);
        // The score goes into the view with id timer, and the countdown goes into the one with id
        // time_left.
        scoreText = (TextView) findViewById(R.id.timer);
        timeText = (TextView) findViewById(R.id.time_left);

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

        // On API 21 and above the SoundPool.Builder is used, else the legacy SoundPool constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only one stream is allowed, so starting a new sound can stop one that is still
            // playing.
            sp = new SoundPool.Builder().setMaxStreams(1).build();
        } else {
            sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        // load returns an id at once and loads in the background; these ids are what the play
        // calls use later.
        correctSoundId = sp.load(this, R.raw.correct, 1);
        wrongSoundId = sp.load(this, R.raw.wrong, 1);
        levelUpSoundId = sp.load(this, R.raw.levelup, 1);
        restartSoundId = sp.load(this, R.raw.restart, 1);

        // Fetch the device's display metrics; the animations use the screen width and height.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;

        // The two timers run side by side: the two-second reshuffle timer and the sixty-second
        // round timer.
        image_random();
        image_false();
        //Start the falling and rotating animation for every image.
        image_animate_value(image1, -90, 5000);
        image_animate_value(image2, -400, 4000);
        image_animate_value(image3, -30, 6000);
        image_animate_value(image4, -200, 4000);
        image_animate_value(image5, -50, 5000);
        image_animate_value(image6, -600, 6000);
        image_animate_value(image7, -50, 4000);
        image_animate_value(image8, -300, 5000);
        image_animate_value(image9, -30, 6000);
        image_animate_value(image10, -800, 4000);

        // The cloud moves from x = -1000 to the screen width over 30 seconds, then jumps back and
        // repeats.
        cloud_anim(cloud1, -1000, 30000);

        star_anim(star1);
        star_anim(star2);
        star_anim(star3);

        // The next and repeat buttons pulse in the same way as the stars.
        star_anim(next);
        star_anim(repeat);
    }

    // Listener for the buttons on the layout.
    @Override
    public void onClick(View v) {
        // For each tile, an index of 0 means the tile now shows images[0] and counts as right; any
        // other index counts as wrong.
        switch (v.getId()) {

            case R.id.next:
                // Moves on to the next level's screen and closes this one. onDestroy then stops
                // this screen's timers and sounds.
                Intent next = new Intent(this, Number_Four_GameScreen.class);
                startActivity(next);
                finish();
                break;

            case R.id.repeat:
                // Restarts this same screen from the beginning, with a fresh score and timers, by
                // launching a new instance and finishing this one.
                Intent intent = new Intent(this, Number_Three_GameScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Exit me", true);
                startActivity(intent);
                finish();
                break;

            // A tile keeps its index until the next shuffle, so tapping the same tile again within
            // those two seconds scores again.
            case R.id.imageView1:
                if (index0 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                // Starts a one-second timer that hides whichever overlay the tap showed.
                image_click_invisible();
                break;

            case R.id.imageView2:
                if (index1 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView3:
                if (index2 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView4:
                if (index3 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();

                break;

            case R.id.imageView5:
                if (index4 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();

                break;

            case R.id.imageView6:
                if (index5 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView7:
                if (index6 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();

                break;

            case R.id.imageView8:
                if (index7 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView9:
                if (index8 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();

                break;

            case R.id.imageView10:
                if (index9 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
        }
    }

    // The method called when the wrong object is called, the score of the user decreases once this method is called.
    // The Sound gets run in a separate thread.
    public void onclick_wrong() {
        // The score has no lower bound and can go below zero.
        score--;
        // The play call runs on a pool thread instead of the UI thread.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                sp.play(wrongSoundId, 1.0f, 1.0f, 0, 0, 1.0f);

            }
        });
        // The wrong overlay stays visible until image_click_invisible's timer hides it.
        findViewById(R.id.wrong).setVisibility(View.VISIBLE);
    }

    // The method called when the right object is called, the score of the user increases once this method is called.
    // The Sound gets run in a separate thread.
    public void onclick_right() {
        score++;
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                sp.play(correctSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
            }
        });
        findViewById(R.id.correct).setVisibility(View.VISIBLE);
        // star runs after the increment, so a tap that brings the score to five ends play at once.
        star();
    }

    // The method that is used to Calculate how many stars to be shown to the user.
    public void star() {
        // Stars are only ever shown here and never hidden again, so a later drop in score leaves
        // them visible. For example, a score of 3 shows star1 and star2, and both stay visible
        // after a wrong tap brings the score to 2.
        if (score >= 2) {
            star1.setVisibility(View.VISIBLE);
        }

        if (score >= 3) {
            star2.setVisibility(View.VISIBLE);
        }
        // A score of 5 or more shows the next button and ends the round.
        if (score >= 5) {
            star3.setVisibility(View.VISIBLE);
            findViewById(R.id.next).setVisibility(View.VISIBLE);
            findViewById(R.id.repeat).setVisibility(View.INVISIBLE);

            // Disable clicks on the images
            randomimage.setClickable(false);
            // After this no tile responds to taps, so the score can no longer change.
            randomimage1.setClickable(false);
            randomimage2.setClickable(false);
            randomimage3.setClickable(false);
            randomimage4.setClickable(false);
            randomimage5.setClickable(false);
            randomimage6.setClickable(false);
            randomimage7.setClickable(false);
            randomimage8.setClickable(false);
            randomimage9.setClickable(false);

            // The level-up sound plays on a pool thread, like the other sounds.
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    sp.play(levelUpSoundId, 1.0f, 1.0f, 0, 0, 1.0f);

                }
            });
        }
    }

    // The method called when user tries to go back to the previous activity.
    // The user has two options: Yes/No.
    @Override
    public void onBackPressed() {
        // Play continues behind the dialog, because the timers and animations are not paused.
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Are you sure you want to exit");
        // The dialog cannot be dismissed with Back or an outside tap; the player must choose Yes
        // or No.
        alert.setCancelable(false);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes only this screen; onDestroy then stops its timers, animators and sounds.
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

    // After two seconds hides the middle image and gives every image a random picture.
    public void image_random() {
        // The timer lasts 2000 ms with a 1000 ms tick; only onFinish does any work.
        shuffleTimer = new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {

                // The middle picture is hidden on every finish, though it stays hidden after the
                // first.
                middleImage.setVisibility(View.INVISIBLE);

                // Each tile draws its index on its own, so a shuffle can show the target on none,
                // one or several tiles.
                index0 = ran.nextInt(9);
                index1 = ran.nextInt(9);
                index2 = ran.nextInt(9);
                index3 = ran.nextInt(9);
                index4 = ran.nextInt(9);
                index5 = ran.nextInt(9);
                index6 = ran.nextInt(9);
                index7 = ran.nextInt(9);
                index8 = ran.nextInt(9);
                index9 = ran.nextInt(9);
                randomimage.setImageResource(images[index0]);
                randomimage1.setImageResource(images[index1]);
                randomimage2.setImageResource(images[index2]);
                randomimage3.setImageResource(images[index3]);
                randomimage4.setImageResource(images[index4]);
                randomimage5.setImageResource(images[index5]);
                randomimage6.setImageResource(images[index6]);
                randomimage7.setImageResource(images[index7]);
                randomimage8.setImageResource(images[index8]);
                randomimage9.setImageResource(images[index9]);

                // Inside this anonymous class, start() calls the CountDownTimer's own start, so
                // the timer restarts and the tiles reshuffle every two seconds until onDestroy
                // cancels it.
                start();
            }
        }.start();
    }

    // Rotates the image and moves it from the given y position to the screen height.
    // The parameters are the image to animate, the starting y position and the duration of the fall.
    public void image_animate_object(ImageView img, float y_value, int y_duration) {
        ObjectAnimator animc_r = ObjectAnimator.ofFloat(img, "rotation", 0, 360);
        ObjectAnimator animc_y = ObjectAnimator.ofFloat(img, "y", y_value, height);

        Log.i("TEST", "Layout width outside : " + width);

        animc_r.setDuration(1000);
        animc_y.setDuration(y_duration);
        AnimatorSet animc = new AnimatorSet();
        animc.play(animc_r).with(animc_y);
        animc.setInterpolator(new LinearInterpolator());
        animc_r.setRepeatCount(ValueAnimator.INFINITE);
        animc_y.setRepeatCount(ValueAnimator.INFINITE);
        animc.start();
    }

    // Moves the view down and rotates it, from the given start value to the screen width, repeating forever.
    // The parameters are the view to animate, the starting value and the duration of one run.
    public void image_animate_value(final View view, int y_value, int y_duration) {

        // A single integer drives both translationY in pixels and rotation in degrees. For
        // example, a value of 360 puts the view 360 px down after exactly one full turn.
        animator = ValueAnimator.ofInt(y_value, width);
        animator.setDuration(y_duration);
        animator.setInterpolator(new LinearInterpolator());
        // Each repeat restarts from y_value, so the view jumps back to the top and falls again.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                view.setTranslationY(animatedValue);
                view.setRotation(animatedValue);
            }
        });
        animators.add(animator);
        animator.start();
    }

    // Pulses the given image by scaling it down to half its size, repeating forever.
    public void star_anim(ImageView img) {
        // With a single value, each animation runs from the view's scale when it starts down to
        // 0.5. On each repeat it jumps back to that starting scale, which gives a one-second
        // pulse.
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

    // The method to initiate the cloud animation.
    // Moves the image horizontally from the given position to the screen width.
    public void cloud_anim(ImageView img, int x_position, int x_dur) {
        // x is the view's absolute position in its parent, so the cloud sweeps from x_position all
        // the way to the screen width.
        cloud = ObjectAnimator.ofFloat(img, "x", x_position, width);
        cloud.setDuration(x_dur);
        cloud.setInterpolator(new LinearInterpolator());
        cloud.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(cloud);
        cloud.start();
    }

    /**
     * Hides both the right and the wrong overlays one second after a tap.
     */
    public void image_click_invisible() {
        // Each call starts its own timer, so a timer from an earlier tap can hide the overlay of a
        // later tap in less than a second.
        new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                findViewById(R.id.correct).setVisibility(View.INVISIBLE);
                findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    // Runs the 60 second game timer: shows the score and the time left,
    // and disables the images when the time is up.
    public void image_false() {
        // The round lasts 60000 ms, with a tick each 1000 ms.
        roundTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                // The score is shown only on ticks, so a change can take up to a second to appear.
                scoreText.setText(getString(R.string.app_score, score));
                // The displayed time is the whole seconds left minus one. For example, with 30500
                // ms left it shows 30 - 1 = 29.
                timeText.setText("TIME LEFT= " + ((millisUntilFinished / 1000) - 1));
            }

            public void onFinish() {
                // Disabling the tiles when time runs out stops any more taps from changing the
                // score.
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
                // Shown whatever the score, including after star has hidden it at a score of five.
                findViewById(R.id.repeat).setVisibility(View.VISIBLE);

                // Below five, the try-again text replaces the score that the last tick showed.
                if (score < 5) {
                    scoreText.setText(getString(R.string.try_end, score));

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
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timers stops the reshuffle loop and the round timer, which would
        // otherwise keep firing.
        shuffleTimer.cancel();
        roundTimer.cancel();
        // This ends every animator made by image_animate_value, star_anim and cloud_anim,
        // including the ones whose field references were later replaced.
        for (Animator animation : animators) {
            animation.end();
        }

        if (sp != null) {
            // Release frees the loaded sounds; the field is then set to null, so the null check
            // keeps a second release from running.
            sp.release();
            sp = null;
        }

        // These fields point to animators that are also in the list; they are ended again here and
        // their references cleared.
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

        // Both calls only ask for a garbage collection; the runtime is free to ignore them.
        Runtime.getRuntime()
               .gc();
        System.gc();
    }
}
