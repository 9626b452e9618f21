/*
 * Runs a timed landscape tapping round: ten image views fall and spin down the screen while a
 * repeating two-second timer gives each a random picture from the images array, and only views
 * showing array entry 0 earn a point when tapped. onCreate wires the views, sounds and animations,
 * then starts the shuffle timer and a sixty-second round timer; both share the score and index
 * fields with the tap handler. Each tap changes the score, plays a sound on a pool thread and
 * flashes a correct or wrong overlay that a one-second timer hides again. Reaching 8 points or
 * running out of time disables the images and shows the next or repeat button. onDestroy cancels
 * the timers, ends the listed animators and releases the sound pool.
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

public class AA_Harsau_GameScreen extends Activity implements View.OnClickListener {
    /**
     * Picture pool for the falling views, with nine entries so ran.nextInt(9) covers every index.
     * Only position 0 is the target picture: a view whose index is 1 to 8, including position 7,
     * counts as a wrong tap.
     */
    int[] images = { R.drawable.u_small,
            R.drawable.flower1, R.drawable.flower2, R.drawable.flower3, R.drawable.flower4,
            R.drawable.flower5,R.drawable.flower6,
            R.drawable.uu_small, R.drawable.flower8};
    /**
     * Until the first draw finishes, every index is 1, so any tap in the first 2 seconds counts as
     * wrong.
     */
    int  index1 = 1, index2 = 1, index3 = 1, index4 = 1, index5 = 1, index6 = 1, index7 = 1, index8 = 1, index9 = 1, index10 = 1;
    ImageView image1, image2, image3, image4, image5, image6, image7, image8, image9, image10, cloud1, cloud2;
    ImageView star1, star2, star3, repeat, next, randomImage, middleImage, randomImage1, randomImage2;
    ImageView randomImage3, randomImage4, randomImage5, randomImage6, randomImage7, randomImage8, randomImage9;
    /**
     * One generator shared by all ten index draws in the shuffle timer.
     */
    Random ran = new Random();
    TextView scoreText, timeText;
    SoundPool soundPool;
    /**
     * score has no lower bound, so wrong taps can take it below zero; star() compares it with its
     * thresholds only after a right tap.
     */
    int correctSound, wrongSound, levelUpSound, restartSound, score;
    /**
     * Screen size in pixels, read in onCreate before any animation is built, because the animation
     * end values use width.
     */
    int width,height;
    AdView mAdView;
    /**
     * Each field keeps only the last animator its builder method created; star_anim runs five
     * times, so scaleDownX and scaleDownY end up holding the pair for the repeat button.
     */
    ObjectAnimator cloud, scaleDownX, scaleDownY;
    /**
     * Holds only the most recently created falling-image animator; all ten are also kept in
     * animators.
     */
    ValueAnimator animator;
    /**
     * The falling-image, star and cloud animators are collected here so that onDestroy can end
     * them.
     */
    List<Animator> animators = new ArrayList<Animator>();
    /**
     * Kept as fields so onDestroy can cancel them; shuffleTimer restarts itself on every finish,
     * so only cancel stops it.
     */
    CountDownTimer shuffleTimer, roundTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title and fullscreen requests have to come before setContentView to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.gamescreen_aa);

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
        scoreText = (TextView) findViewById(R.id.timer);
        timeText = (TextView) findViewById(R.id.time_left);

        // The large target picture stays visible for the first two seconds, until the shuffle
        // timer's first finish hides it.
        middleImage.setImageResource(R.drawable.u_big);
        next.setOnClickListener(this);
        repeat.setOnClickListener(this);

        // These ids are the same ones used for image1 to image10, so both sets refer to the same
        // views: the first set is animated, while this set gets pictures, click listeners and
        // clickability changes.
        randomImage = (ImageView) findViewById(R.id.imageView1);
        randomImage1 = (ImageView) findViewById(R.id.imageView2);
        randomImage2 = (ImageView) findViewById(R.id.imageView3);
        randomImage3 = (ImageView) findViewById(R.id.imageView4);
        randomImage4 = (ImageView) findViewById(R.id.imageView5);
        randomImage5 = (ImageView) findViewById(R.id.imageView6);
        randomImage6 = (ImageView) findViewById(R.id.imageView7);
        randomImage7 = (ImageView) findViewById(R.id.imageView8);
        randomImage8 = (ImageView) findViewById(R.id.imageView9);
        randomImage9 = (ImageView) findViewById(R.id.imageView10);

        randomImage.setOnClickListener(this);
        randomImage1.setOnClickListener(this);
        randomImage2.setOnClickListener(this);
        randomImage3.setOnClickListener(this);
        randomImage4.setOnClickListener(this);
        randomImage5.setOnClickListener(this);
        randomImage6.setOnClickListener(this);
        randomImage7.setOnClickListener(this);
        randomImage8.setOnClickListener(this);
        randomImage9.setOnClickListener(this);

        // The builder API exists from Lollipop on; older devices use the constructor. Both
        // variants allow one stream at a time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LOLLIPOP FEATURE
            soundPool = new SoundPool.Builder().setMaxStreams(1).build();

        }
        else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        }
        // load returns the sound ids that play takes later; loading is asynchronous, so a play
        // issued before loading completes may be silent.
        correctSound = soundPool.load(this, R.raw.correct, 1);
        wrongSound = soundPool.load(this, R.raw.wrong, 1);
        levelUpSound = soundPool.load(this, R.raw.levelup, 1);
        restartSound = soundPool.load(this, R.raw.restart, 1);



        // Metrics have to be read before the animations below, whose end values depend on width.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width=displaymetrics.widthPixels;



        // Starts both timers: the shuffle first finishes after 2 s, the round after 60 s.
        image_random();
        image_false();

        // Each view has its own negative start offset (above its layout position) and its own
        // period. For example, image2 starts 400 px up, reaches width px down after 4000 ms, then
        // restarts.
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

        // The cloud moves horizontally from x = -1000 to the right screen edge every 30 s,
        // looping.
        cloud_anim(cloud1, -1000, 30000);
        star_anim(star1);
        star_anim(star2);
        star_anim(star3);
        star_anim(next);
        star_anim(repeat);
    }


    @Override
    public void onClick(View v) {
        // Each image case reads the index drawn for that view at the last shuffle; 0 means the
        // view shows the target picture. A tap neither hides the view nor changes its index, so
        // the same view can be tapped again within one shuffle and each tap scores again.
        switch (v.getId()) {
            case R.id.imageView1:
                if (index1 > 0)
                    onclick_wrong();
                else
                    onclick_right();
                // Each tap starts its own one-second timer, so an earlier timer can hide an
                // overlay that a later tap has just shown.
                image_click_invisible();
                break;
            case R.id.imageView2:
                if (index2 > 0)
                    onclick_wrong();
                else
                    onclick_right();
                image_click_invisible();
                break;
            case R.id.imageView3:
                if (index3 > 0)
                    onclick_wrong();
                else
                    onclick_right();
                image_click_invisible();
                break;
            case R.id.imageView4:
                if (index4 > 0)
                    onclick_wrong();
                else
                    onclick_right();
                image_click_invisible();
                break;
            case R.id.imageView5:
                if (index5 > 0)
                    onclick_wrong();
                else
                    onclick_right();
                image_click_invisible();
                break;
            case R.id.imageView6:
                if (index6 > 0)
                    onclick_wrong();
                else
                    onclick_right();
                image_click_invisible();
                break;
            case R.id.imageView7:
                if (index7 > 0)
                    onclick_wrong();
                else
                    onclick_right();
                image_click_invisible();
                break;
            case R.id.imageView8:
                if (index8 > 0)
                    onclick_wrong();
                else
                    onclick_right();
                image_click_invisible();
                break;
            case R.id.imageView9:
                if (index9 > 0)
                    onclick_wrong();
                else
                    onclick_right();
                image_click_invisible();
                break;
            case R.id.imageView10:
                if (index10 > 0)
                    onclick_wrong();
                else
                    onclick_right();
                image_click_invisible();
                break;
            // Moves on to AA_Dirghau_GameScreen and finishes this round so Back does not return to
            // it.
            case R.id.next:
                Intent next = new Intent(AA_Harsau_GameScreen.this, AA_Dirghau_GameScreen.class);
                startActivity(next);
                finish();
                break;
            case R.id.repeat:
                // Starts a fresh instance of this same screen; with CLEAR_TOP and finish() the old
                // instance is not kept, and its onDestroy cancels its timers and animators.
                Intent intent = new Intent(AA_Harsau_GameScreen.this, AA_Harsau_GameScreen.class);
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
     * Lowers the score with no floor and never re-checks the stars. The sound call runs on a
     * thread from a new cached pool, while the overlay change stays on the calling UI thread.
     */
    public void onclick_wrong() {
        score--;
        Executors.newCachedThreadPool().execute(
                new Runnable() {
                    public void run() {

                        soundPool.play(wrongSound, 1, 1, 0, 0, 1);
                    }
                });
        findViewById(R.id.wrong).setVisibility(View.VISIBLE);

    }

    /**
     * Only a right tap re-checks the star thresholds, because only a right tap can raise the
     * score.
     */
    public void onclick_right() {
        score++;
        Executors.newCachedThreadPool().execute(
                new Runnable() {
                    public void run() {
                        soundPool.play(correctSound, 1, 1, 0, 0, 1);

                    }
                });
        findViewById(R.id.correct).setVisibility(View.VISIBLE);
        star();

    }

    /**
     * Thresholds are cumulative: at score 6 both star1 and star2 show. Stars are never hidden
     * again, so a star stays even if later wrong taps drop the score below its threshold. At 8 the
     * round is won: taps are disabled, next replaces repeat and the level-up sound plays. The
     * round timer keeps running, and its finish shows repeat again.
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
            randomImage.setClickable(false);
            randomImage1.setClickable(false);
            randomImage2.setClickable(false);
            randomImage3.setClickable(false);
            randomImage4.setClickable(false);
            randomImage5.setClickable(false);
            randomImage6.setClickable(false);
            randomImage7.setClickable(false);
            randomImage8.setClickable(false);
            randomImage9.setClickable(false);
            Executors.newCachedThreadPool().execute(
                    new Runnable() {
                        public void run() {

                            soundPool.play(levelUpSound, 1, 1, 0, 0, 1);

                        }
                    });



        }

    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. A dialog that cannot be dismissed by outside touches or
        // Back asks first, and only Yes finishes the activity.
        AlertDialog.Builder alert = new AlertDialog.Builder(AA_Harsau_GameScreen.this);
        alert.setMessage("Are you sure you want to exit");
        alert.setCancelable(false);
        alert.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        finish();
                    }
                });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert1 = alert.create();
        alert1.show();
    }


    public void image_random() {
        // Nothing happens on the ticks; all the work is in onFinish, two seconds after each start.
        shuffleTimer = new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {

                // After the first pass this only re-hides an already hidden view.
                middleImage.setVisibility(View.INVISIBLE);

                // nextInt(9) returns 0 to 8 inclusive, matching the nine images entries, so
                // images[index] stays in bounds. Each view has a 1 in 9 chance of the target per
                // shuffle, and several views or none may get it.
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

                randomImage.setImageResource(images[index1]);
                randomImage1.setImageResource(images[index2]);
                randomImage2.setImageResource(images[index3]);
                randomImage3.setImageResource(images[index4]);
                randomImage4.setImageResource(images[index5]);
                randomImage5.setImageResource(images[index6]);
                randomImage6.setImageResource(images[index7]);
                randomImage7.setImageResource(images[index8]);
                randomImage8.setImageResource(images[index9]);
                randomImage9.setImageResource(images[index10]);

                // start() here resolves to this CountDownTimer's own start, so the shuffle repeats
                // every 2 s until onDestroy cancels it.
                start();
            }
        }.start();

    }


    public void image_animate_object(ImageView img, float y_value, int y_duration) {
        ObjectAnimator animc_r = ObjectAnimator.ofFloat(img, "rotation",
                0, 360);

        ObjectAnimator animc_y = ObjectAnimator.ofFloat(img, "y",
                y_value, height);


        Log.i("TEST", "Layout width outside : " + width);


        animc_r.setDuration(1000);
        animc_y.setDuration(y_duration);
        final AnimatorSet animc = new AnimatorSet();
        animc.play(animc_r).with(animc_y);
        animc.setInterpolator(new LinearInterpolator());
        animc_r.setRepeatCount(ValueAnimator.INFINITE);
        animc_y.setRepeatCount(ValueAnimator.INFINITE);
        animc.start();
    }

    /**
     * Builds one looping linear animator per view, running from y_value to the screen width in
     * pixels, and stores it in both the animator field and the animators list.
     */
    public void image_animate_value(final View view, final int y_value, int y_duration) {
        animator = ValueAnimator.ofInt(y_value, width);
        animator.setDuration(y_duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The same value drives both the vertical position and the rotation.
                final int animatedValue = (int) animation.getAnimatedValue();
                // For example, halfway through image1's 5000 ms run with width 1920, the value is
                // about (-90 + 1920) / 2 = 915: the view sits 915 px below its layout spot and is
                // turned 915 degrees.
                view.setTranslationY(animatedValue);
                view.setRotation(animatedValue);
            }
        });

        animators.add(animator);
        animator.start();

    }

    public void star_anim(ImageView img) {
        // With a single value, each animator runs from the view's current scale to 0.5 over 1 s.
        // With the default restart mode, every repeat jumps back to the starting scale.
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
     * Unlike the translation used for the falling views, "x" sets an absolute position within the
     * parent.
     */
    public void cloud_anim(ImageView img, int x_position, int x_dur) {
        cloud = ObjectAnimator.ofFloat(img, "x",
                x_position, width);
        cloud.setDuration(x_dur);
        cloud.setInterpolator(new LinearInterpolator());
        cloud.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(cloud);
        cloud.start();
    }

    /**
     * Hides both overlays one second after a tap, whichever one was shown.
     */
    public void image_click_invisible() {
        new CountDownTimer(1000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                findViewById(R.id.correct).setVisibility(View.INVISIBLE);
                findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    public void image_false() {
        // The round lasts 60 s, and each one-second tick refreshes the score and the remaining
        // time.
        roundTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                scoreText.setText(getString(R.string.app_score, score));
                // For example, with 30500 ms left, 30500 / 1000 = 30 and the label shows 29.
                timeText.setText("TIME LEFT= " + (millisUntilFinished/1000 - 1));

            }

            // Time is up: the images stop taking taps, and repeat appears whatever the score is.
            public void onFinish() {
                randomImage.setClickable(false);
                randomImage1.setClickable(false);
                randomImage2.setClickable(false);
                randomImage3.setClickable(false);
                randomImage4.setClickable(false);
                randomImage5.setClickable(false);
                randomImage6.setClickable(false);
                randomImage7.setClickable(false);
                randomImage8.setClickable(false);
                randomImage9.setClickable(false);


                findViewById(R.id.repeat).setVisibility(View.VISIBLE);
                // Below 8 the score label is replaced by the try_end text; at 8 or more it keeps
                // the last score text set by onTick.
                if(score<8)
                    scoreText.setText(getString(R.string.try_end, score));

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
        // Cancelling shuffleTimer stops its self-restart; otherwise its onFinish would keep
        // updating views of this finished activity.
        shuffleTimer.cancel();
        roundTimer.cancel();
        // Ends every listed animator; the field checks below then end and clear the last-created
        // ones again.
        for (Animator animation : animators) {
            animation.end();
        }
        // Releases the pool together with its loaded sounds and clears the reference.
        if(soundPool!=null) {
            soundPool.release();
            soundPool = null;
        }
        if(animator!=null)
        {
            animator.end();
            animator = null;
        }
        if(cloud != null)
        {
            cloud.end();
            cloud = null;
        }
        if(scaleDownX !=null)
        {
            scaleDownX.end();
            scaleDownX = null;
        }

        if(scaleDownY !=null)
        {
            scaleDownY.end();
            scaleDownY = null;
        }

        Runtime.getRuntime().gc();
        System.gc();

    }
}
