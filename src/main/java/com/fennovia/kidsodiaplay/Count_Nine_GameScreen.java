/*
 * Runs one timed round of a tap-the-target game: a target picture is shown, then ten animated
 * tiles get random pictures from images every two seconds, and tapping a tile whose index is 0
 * scores a point while any other tap costs one. onCreate wires the views and SoundPool, measures
 * the screen, and then starts the shuffle timer, the 60-second round timer and endless falling,
 * pulsing and drifting animations. Taps flow through onClick into onclick_right or onclick_wrong,
 * which change the shared score and show a feedback overlay that image_click_invisible hides a
 * second later. star reveals rewards as score rises and ends play at 10; the round timer ends play
 * when time runs out. onDestroy stops the timers, animations and sound so nothing runs on after
 * the screen closes.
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
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Count_Nine_GameScreen extends Activity implements View.OnClickListener
{
/**
 * These hold the same ten views as imageSlot1 to imageSlot10, found by the same IDs; the imageSlot
 * names are used for the falling animation, these for pictures, taps and disabling.
 */
ImageView randomimage,randomimage1,randomimage2,randomimage3,
        randomimage4,randomimage5,randomimage6,randomimage7,
        randomimage8,randomimage9;
ImageView imageSlot1,imageSlot2,imageSlot3,imageSlot4,imageSlot5,
        imageSlot6,imageSlot7,imageSlot8,imageSlot9,imageSlot10,
middleImage,next,repeat;
ImageView star1, star2, star3, cloud1, cloud2 ;
    AdView mAdView;


/**
 * Sample IDs returned by SoundPool.load in onCreate and passed to play; they mean nothing outside
 * the sp they were loaded into.
 */
int wrongSoundId;
int correctSoundId;
int levelUpSoundId;
int restartSoundId;

SoundPool  sp= null;
Random ran=new Random();
/**
 * Net taps: +1 per right tap and -1 per wrong one, with no lower floor, so it can go negative.
 * Thresholds 5, 8 and 10 in star read it.
 */
int score=0;

    TextView scoreText,timeText;
    /**
     * Screen size in pixels, read in onCreate; used as the end value of the falling and drifting
     * animations.
     */
    int height,width;
    ObjectAnimator scaleDownX;
    ObjectAnimator scaleDownY;
    ObjectAnimator cloud;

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

    /**
     * Position matters, not just content: index 0 is the target the game checks for, and the nine
     * entries match ran.nextInt(9), which yields 0 to 8.
     */
    int[] images={R.drawable.nine, R.drawable.two, R.drawable.three,R.drawable.four,
            R.drawable.five,R.drawable.six, R.drawable.seven, R.drawable.eight, R.drawable.one};

    ValueAnimator animator;
    /**
     * Every looping animation is added here so onDestroy can end them all; they repeat forever
     * otherwise.
     */
    List<Animator> animators = new ArrayList<Animator>();
    /**
     * Kept as fields only so onDestroy can cancel them.
     */
    CountDownTimer shuffleTimer, roundTimer;


@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Screen Orientation

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The layout must contain every ID looked up below; a missing one gives null and a crash
        // on first use.
        setContentView(R.layout.gamescreen_count_one);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        next = (ImageView)findViewById(R.id.next);
        repeat = (ImageView)findViewById(R.id.repeat);



        imageSlot1=(ImageView)findViewById( R.id.imageView1 );
        imageSlot2=(ImageView)findViewById( R.id.imageView2 );
        imageSlot3=(ImageView)findViewById( R.id.imageView3 );
        imageSlot4=(ImageView)findViewById( R.id.imageView4 );
        imageSlot5=(ImageView)findViewById( R.id.imageView5 );
        imageSlot6=(ImageView)findViewById( R.id.imageView6 );
        imageSlot7=(ImageView)findViewById( R.id.imageView7 );
        imageSlot8=(ImageView)findViewById( R.id.imageView8 );
        imageSlot9=(ImageView)findViewById( R.id.imageView9 );
        imageSlot10=(ImageView)findViewById( R.id.imageView10 );
   middleImage=(ImageView)findViewById( R.id.a_middle );
        cloud1 =(ImageView)findViewById(R.id.cloud1);
        star1=(ImageView)findViewById(R.id.star1);
        star2=(ImageView)findViewById(R.id.star2);
        star3=(ImageView)findViewById(R.id.star3);

        scoreText=(TextView)findViewById(R.id.timer);
       timeText=(TextView)findViewById(R.id.time_left);


        middleImage.setImageResource(R.drawable.number_9);

          next.setOnClickListener(this);
        repeat.setOnClickListener(this);
        // randomimage to randomimage9 map to imageView1 to imageView10, one off from the imageSlot
        // numbering.
        randomimage= (ImageView) findViewById(R.id.imageView1);
        randomimage1= (ImageView) findViewById(R.id.imageView2);
        randomimage2= (ImageView) findViewById(R.id.imageView3);
        randomimage3= (ImageView) findViewById(R.id.imageView4);
        randomimage4= (ImageView) findViewById(R.id.imageView5);
        randomimage5= (ImageView) findViewById(R.id.imageView6);
        randomimage6= (ImageView) findViewById(R.id.imageView7);
        randomimage7= (ImageView) findViewById(R.id.imageView8);
        randomimage8= (ImageView) findViewById(R.id.imageView9);
        randomimage9= (ImageView) findViewById(R.id.imageView10);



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


        //SoundPool
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // One stream only, so at most one sound plays at a time.
            sp = new SoundPool.Builder().setMaxStreams(1).build();
        }
        else
        {
            sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        // Loading happens once here; the IDs are reused for every play call later.
        correctSoundId=sp.load(this, R.raw.correct, 1);
        wrongSoundId=sp.load(this, R.raw.wrong, 1);
        levelUpSoundId=sp.load(this, R.raw.levelup, 1);
        restartSoundId=sp.load(this, R.raw.restart, 1);

        // Size is read before the animations below are built, because they capture height and
        // width as end values when created.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;


        // Starts the endless two-second shuffle and the 60-second round together, so the first
        // pictures appear two seconds into the round.
        image_random();
        image_false();
        // Each tile falls from a different offset above the top at its own speed so they do not
        // move in step, e.g. imageSlot1 goes from y=-10 to height in 2000 ms, imageSlot4 from -150
        // in 6000 ms.
        image_animate_object(imageSlot1,  - 10, 2000);
        image_animate_object(imageSlot2,  -100, 3000);
        image_animate_object(imageSlot3,  - 70, 5000);
        image_animate_object(imageSlot4, - 150, 6000);
        image_animate_object(imageSlot5,  - 80, 4000);
        image_animate_object(imageSlot6,  -200, 3000);
        image_animate_object(imageSlot7,  -150, 2000);
        image_animate_object(imageSlot8,  - 90, 3000);
        image_animate_object(imageSlot9,  - 70, 5000);
        image_animate_object(imageSlot10,  -100, 2000);
        // The cloud starts 1000 pixels left of the screen and crosses to the right edge over 30
        // seconds.
        cloud_anim(cloud1, -1000, 30000);
        star_anim(star1);
        star_anim(star2);
        star_anim(star3);
        // next and repeat get the same pulse as the stars, even while hidden.
        star_anim(next);
        star_anim(repeat);


    }


@Override
    public void onClick(final View v)
{
    // Each tile case checks its own index field, so a tile's ID and its index field must stay
    // paired when tiles are added or changed.
    switch (v.getId())
    {
        case R.id.imageView1:

            // Index 0 means the slot shows images[0], the target, so only that counts as right.
            // Until the first shuffle ends, all indices are still 1, so any tap in the first 2
            // seconds scores as wrong.
            if(randomIndex1 > 0)
            {
                onclick_wrong();
            }
            else
            {
                onclick_right();
            }
            // Scheduled after every tile tap, right or wrong, so whichever overlay was shown is
            // hidden a second later.
            image_click_invisible();
            break;

        case R.id.imageView2:
            if(randomIndex2 > 0)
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
            if(randomIndex3 > 0)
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
            if(randomIndex4 > 0)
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
            if(randomIndex5 > 0)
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
            if(randomIndex6 > 0)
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
            if(randomIndex7 > 0)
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
            if(randomIndex8 > 0)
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
            if(randomIndex9 > 0)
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
            if(randomIndex10 > 0)
            {
                onclick_wrong();
            }
            else
            {
                onclick_right();
            }
            image_click_invisible();
            break;

        case R.id.next:
            // Moves on to Count_One_GameScreen and closes this screen.
            Intent next =new Intent(this,Count_One_GameScreen.class);
            startActivity(next);
            finish();
            break;

        case R.id.repeat:
            // Relaunches this same activity and finishes the current one, so the round restarts
            // with a fresh score of 0 and new timers, and the old instance's onDestroy cancels its
            // own.
            Intent intent = new Intent(this,Count_Nine_GameScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Exit me", true);
            startActivity(intent);
            finish();

           break;
    }
}


    /**
     * Called for any tile whose index is not 0, including every tap before the first shuffle. The
     * on-screen score is not updated here; it changes on the next round-timer tick, up to a second
     * later.
     */
    public void onclick_wrong()
    {
        score--;
        // A new executor is made on each call just to run sp.play off the UI thread.
        Executor executor=Executors.newCachedThreadPool();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sp.play(wrongSoundId,  1,  1, 0, 0, 1);
            }
        });

        // Shown here and hidden again by image_click_invisible, which onClick starts right after.
        findViewById(R.id.wrong).setVisibility(View.VISIBLE);

    }


    /**
     * Raises score and then calls star, so the thresholds are checked after each right tap only;
     * wrong taps never hide stars already shown.
     */
    public void onclick_right()
    {
        score++;
        Executor executor=Executors.newCachedThreadPool();
            executor.execute(new Runnable() {
            @Override
            public void run() {
                sp.play(correctSoundId, 1, 1, 0, 0, 1);
            }
        });

        findViewById(R.id.correct).setVisibility(View.VISIBLE);
     star();

}

    /**
     * Thresholds are checked independently, not as else-if, so one call can reveal several stars.
     * For example, if score reaches 10 here, all three lines pass, and next appears while tiles
     * stop taking taps.
     */
    public void star()
    {
        if (score >= 5)
        {
            star1.setVisibility(View.VISIBLE);
        }
        if (score >= 8)
        {
            star2.setVisibility(View.VISIBLE);
        }
        // Score only rises by one at a time, so this branch first runs on the tap that makes score
        // exactly 10, and again on any later right tap.
        if(score >= 10)
        {
            star3.setVisibility(View.VISIBLE);
            findViewById(R.id.next).setVisibility(View.VISIBLE);
            findViewById(R.id.repeat).setVisibility(View.INVISIBLE);
            // Disabling clicks stops scoring, while the shuffle and animations keep running.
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
            Executor executor=Executors.newCachedThreadPool();
            executor.execute(new Runnable() {
                @Override
                public void run() {

        sp.play(levelUpSoundId, 1, 1, 0, 0, 1);
                }
            });
        }
    }

    @Override
    public void onBackPressed()
    {
        AlertDialog.Builder alert = new
                AlertDialog.Builder(this);
        // The dialog cannot be dismissed by tapping outside or pressing back, so the player must
        // choose; only Yes closes the screen.
        alert.setMessage("Are you sure you want to exit");

        alert.setCancelable(false);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Count_Nine_GameScreen.this.finish();
            }
        });
        alert.setNegativeButton("No",new DialogInterface.OnClickListener()
        {


            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        AlertDialog alert1 = alert.create();
        alert1.show();
    }




    public void image_random()
    {
        // With a 2000 ms total and no tick work, this acts as a two-second delay whose onFinish
        // calls start() again, so it loops until cancelled in onDestroy.
        shuffleTimer = new CountDownTimer(2000, 1000)
        {

            public void onTick(long millisUntilFinished)
            {
            }

            public void onFinish()
            {
               // Hides the target preview at the first shuffle; later loops just set it invisible
               // again.
               middleImage.setVisibility(View.INVISIBLE);
                // Each slot draws independently, so repeats are allowed: a shuffle can show the
                // target in several slots or in none. The chance of none is (8/9)^10, about 0.31.
                randomIndex1 = ran.nextInt(9);
                randomIndex2 = ran.nextInt(9);
                randomIndex3 = ran.nextInt(9);
                randomIndex4 = ran.nextInt(9);
                randomIndex5 = ran.nextInt(9);
                randomIndex6 = ran.nextInt(9);
                randomIndex7 = ran.nextInt(9);
                randomIndex8 = ran.nextInt(9);
                randomIndex9 = ran.nextInt(9);
                randomIndex10 = ran.nextInt(9);

                // Pictures are set right after the indices change, so onClick always compares
                // against what the tile now shows.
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

            // restarts this timer so the images are reshuffled every 2 seconds
            start();
        }
        }.start();
    }

    /**
     * Builds two endless animations for one tile: a linear fall in y from y_value to height, and a
     * shrink to half size.
     */
    public void image_animate_object(ImageView img, float y_value, int y_duration)
    {
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(img, "y", y_value, height);

        Log.i( "TEST", "Layout width outside : " +width );

        yAnimator.setDuration(y_duration);
        yAnimator.setInterpolator(new LinearInterpolator());
        yAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(yAnimator);
        yAnimator.start();

        // With a single value the animator starts from the view's current scale, here 1, goes to
        // 0.5 over two seconds, then restarts from 1, so the tile pulses.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
        scaleXAnimator.setDuration(2000);
        scaleYAnimator.setDuration(2000);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.play(scaleXAnimator).with(scaleYAnimator);
        // An interpolator set on the AnimatorSet applies to both child animators.
        scaleSet.setInterpolator(new LinearInterpolator());
        // Repeat counts are set on the children, not the set, so each child loops on its own.
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(scaleSet);
        scaleSet.start();

    }

    public void image_animate_value (final View view,int y_value,int y_duration)
    {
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
 * Same two-second shrink pulse as the tiles, at a one-second period. The scaleDownX and scaleDownY
 * fields are overwritten on each call and keep only the last view's animators; every set is still
 * held in animators.
 */
public void star_anim(ImageView img)
{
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

    /**
     * Moves the view from x_position to width while spinning once per second; both loop forever.
     */
    public void cloud_anim(ImageView img,int x_position,int x_dur) {
        cloud = ObjectAnimator.ofFloat(img,"x",x_position,width);
        ObjectAnimator cloudRotation = ObjectAnimator.ofFloat(img, "rotation", 0, 360);
        cloudRotation.setDuration(1000);
        cloud.setDuration(x_dur);
        AnimatorSet cloudSet = new AnimatorSet();
        cloudSet.play(cloudRotation).with(cloud);
        // The decelerate curve applies to both children, so each crossing and each spin slows
        // toward its end.
        cloudSet.setInterpolator(new DecelerateInterpolator());
        cloudRotation.setRepeatCount(ObjectAnimator.INFINITE);
        cloud.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(cloudSet);
        cloudSet.start();

    }
    public void image_click_invisible()
    {
        // Used purely as a one-second delay; no work happens on ticks.
        new CountDownTimer(1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {

            }

            @Override
            public void onFinish()
            {
                // Both overlays are hidden regardless of which one was shown.
                findViewById(R.id.correct).setVisibility(View.INVISIBLE);
                findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
            }
        }.start();
    }
    public void image_false()
    {

        // Runs the 60-second round and refreshes the score and time text once a second.
        roundTimer = new CountDownTimer(60000, 1000)
                {
                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                            scoreText.setText(getString(R.string.app_score,score));


                        // Integer division drops the fraction, then one is subtracted: with 59,500
                        // ms left, 59500/1000 is 59, so it shows 58.
                        timeText.setText("TIME LEFT= "+(millisUntilFinished/1000 -1));
                     }

                    @Override
                    public void onFinish()
                    {
                        // Ends taps when time runs out, whether or not score reached 10.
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

                        // The retry button is shown at time-out in every case, even after a win.
                        findViewById(R.id.repeat).setVisibility(View.VISIBLE);
                        // Below 10 the score line is replaced with the try_end message; at 10 or
                        // more the last ticked score text stays.
                        if(score < 10)
                        {

                            scoreText.setText(getString(R.string.try_end,score));
                        }

                    }
                }.start();
            }
    @Override
    protected void onStart()
    {
        super.onStart();
    }


    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled first so no onFinish reaches views or sp after release; the
        // shuffle timer would otherwise restart itself forever.
        shuffleTimer.cancel();
        roundTimer.cancel();
        // end() jumps each animation to its final value and stops it, including the endless ones.
        for (Animator animation : animators) {
            animation.end();
        }
        if (sp != null) {

            // Releases the loaded sounds; sp is set to null so the check above skips a second
            // release.
            sp.release();
            sp = null;
        }
        if (animator !=null)
        {
            animator.end();
            animator =null;
        }
        if (cloud !=null)
        {
            cloud.end();
            cloud =null;
        }
        if (scaleDownX !=null)
        {
            scaleDownX.end();
            scaleDownX =null;
        }
        if (scaleDownY !=null)
        {
            scaleDownY.end();
            scaleDownY =null;
        }

        Runtime.getRuntime().gc();
        System.gc();
    }
}
