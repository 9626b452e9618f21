/*
 * Runs a one-minute tap game in which ten tiles fall and spin down the screen, and every 2 seconds
 * each tile gets a random picture from images. Tapping a tile that shows index 0 adds a point;
 * tapping any other picture takes one away. onCreate wires the views and sounds, reads the screen
 * size the animations depend on, then starts the shuffle timer, the round timer and endless
 * animations, which are kept in animators so onDestroy can end them. The tileIndex fields are the
 * state the shuffle timer writes and onClick reads. Stars appear at scores 2, 3 and 5; at 5 the
 * tiles lock and next appears, and when the minute ends the tiles lock and repeat appears.
 */
package com.fennovia.kidsodiaplay;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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

public class AA_Harsei_GameScreen extends Activity implements View.OnClickListener {
    /**
     * The randomimage fields and the tileImage fields below point at the same ten views,
     * imageView1 to imageView10. The randomimage set is used for clicks, pictures and locking; the
     * tileImage set is used only for the falling animations.
     */
    ImageView randomimage, randomimage1, randomimage2, randomimage3, randomimage4, randomimage5, randomimage6, randomimage7, randomimage8, randomimage9;
    ImageView tileImage1, tileImage2, tileImage3, tileImage4, tileImage5, tileImage6, tileImage7, tileImage8, tileImage9, tileImage10;
    ImageView middleImage, next, repeat, star1, star2, star3, cloudImage1, cloudImage2;
    TextView scoreText, timeText;
    int width, height, score;
    // The tiles show no picture before the first shuffle, so no index starts on the target (0).
    int tileIndex1=1,tileIndex2=1,tileIndex3=1,tileIndex4=1,tileIndex5=1,tileIndex6=1,tileIndex7=1,tileIndex8=1,tileIndex9=1,tileIndex10=1;
    AdView mAdView;
    /**
     * Only index 0 counts as a correct tap in onClick. Each tile draws from all nine entries, so
     * it has a one-in-nine chance of showing it, and one shuffle may show it on no tile or on
     * several.
     */
    int[] images = {R.drawable.e_small, R.drawable.flower1, R.drawable.flower2, R.drawable.flower3, R.drawable.flower4,
            R.drawable.ee_small,R.drawable.flower6,R.drawable.flower7,R.drawable.flower8};

    Random ran = new Random();
    /**
     * scaleDownX and scaleDownY are overwritten by each star_anim call, so after onCreate they
     * hold only the pair built for the repeat button.
     */
    ObjectAnimator cloud,scaleDownX, scaleDownY;
    SoundPool soundPool;
    int correctSoundId, wrongSoundId, levelUpSoundId, restartSoundId;
    /**
     * Reassigned by every image_animate_value call, so it holds only the last tile's animator; the
     * animators list keeps all of them for onDestroy.
     */
    ValueAnimator animator;
    List<Animator> animators = new ArrayList<Animator>();
    CountDownTimer shuffleTimer, roundTimer;

    @SuppressLint("SourceLockedOrientationActivity")
	@SuppressWarnings({ "deprecation", "ResourceType" })
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.gamescreen_aa);
        mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest= new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        next = (ImageView) findViewById(R.id.next);
        repeat=(ImageView) findViewById(R.id.repeat);
        tileImage1 = (ImageView) findViewById(R.id.imageView1);
        tileImage2 = (ImageView) findViewById(R.id.imageView2);
        tileImage3 = (ImageView) findViewById(R.id.imageView3);
        tileImage4 = (ImageView) findViewById(R.id.imageView4);
        tileImage5 = (ImageView) findViewById(R.id.imageView5);
        tileImage6 = (ImageView) findViewById(R.id.imageView6);
        tileImage7 = (ImageView) findViewById(R.id.imageView7);
        tileImage8 = (ImageView) findViewById(R.id.imageView8);
        tileImage9 = (ImageView) findViewById(R.id.imageView9);
        tileImage10 = (ImageView) findViewById(R.id.imageView10);
        middleImage = (ImageView) findViewById(R.id.a_middle);
        cloudImage1 = (ImageView) findViewById(R.id.cloud1);
        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        star3 = (ImageView) findViewById(R.id.star3);
        middleImage.setImageResource(R.drawable.e_big);
        scoreText = (TextView) findViewById(R.id.timer);
        timeText=(TextView) findViewById(R.id.time_left);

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

        // SoundPool.Builder exists only from API 21, so older devices fall back to the deprecated
        // constructor. With one stream, only one of the four sounds plays at a time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        // load runs asynchronously, so a play call made before a sample has finished loading plays
        // nothing.
        correctSoundId = soundPool.load(this, R.raw.correct, 1);
        wrongSoundId = soundPool.load(this, R.raw.wrong, 1);
        levelUpSoundId = soundPool.load(this, R.raw.levelup, 1);
        restartSoundId=soundPool.load(this,R.raw.restart,1);
        // width and height must be read before the animation calls below. image_animate_value and
        // cloud_anim use width as their end value, and with width still 0 a tile would animate
        // from its start offset only up to 0.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        // Starts the 2 s reveal timer and the 60 s round timer. Until the first reveal fires, all
        // tileIndex fields are 1, and any tap counts as wrong.
        image_random();
        image_false();
        // Each tile gets its own start offset and period so the ten do not move in step; for
        // example, tileImage10 runs from -800 to width in 4 s, while tileImage3 runs from -30 in 6
        // s.
        image_animate_value(tileImage1, -90, 5000);
        image_animate_value(tileImage2, -400, 4000);
        image_animate_value(tileImage3, -30, 6000);
        image_animate_value(tileImage4, -200, 4000);
        image_animate_value(tileImage5, -50, 5000);
        image_animate_value(tileImage6, -600, 6000);
        image_animate_value(tileImage7, -50, 4000);
        image_animate_value(tileImage8, -300, 5000);
        image_animate_value(tileImage9, -30, 6000);
        image_animate_value(tileImage10, -800, 4000);
        cloud_anim(cloudImage1,-1000,30000);
        star_anim(star1);
        star_anim(star2);
        star_anim(star3);
        star_anim(next);
        star_anim(repeat);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView1:
                // Every tile case follows the same rule: index 0 scores, any other index is wrong.
                // The tile stays clickable, so tapping the same target again before the next
                // shuffle scores again.
                if (tileIndex1 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                // Each tap starts its own 1 s timer, so an earlier tap's timer can hide a later
                // tap's feedback sooner than 1 s after it appeared.
                image_click_invisible();
                break;
            case R.id.imageView2:
                if (tileIndex2 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView3:
                if (tileIndex3 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView4:
                if (tileIndex4 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView5:
                if (tileIndex5 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView6:
                if (tileIndex6 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView7:
                if (tileIndex7 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView8:
                if (tileIndex8 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView9:
                if (tileIndex9 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView10:
                if (tileIndex10 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.repeat:
                // Starts a fresh instance with score 0 and new timers. finish() then closes this
                // one, so its onDestroy cancels its timers and animations.
                Intent intent = new Intent(AA_Harsei_GameScreen.this, AA_Harsei_GameScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Exit me", true);
                startActivity(intent);
                finish();
                break;
            case R.id.next:
                // Moves on to AA_Dirghai_GameScreen and closes this screen.
                Intent next = new Intent(AA_Harsei_GameScreen.this, AA_Dirghai_GameScreen.class);
                startActivity(next);
                finish();
                break;
        }
    }
    public void onclick_wrong() {
        // score has no lower bound and can go negative. The star thresholds are checked only on a
        // correct tap, so a wrong tap never hides a star.
        score--;
        // A new executor is created on every wrong tap, and the sound is played from its thread
        // rather than the UI thread.
        Executors.newCachedThreadPool().execute(new Runnable() {
            public void run() {
                soundPool.play(wrongSoundId, 1, 1, 0, 0, 1);
            }
        });
        findViewById(R.id.wrong).setVisibility(View.VISIBLE);

    }

    public void onclick_right() {
        score++;
        Executors.newCachedThreadPool().execute(new Runnable() {
            public void run() {
                soundPool.play(correctSoundId, 1, 1, 0, 0, 1);
            }
        });
        findViewById(R.id.correct).setVisibility(View.VISIBLE);
        star();
    }

    public void star() {

        // The thresholds are cumulative and only ever set VISIBLE; at score 3, star1 and star2
        // show, and they stay shown even if later taps lower the score.
        if (score >= 2) {
            star1.setVisibility(View.VISIBLE);
        }
        if (score >= 3) {
            star2.setVisibility(View.VISIBLE);
        }
        // Reaching 5 locks the tiles and swaps repeat for next. The round timer keeps running, and
        // its onFinish later makes repeat visible again next to next.
        if (score >= 5) {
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
                public void run() {
                    soundPool.play(levelUpSoundId, 1, 1, 0, 0, 1);
                }
            });
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        // Not cancelable, so a touch outside or another back press cannot dismiss the dialog; only
        // No, which just closes it, or Yes, which finishes the screen, does.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Are you sure you want to exit");
        alert.setCancelable(false);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert1 = alert.create();
        alert1.show();
    }


    public void image_random() {
        // The 1000 ms tick interval is unused because onTick is empty; only onFinish, 2 s after
        // start, does work.
        shuffleTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @SuppressLint("DefaultLocale")
			@Override
            public void onFinish() {
                // The large preview picture is shown only until the first reveal; later runs of
                // onFinish leave it hidden.
                middleImage.setVisibility(View.INVISIBLE);
                // nextInt(9) returns 0 to 8, which matches the nine entries of images, so every
                // index is in range.
                tileIndex1 = ran.nextInt(9);
                tileIndex2 = ran.nextInt(9);
                tileIndex3 = ran.nextInt(9);
                tileIndex4 = ran.nextInt(9);
                tileIndex5 = ran.nextInt(9);
                tileIndex6 = ran.nextInt(9);
                tileIndex7 = ran.nextInt(9);
                tileIndex8 = ran.nextInt(9);
                tileIndex9 = ran.nextInt(9);
                tileIndex10 = ran.nextInt(9);
                randomimage.setImageResource(images[tileIndex1]);
                randomimage1.setImageResource(images[tileIndex2]);
                randomimage2.setImageResource(images[tileIndex3]);
                randomimage3.setImageResource(images[tileIndex4]);
                randomimage4.setImageResource(images[tileIndex5]);
                randomimage5.setImageResource(images[tileIndex6]);
                randomimage6.setImageResource(images[tileIndex7]);
                randomimage7.setImageResource(images[tileIndex8]);
                randomimage8.setImageResource(images[tileIndex9]);
                randomimage9.setImageResource(images[tileIndex10]);

                // Inside the anonymous timer, start() restarts this same timer. The shuffle
                // therefore repeats every 2 s, even after the round ends, until onDestroy cancels
                // it.
                start();
            }
        }.start();
    }

    /**
     * Rotates the view once per second while moving it from y_value to the screen height over
     * y_duration, with both repeating forever. Its AnimatorSet is not added to animators, so
     * onDestroy does not end it.
     */
    public void image_animate_object(ImageView img, float y_value, int y_duration) {
        /**
         *create ObjectAnimators that rotate the view and move it down
         */
        ObjectAnimator animc_r = ObjectAnimator.ofFloat(img, "rotation", 0, 360);
        ObjectAnimator animc_y = ObjectAnimator.ofFloat(img, "y", y_value, height);
        Log.i("TEST", "Layout width outside : " + width);

        /**
         *Setting duration for the corresponding animation
         */
        animc_r.setDuration(1000);
        animc_y.setDuration(y_duration);

        /**
         *Creating an AnimatorSet to bring the animations together
         */
        AnimatorSet animc = new AnimatorSet();

        /**
         *play(...).with(...) plays the ObjectAnimators concurrently
         */
        animc.play(animc_r).with(animc_y);
        animc.setInterpolator(new LinearInterpolator());

        /**
         *Set Repeat Animation infinite times
         */
        animc_r.setRepeatCount(ValueAnimator.INFINITE);
        animc_y.setRepeatCount(ValueAnimator.INFINITE);
        animc.start();
    }
    public void image_animate_value(final View view, int y_value, int y_duration) {
    	// Counts from the start offset to the screen width in pixels. On a 1920-pixel-wide screen,
    	// tileImage2 covers -400 to 1920, which is 2320 px, in 4 s, about 580 px per second.
    	animator =ValueAnimator.ofInt(y_value, width);
        animator.setDuration(y_duration);
        animator.setInterpolator(new LinearInterpolator());
        // With the default restart mode, each cycle jumps the tile back to y_value, so it
        // reappears at the top instead of reversing.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                // The same number is used as pixels and as degrees; at a value of 360 the tile
                // sits 360 px below its layout position and has turned one full circle.
                view.setTranslationY(animatedValue);
                view.setRotation(animatedValue);
            }
        });
        animators.add(animator);
        animator.start();
    }

    public void star_anim(ImageView img) {
        // With a single value, the animator runs from the view's current scale down to half size.
        // With restart repeats, the view shrinks over 1 s and then snaps back, giving a pulse.
        scaleDownX = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
        scaleDownY = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
        scaleDownX.setDuration(1000);
        scaleDownY.setDuration(1000);
        AnimatorSet scaleDown = new AnimatorSet();
        /**
         *play(...).with(...) plays the ObjectAnimators concurrently
         */
        scaleDown.play(scaleDownX).with(scaleDownY);
        scaleDown.setInterpolator(new LinearInterpolator());
        /**
         *Set Repeat Animation infinite times
         */
        scaleDownX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownY.setRepeatCount(ObjectAnimator.INFINITE);
        // The set is what goes into animators, so onDestroy ends the set; the fields keep only
        // this call's two child animators.
        animators.add(scaleDown);
        scaleDown.start();
    }

    public void cloud_anim(ImageView img,int x_position, int x_dur) {
        // Moves the view horizontally from x_position to the screen width; the call in onCreate
        // uses -1000 over 30 s, so on a 1920-pixel-wide screen the cloud crosses 2920 px, about 97
        // px per second.
        cloud = ObjectAnimator.ofFloat(img, "x", x_position, width);
        cloud.setDuration(x_dur);
        cloud.setInterpolator(new LinearInterpolator());
        /**
         *Set Repeat Animation infinite times
         */
        cloud.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(cloud);
        cloud.start();
    }

    public void image_click_invisible() {
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Both feedback views are hidden whichever one was shown, so the timer does not
                // need to know which tap started it.
                findViewById(R.id.correct).setVisibility(View.INVISIBLE);
                findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    public void image_false() {
        // A 60 s round that refreshes the score and remaining time every second; this is the only
        // place scoreText is updated during play.
        roundTimer = new CountDownTimer(60000, 1000) {
			@SuppressLint("DefaultLocale")
			@Override
            public void onTick(long millisUntilFinished) {
                scoreText.setText(getString(R.string.app_score, score));
                // The whole seconds left are shown minus one, so at 30500 ms remaining the text
                // reads 29.
                timeText.setText("TIME LEFT= "+ ((millisUntilFinished / 1000)-1));
            }
            @SuppressLint("DefaultLocale")
			@Override
            public void onFinish() {
                // Locking the tiles stops scoring, but the shuffle timer keeps changing their
                // pictures.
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

                // With 5 or more points, the score text from the last tick stays in place instead
                // of the try_end message.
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
    @SuppressWarnings("deprecation")
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers are created in onCreate, so they are set by the time the activity is
        // destroyed. Cancelling the shuffle timer also stops its self-restart.
        shuffleTimer.cancel();
        roundTimer.cancel();
        // Ends every endless animator recorded by image_animate_value, star_anim and cloud_anim so
        // none keeps updating views after destruction.
        for (Animator animation : animators) {
        	animation.end();
        }
        // Releasing the SoundPool frees the loaded samples; the field is nulled so the check
        // guards against a second release.
        if(soundPool!=null)
        {
            soundPool.release();
            soundPool = null;
        }

        // These fields refer to animators that are already in animators or inside a set ended
        // above, so ending them again only repeats that step before the references are cleared.
        if(animator!=null)
        {
            animator.end();
            animator=null;
        }

        if(cloud!=null)
        {
            cloud.end();
            cloud=null;
        }
        if(scaleDownX!=null)
        {
            scaleDownX.end();
            scaleDownX=null;
        }
        if(scaleDownY!=null)
        {
            scaleDownY.end();
            scaleDownY=null;
        }
        // Both calls only ask the runtime for a collection; neither forces one to happen.
        Runtime.getRuntime().gc();
        System.gc();
    }
}
