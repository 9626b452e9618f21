/*
 * Runs one timed round of a tap-the-match game in a full-screen landscape activity. Ten tiles fall
 * and spin endlessly while a repeating two-second timer gives each a random picture from images. A
 * tap on a tile whose current index is 0 adds a point, and any other tile takes one away; each tap
 * shows a brief overlay and plays a sound. The shared score unlocks stars at 4, 6 and 8, and at 8
 * it locks the tiles and shows the next button. A sixty-second round timer shows the score and
 * time left, then locks the tiles and offers a restart; onDestroy stops the timers, the animations
 * and the sounds.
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
 * Serves as the single click listener for all ten tiles and both buttons, and onClick tells them
 * apart by view id.
 */
public class AA_Luu_GameScreen extends Activity implements View.OnClickListener  {

    ImageView next,repeat;
    /**
     * Starts at 0 and moves by exactly one per judged tap with no lower bound, so a run of wrong
     * taps makes it negative; star() and the round-end message both read it.
     */
    int score;
    ImageView randomimage,randomimage1,randomimage2,randomimage3,randomimage4,randomimage5,randomimage6,randomimage7,randomimage8,randomimage9;
    // The tiles show no picture before the first shuffle, so no index starts on the target (0).
    int randomIndex = 1 , randomIndex1 = 1  ,randomIndex2 = 1 , randomIndex3 = 1  ,randomIndex4 = 1 ,randomIndex5 = 1 ,randomIndex6 = 1 ,randomIndex7 = 1 , randomIndex8 = 1 , randomIndex9 = 1;
    /**
     * image1 to image10 are looked up with the same ids as randomimage to randomimage9, so both
     * names point at one set of ten views: the first names drive the motion, the second the
     * pictures and clicks.
     */
    ImageView image1,image2,image3,image4,image5,image6,image7,image8,image9,image10,middleImage , cloudImage , cloudImage2;
    Random ran = new Random();
    /**
     * Filled from the display metrics in onCreate before any animation is built, because the
     * animators use width as their end value.
     */
    int height;
    int width;
    ImageView star1;
    ImageView star2;
    ImageView star3;
    TextView scoreText;
    TextView timeText;
    /**
     * Overwritten by every image_animate_value call, so it holds only the last of the ten falling
     * animators; all of them are also kept in animators.
     */
    ValueAnimator animator;
    /**
     * Collects the falling, cloud and star animations so onDestroy can end each of them.
     */
    List<Animator> animators = new ArrayList<Animator>();
    /**
     * shuffleTimer restarts itself from its own onFinish and never stops on its own; roundTimer
     * runs once for sixty seconds.
     */
    CountDownTimer shuffleTimer, roundTimer;
    /**
     * star_anim overwrites scaleDownX and scaleDownY on each call, so after onCreate they hold the
     * pair built for the repeat button.
     */
    ObjectAnimator cloud , scaleDownX , scaleDownY;

    SoundPool soundPool;
    int correctSound,wrongSound , levelUpSound , restartSound;
    AdView mAdView;

    /**
     * Nine entries to match ran.nextInt(9), which yields 0 to 8. Only index 0 scores, so each tile
     * shows the scoring picture with a chance of 1 in 9 per shuffle.
     */
    int[] images = {R.drawable.rruu_small, R.drawable.flower1, R.drawable.flower2, R.drawable.flower3, R.drawable.flower4, R.drawable.flower5, R.drawable.ru_small, R.drawable.flower7, R.drawable.flower8};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.gamescreen_aa);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        next = (ImageView)findViewById(R.id.next);
        repeat = (ImageView)findViewById(R.id.repeat);
        image1 = (ImageView)findViewById(R.id.imageView1);//-90
        image2 = (ImageView)findViewById(R.id.imageView2);
        image3 = (ImageView)findViewById(R.id.imageView3);//-30
        image4 = (ImageView)findViewById(R.id.imageView4);
        image5 = (ImageView)findViewById(R.id.imageView5);//-50
        image6 = (ImageView)findViewById(R.id.imageView6);
        image7 = (ImageView)findViewById(R.id.imageView7);//-50
        image8 = (ImageView)findViewById(R.id.imageView8);
        image9 = (ImageView)findViewById(R.id.imageView9);//-30
        image10 = (ImageView)findViewById(R.id.imageView10);
        middleImage = (ImageView)findViewById(R.id.a_middle);
        cloudImage = (ImageView)findViewById(R.id.cloud1);//-1000
        star1 = (ImageView)findViewById(R.id.star1);
        star2 = (ImageView)findViewById(R.id.star2);
        star3 = (ImageView)findViewById(R.id.star3);
        // The large middle picture stays up only until the first shuffle finishes, about two
        // seconds in, which hides it.
        middleImage.setImageResource(R.drawable.ruu_big);

        // The score goes into the view with id timer, and the countdown goes into time_left.
        scoreText = (TextView)findViewById(R.id.timer);
        timeText = (TextView)findViewById(R.id.time_left);

        next.setOnClickListener(this);
        repeat.setOnClickListener(this);

        // These reuse the views already stored in image1 to image10, so the listeners set below
        // apply to the animated tiles.
        randomimage = (ImageView)findViewById(R.id.imageView1);
        randomimage1 = (ImageView)findViewById(R.id.imageView2);
        randomimage2 = (ImageView)findViewById(R.id.imageView3);
        randomimage3 = (ImageView)findViewById(R.id.imageView4);
        randomimage4 = (ImageView)findViewById(R.id.imageView5);
        randomimage5 = (ImageView)findViewById(R.id.imageView6);
        randomimage6 = (ImageView)findViewById(R.id.imageView7);
        randomimage7 = (ImageView)findViewById(R.id.imageView8);
        randomimage8 = (ImageView)findViewById(R.id.imageView9);
        randomimage9 = (ImageView)findViewById(R.id.imageView10);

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

        //Initialize the sounds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With one stream allowed, at most one effect sounds at a time.
            soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        correctSound = soundPool.load(this, R.raw.correct, 1);
        wrongSound = soundPool.load(this, R.raw.wrong, 1);
        levelUpSound = soundPool.load(this, R.raw.levelup, 1);
        restartSound = soundPool.load(this, R.raw.restart, 1);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Read after the landscape request, so these are the pixel sizes the animation end values
        // are built from.
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        // Both timers start before the animations; taps before the first shuffle still see every
        // index at 1 and count as wrong.
        image_random();
        image_false();
        // Each tile starts at its own negative offset and falls to width at its own speed, so the
        // tiles stay spread out. For example, image2 runs from -400 to width in 4000 ms and then
        // starts over.
        image_animate_value(image1,-90,5000);
        image_animate_value(image2,-400,4000);
        image_animate_value(image3,-30,6000);
        image_animate_value(image4,-200,4000);
        image_animate_value(image5,-50,5000);
        image_animate_value(image6,-600,6000);
        image_animate_value(image7,-50,4000);
        image_animate_value(image8,-300,5000);
        image_animate_value(image9,-30,6000);
        image_animate_value(image10,-800,4000);
        // The cloud slides along x from -1000 to width over thirty seconds and then repeats.
        cloud_anim(cloudImage, -1000,30000);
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
                // Any index from 1 to 8 counts as wrong; only 0 scores. For example, if the last
                // shuffle set randomIndex3 to 0, a tap on imageView4 adds a point. A tile keeps
                // its picture until the next shuffle, so each further tap on it is judged again.
                if(randomIndex>0)
                {
                    onclick_wrong();
                }
                else
                {
                    onclick_right();
                }
                // Whatever the result, the overlay shown by the handler is hidden again one second
                // later.
                image_click_invisible();
                break;
            case R.id.imageView2:
                if(randomIndex1>0)
                {
                    onclick_wrong();
                }
                else
                {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView3:
                if(randomIndex2>0)
                {
                    onclick_wrong();
                }
                else
                {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView4:
                if(randomIndex3>0)
                {
                    onclick_wrong();
                }
                else
                {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView5:
                if(randomIndex4>0)
                {
                    onclick_wrong();
                }
                else
                {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView6:
                if(randomIndex5>0)
                {
                    onclick_wrong();
                }
                else
                {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView7:
                if(randomIndex6>0)
                {
                    onclick_wrong();
                }
                else
                {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView8:
                if(randomIndex7>0)
                {
                    onclick_wrong();
                }
                else
                {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView9:
                if(randomIndex8>0)
                {
                    onclick_wrong();
                }
                else
                {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView10:
                if(randomIndex9>0)
                {
                    onclick_wrong();
                }
                else
                {
                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.repeat:
                // Starts a fresh instance of this screen and finishes the current one, so the
                // score, the timers and the stars all begin again.
                Intent intent = new Intent(AA_Luu_GameScreen.this,AA_Luu_GameScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Exit me", true);
                startActivity(intent);
                finish();
                break;
            case R.id.next:
                // Moves on to the next screen class and finishes this one, which runs onDestroy
                // for the cleanup.
                Intent next = new Intent(AA_Luu_GameScreen.this,AA_Ae_GameScreen.class);
                startActivity(next);
                finish();
                break;
            default:
                break;
        }

    }

    public void onclick_wrong()
    {
        // There is no lower bound; for example, a score of 0 becomes -1.
        score--;
        // Each call makes a new cached thread pool and calls play on one of its threads, off the
        // UI thread.
        Executors.newCachedThreadPool().execute(new Runnable() {
            public void run(){
                soundPool.play(wrongSound, 1, 1, 0, 0, 1);
            }
        });
        // The wrong overlay and the correct overlay are separate views, both hidden by
        // image_click_invisible.
        findViewById(R.id.wrong).setVisibility(View.VISIBLE);
    }
    public void onclick_right()
    {
        score++;
        Executors.newCachedThreadPool().execute(new Runnable() {
            public void run(){

                soundPool.play(correctSound, 1, 1, 0, 0, 1);
            }
        });
        findViewById(R.id.correct).setVisibility(View.VISIBLE);
        // Stars are checked only after a correct tap, because only then can the score reach a new
        // level.
        star();
    }

    public void star()
    {
        // The checks are cumulative and nothing here hides a star again, so a star stays shown
        // even if the score later drops below its level.
        if (score >= 4) {
            star1.setVisibility(View.VISIBLE);

        }
        if (score >= 6) {
            star2.setVisibility(View.VISIBLE);
        }
        // Reaching 8 ends play early: the tiles stop taking clicks and next replaces repeat.
        // roundTimer keeps running, and its onFinish still makes repeat visible.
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
                public void run(){

                    soundPool.play(levelUpSound, 1, 1, 0, 0, 1);
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        // The dialog can't be dismissed by tapping outside it. Yes finishes the activity, and No
        // just closes the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Are you sure you want to exit");
        alert.setCancelable(false);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AA_Luu_GameScreen.this.finish();
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog,int which){
                dialog.cancel();
            }
        });
        AlertDialog alert1 = alert.create();
        alert1.show();
    }

    public void image_random()
    {

        // The interval is 1000 ms but onTick does nothing, so the only effect is onFinish every
        // two seconds.
        shuffleTimer = new CountDownTimer(2000,1000) {
            public void onTick(long millisUntilFinished)
            {
            }
            public void onFinish()
            {
                // Hiding the middle picture again on each later shuffle has no further effect.
                middleImage.setVisibility(View.INVISIBLE);
                // Each tile draws on its own, so zero, one or several tiles can show the scoring
                // picture at once.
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

                // Each index is always within 0 to 8, so images[index] stays in bounds.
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

                // restart the timer so the images are shuffled again
                start();
            }
        }.start();
    }

    public void image_animate_object(ImageView img, float y_value , int y_duration)
    {
        // Spins the view one full turn per second while moving its y from y_value to the screen
        // height over y_duration. Both animators repeat forever, and this set isn't added to
        // animators.
        ObjectAnimator animc_r = ObjectAnimator.ofFloat(img, "rotation", 0, 360);
        ObjectAnimator animc_y = ObjectAnimator.ofFloat(img, "y", y_value, height);
        Log.i("TEST", "Layout width outside : "+width);

        animc_r.setDuration(1000);
        animc_y.setDuration(y_duration);
        //y_duration used for each image animation from top to bottom

        AnimatorSet animc = new AnimatorSet();
        // The set starts both animators together, and its linear interpolator applies to each of
        // them.
        animc.play(animc_r).with(animc_y);
        animc.setInterpolator(new LinearInterpolator());
        animc_r.setRepeatCount(ValueAnimator.INFINITE);//Animation repeat continue
        animc_y.setRepeatCount(ValueAnimator.INFINITE);
        animc.start();
    }

    /**
     * One int drives both translationY in pixels and rotation in degrees, so the spin follows the
     * fall. For example, a value of 90 means 90 px down and a quarter turn. The value runs from
     * y_value to width and repeats forever.
     */
    public void image_animate_value(final View view, int y_value , int y_duration)
    {
        //y_value is the negative value -50 like
        animator = ValueAnimator.ofInt(y_value, width);
        animator.setDuration(y_duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values, so this cast is what the animator hands back.
                int animatedValue = (int) animation.getAnimatedValue();
                view.setTranslationY(animatedValue);
                view.setRotation(animatedValue);
            }
        });
        animators.add(animator);
        animator.start();

    }

    public void star_anim(ImageView img)
    {
        // With one target value, each animator starts from the view's current scale and shrinks it
        // to half in one second. On each repeat it restarts at the starting scale, which gives a
        // pulse.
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

    public void cloud_anim(ImageView img , int x_position , int x_dur)
    {
        // Unlike the falling tiles, this animates the x position itself rather than a translation.
        cloud = ObjectAnimator.ofFloat(img, "x", x_position, width);
        cloud.setDuration(x_dur);
        cloud.setInterpolator(new LinearInterpolator());
        cloud.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(cloud);
        cloud.start();
    }

    public void image_click_invisible()
    {
        // Every tap starts its own one-second timer, and each one hides both overlays when it
        // finishes, whichever one was shown.
        new CountDownTimer(1000,1000) {
            public void onTick(long millisUntilFinished)
            {
            }
            public void onFinish()
            {
                AA_Luu_GameScreen.this.findViewById(R.id.correct).setVisibility(View.INVISIBLE);
                AA_Luu_GameScreen.this.findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    public void image_false()
    {

        // Ticks every second for sixty seconds, and each tick refreshes both the score and the
        // time text.
        roundTimer = new CountDownTimer(60000,1000) {
            public void onTick(long millisUntilFinished)
            {
                scoreText.setText(getString(R.string.app_score, score));
                // Shows the whole seconds left minus one; for example, 59,500 ms left shows 59 - 1
                // = 58.
                timeText.setText("TIME LEFT= "+((millisUntilFinished/1000)-1));
            }
            public void onFinish()
            {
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
                // At 8 or more the last score text stays as it is; below 8 it is replaced by the
                // try-again message with the final score.
                if (score < 8)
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
    public void onDestroy()
    {
        super.onDestroy();
        // Both timers are created in onCreate, so they exist here. Cancelling them stops the
        // self-restarting shuffle from touching views after destroy.
        shuffleTimer.cancel();
        roundTimer.cancel();
        // end() jumps each animator to its final value and stops it, including ones that repeat
        // forever.
        for (Animator animation : animators) {
            animation.end();
        }
        if (soundPool != null)
        {
            soundPool.release();
            soundPool = null;
        }
        // These fields also appear in animators, so ending them here again comes after they have
        // already stopped. Setting them to null lets the checks skip them if this runs again.
        if(animator != null)
        {
            animator.end();
            animator = null ;
        }
        if(cloud != null)
        {
            cloud.end();
            cloud = null ;
        }
        if(scaleDownX != null)
        {
            scaleDownX.end();
            scaleDownX = null ;
        }
        if(scaleDownY != null)
        {
            scaleDownY.end();
            scaleDownY = null ;
        }
        // Requests garbage collection after the pool and animators are let go.
        Runtime.getRuntime().gc();
        System.gc();
    }
}
