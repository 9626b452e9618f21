/*
 * Runs a one-minute picture-tapping round in which ten tiles fall down a landscape screen in
 * endless loops and the child taps the tiles that show the target picture. onCreate looks up the
 * views, loads four sounds and reads the screen size. It then starts two timers: a two-second
 * shuffle timer that hides the word card, gives every tile a random picture and restarts itself,
 * and a sixty-second round timer. onClick compares a tapped tile's stored index with zero, adding
 * a point on a match and taking one away otherwise. Reaching ten points, or the end of the round,
 * disables the tiles. onDestroy cancels both timers and ends every animation collected in
 * animators.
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
import android.view.View.OnClickListener;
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
 * The Activity is the click listener for all ten tiles and for the next and repeat buttons, so
 * every tap goes through the one onClick switch.
 */
public class Word_kangaru_08 extends Activity implements OnClickListener{
    /**
     * Points for this round, starting at zero. A right tap adds one and a wrong tap subtracts one,
     * so the score can go negative.
     */
    int score;
    AdView mAdView;
    /**
     * Screen size in pixels, filled in onCreate. It is the end point of the fall and cloud
     * animations, so it must be set before those animations start.
     */
    int width,height;
    ImageView next,repeat;
    ImageView fallingImage1,fallingImage2,fallingImage3,fallingImage4,fallingImage5,fallingImage6,
            fallingImage7,fallingImage8,fallingImage9, fallingImage10, centerImage;
    ValueAnimator animator;
    /**
     * Every looping animation started by image_animate_object, star_anim and cloud_anim is added
     * here, so onDestroy can end each one even after the field that pointed to it has been
     * reassigned.
     */
    List<Animator> animators = new ArrayList<Animator>();
    /**
     * shuffleTimer reshuffles the tile pictures and roundTimer counts down the round. onDestroy
     * cancels both without null checks, so onCreate must create both.
     */
    CountDownTimer shuffleTimer, roundTimer;
    ObjectAnimator scaleDownX, scaleDownY;
    ImageView cloud1, cloudImage2;
    ImageView star1,star2,star3;
    ObjectAnimator cloud;

    TextView scoreText,timeText;

    //Image set
    int images[] = { R.drawable.kangaroo,R.drawable.zebra, R.drawable.horse, R.drawable.kau,R.drawable.bed,
            R.drawable.kukuda,R.drawable.para,R.drawable.arat, R.drawable.wheel, R.drawable.kalash };
    //Random class object creation in order to select random image resource
    Random ran = new Random();
    // The tiles show no picture before the first shuffle, so no index starts on the target (0).
    int choiceIndex0=1,choiceIndex1=1,choiceIndex2=1,choiceIndex3=1,choiceIndex4=1,choiceIndex5=1,choiceIndex6=1,choiceIndex7=1,choiceIndex8=1,choiceIndex9=1;


    //Creating id of all the images in the screen
    ImageView randomimage,randomimage1,randomimage2,randomimage3,randomimage4,randomimage5,randomimage6,
            randomimage7,randomimage8,randomimage9;

    //for sound effect
    SoundPool sp;
    /**
     * Ids returned by sp.load in onCreate, which the click handlers later pass to sp.play.
     */
    int correctSoundId,wrongSoundId,levelUpSoundId,restartSoundId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Every findViewById below depends on this layout being set first; without it they would
        // return null.
        setContentView(R.layout.word_aakara_para);

        //Banner
        mAdView = (AdView) findViewById(R.id.adView);
        // The request is built with default settings, with no extra options added.
        AdRequest adRequest = new AdRequest.Builder()

                .build();

        // Start loading the ad.
        mAdView.loadAd(adRequest);

        next = (ImageView) findViewById(R.id.next);
        repeat = (ImageView)findViewById(R.id.repeat);
        fallingImage1 = (ImageView)findViewById(R.id.imageView1);
        fallingImage2 = (ImageView)findViewById(R.id.imageView2);
        fallingImage3 = (ImageView)findViewById(R.id.imageView3);
        fallingImage4 = (ImageView)findViewById(R.id.imageView4);
        fallingImage5 = (ImageView)findViewById(R.id.imageView5);
        fallingImage6 = (ImageView)findViewById(R.id.imageView6);
        fallingImage7 = (ImageView)findViewById(R.id.imageView7);
        fallingImage8 = (ImageView)findViewById(R.id.imageView8);
        fallingImage9 = (ImageView)findViewById(R.id.imageView9);
        fallingImage10 = (ImageView)findViewById(R.id.imageView10);
        centerImage = (ImageView)findViewById(R.id.a_middle);
        cloud1 = (ImageView)findViewById(R.id.cloud1);
        star1 = (ImageView)findViewById(R.id.star1);
        star2= (ImageView)findViewById(R.id.star2);
        star3 = (ImageView)findViewById(R.id.star3);


        // The word card shows from the start and stays until the first shuffle hides it, two
        // seconds in.
        centerImage.setImageResource(R.drawable.word_kangaru);
        scoreText = (TextView) findViewById(R.id.timer);
        timeText = (TextView) findViewById(R.id.time_left);

        // next and repeat share the listener; star and the round timer show or hide them to
        // control when they can be tapped.
        next.setOnClickListener(this);
        repeat.setOnClickListener(this);

        //Setting id for images in screen
        randomimage = (ImageView) findViewById(R.id.imageView1);
        // These look up the same ids as fallingImage1 to fallingImage10, so each tile is one view
        // that both falls and takes taps: randomimage is imageView1, and so on up to randomimage9
        // as imageView10.
        randomimage1 = (ImageView) findViewById(R.id.imageView2);
        randomimage2 = (ImageView) findViewById(R.id.imageView3);
        randomimage3 = (ImageView) findViewById(R.id.imageView4);
        randomimage4 = (ImageView) findViewById(R.id.imageView5);
        randomimage5 = (ImageView) findViewById(R.id.imageView6);
        randomimage6 = (ImageView) findViewById(R.id.imageView7);
        randomimage7 = (ImageView) findViewById(R.id.imageView8);
        randomimage8 = (ImageView) findViewById(R.id.imageView9);
        randomimage9 = (ImageView) findViewById(R.id.imageView10);



        //Attaching onclicklistener to images
        randomimage.setOnClickListener(this);
        // Registering a click listener also makes each tile clickable, until star or the end of
        // the round turns that off.
        randomimage1.setOnClickListener(this);
        randomimage2.setOnClickListener(this);
        randomimage3.setOnClickListener(this);
        randomimage4.setOnClickListener(this);
        randomimage5.setOnClickListener(this);
        randomimage6.setOnClickListener(this);
        randomimage7.setOnClickListener(this);
        randomimage8.setOnClickListener(this);
        randomimage9.setOnClickListener(this);



        // Create the sound pool
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            sp = new SoundPool.Builder().setMaxStreams(1).build();};
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        // Load the sound
        correctSoundId = sp.load(Word_kangaru_08.this, R.raw.correct, 1);
        wrongSoundId = sp.load(Word_kangaru_08.this, R.raw.wrong, 1);
        levelUpSoundId =  sp.load(Word_kangaru_08.this, R.raw.levelup, 1);
        restartSoundId =  sp.load(Word_kangaru_08.this, R.raw.restart, 1);


        // The size is read here, before the animations below are created, because they use height
        // and width as their end values.
        final DisplayMetrics displaymetrics = new DisplayMetrics();
        //Get reference of actual height and actual width in mobile screen
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;


        //function call here that generate the objects randomly
        image_random();
        image_false();


        //for falling object animation
        image_animate_object(fallingImage1,-10f,2000);
        image_animate_object(fallingImage2,-100f,3000);
        image_animate_object(fallingImage3,-70f,5000);
        image_animate_object(fallingImage4,-150f,6000);
        image_animate_object(fallingImage5,-80f,4000);
        image_animate_object(fallingImage6,-200f,3000);
        image_animate_object(fallingImage7,-150f,2000);
        image_animate_object(fallingImage8,-90f,3000);
        image_animate_object(fallingImage9,-70f,5000);
        image_animate_object(fallingImage10,-100f,2000);

        //cloud animation
        cloud_anim(cloud1,-1000,30000);


        //star animation
        star_anim(star1);
        star_anim(star2);
        star_anim(star3);

        //next  and repeat animation
        star_anim(next);
        star_anim(repeat);

    }

    @Override
    public void onClick(View v) {
        // A tile's tap is judged by the index it received at the last shuffle. Zero, the kangaroo
        // at images[0], is right and any other index is wrong, so taps before the first shuffle
        // always count as wrong.
        switch (v.getId()){
            case R.id.imageView1:
                // Example: if the last shuffle set choiceIndex0 to 0, imageView1 shows the
                // kangaroo and this tap scores; if it set 4, the tap costs a point.
                if (choiceIndex0 >0) {
                    onclick_wrong();
                }
                else {
                    onclick_right();

                }
                // Every tap, right or wrong, schedules the feedback icons to be hidden one second
                // later.
                image_click_invisible();
                break;
            case R.id.imageView2:
                if (choiceIndex1 >0) {
                    onclick_wrong();
                }
                else{

                    onclick_right();

                }
                image_click_invisible();
                break;
            case R.id.imageView3:
                if (choiceIndex2 >0) {
                    onclick_wrong();
                }
                else{
                    onclick_right();

                }
                image_click_invisible();
                break;

            case R.id.imageView4:
                if (choiceIndex3 >0) {
                    onclick_wrong();

                }
                else{
                    onclick_right();

                }

                image_click_invisible();
                break;

            case R.id.imageView5:
                if (choiceIndex4 >0) {
                    onclick_wrong();

                }
                else{
                    onclick_right();

                }
                image_click_invisible();
                break;

            case R.id.imageView6:
                if (choiceIndex5 >0) {
                    onclick_wrong();
                }
                else{

                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView7:
                if (choiceIndex6 >0) {
                    onclick_wrong();
                }
                else{

                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView8:
                if (choiceIndex7 >0) {
                    onclick_wrong();

                }
                else{
                    onclick_right();

                }
                image_click_invisible();
                break;

            case R.id.imageView9:
                if (choiceIndex8 >0) {
                    onclick_wrong();

                }
                else{
                    onclick_right();
                }
                image_click_invisible();
                break;


            case R.id.imageView10:
                if (choiceIndex9 >0) {
                    onclick_wrong();

                }
                else{
                    onclick_right();

                }

                image_click_invisible();
                break;
            case R.id.next:
                // Opens the next word screen and finishes this one, so it is not left on the back
                // stack.
                Intent next = new Intent(Word_kangaru_08.this, Word_arata_09.class);
                startActivity(next);
                finish();

                break;
            case R.id.repeat:
                // Starts this screen again as a new instance, so score, timers and animations
                // begin from scratch, while finishing this instance runs its onDestroy cleanup.
                Intent intent = new Intent(Word_kangaru_08.this, Word_kangaru_08.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Exit me", true);
                startActivity(intent);
                finish();
                break;
        }
    }

    //When a wrong image is clicked
    public void onclick_wrong(){
        // No star check follows a miss, so stars already shown stay visible even when the score
        // drops below their threshold.
        --score;
        // Each sound is played from a task on a newly created cached thread pool rather than on
        // the UI thread.
        Executors.newCachedThreadPool().execute (new Runnable() {
            @Override
            public void run() {
                sp.play(wrongSoundId, 1, 1, 0, 0, 1);
            }
        });

        findViewById(R.id.wrong).setVisibility(View.VISIBLE);




    }

    //When correct image is clicked
    public void onclick_right(){
        // Only a right tap calls star, so a star or the win state can appear only on the tap that
        // brings the score up to its threshold.
        ++score;
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                sp.play(correctSoundId, 1, 1, 0, 0, 1);
            }
        });

        findViewById(R.id.correct).setVisibility(View.VISIBLE);
        star();

    }


    //Stars become visible as the score reaches 5, 8 and 10
    public void star() {



        // A right tap adds exactly one, so each check first passes on the tap that reaches its
        // threshold; later taps only set the same visibility again.
        if(score>=5) {
            star1.setVisibility(View.VISIBLE);
        }


        if (score>=8) {
            star2.setVisibility(View.VISIBLE);
        }

        // At ten the round is won: next appears, repeat hides and every tile stops taking taps, so
        // the score can no longer change. The round timer keeps running and will show repeat again
        // when it ends.
        if (score>=10){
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
                    sp.play(levelUpSoundId, 1, 1, 0, 0, 1);
                }
            });

        }

    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once, since super.onBackPressed is never called. A dialog that
        // cannot be cancelled by tapping outside it or pressing back asks first.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setMessage("Are you sure you want to exit");
        alert.setCancelable(false);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                // Finishing the Activity leads to onDestroy, which stops the timers, the
                // animations and the sound pool.
                Word_kangaru_08.this.finish();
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
        // A 2000 ms timer whose ticks do nothing; only onFinish does any work.
        shuffleTimer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                //Load image on the basic of index  randomly selected for each resource image...
                centerImage.setVisibility(View.INVISIBLE);

                // nextInt(9) returns 0 to 8, so each tile gets one of the first nine images and
                // the last entry is never picked. Each tile has a 1 in 9 chance of the target, so
                // one shuffle may show it on several tiles or on none.
                choiceIndex0= ran.nextInt(9);
                choiceIndex1= ran.nextInt(9);
                choiceIndex2= ran.nextInt(9);
                choiceIndex3= ran.nextInt(9);
                choiceIndex4= ran.nextInt(9);
                choiceIndex5= ran.nextInt(9);
                choiceIndex6= ran.nextInt(9);
                choiceIndex7= ran.nextInt(9);
                choiceIndex8= ran.nextInt(9);
                choiceIndex9= ran.nextInt(9);


                //Image loaded from image tray using the index randomly generated by images and random class resp
                randomimage.setImageResource(images[choiceIndex0]);
                randomimage1.setImageResource(images[choiceIndex1]);
                randomimage2.setImageResource(images[choiceIndex2]);
                randomimage3.setImageResource(images[choiceIndex3]);
                randomimage4.setImageResource(images[choiceIndex4]);
                randomimage5.setImageResource(images[choiceIndex5]);
                randomimage6.setImageResource(images[choiceIndex6]);
                randomimage7.setImageResource(images[choiceIndex7]);
                randomimage8.setImageResource(images[choiceIndex8]);
                randomimage9.setImageResource(images[choiceIndex9]);



                // start here resolves to the timer's own CountDownTimer.start, so the shuffle
                // repeats every two seconds, even after the round ends, until onDestroy cancels
                // it.
                start();
            }
        }.start();
    }

    public void image_animate_object(final ImageView img, float y_value, int y_duration) {
        // With y running from y_value to height, a negative y_value starts the tile above the top
        // edge and drops it to the bottom. The INFINITE repeat count sends it back to the start
        // each time.
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(img, "y",y_value,height );
        Log.i("TEST","Layout width outside : " +width);
        yAnimator.setDuration(y_duration);//time duration for animation



        yAnimator.setInterpolator(new LinearInterpolator());
        yAnimator.setRepeatCount(ObjectAnimator.INFINITE);//infinite looping
        animators.add(yAnimator);
        yAnimator.start();

        //making multiple animation
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
        // scaleDownX and scaleDownY here are locals that hide the fields of the same name; onDestroy
        // ends them through their set in animators.
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
        // Given only an end value, each scale animator starts from the view's current scale and
        // shrinks it to half over two seconds, then jumps back and repeats. The repeat counts go
        // on the child animators because an AnimatorSet has none of its own.
        scaleDownX.setDuration(2000);
        scaleDownY.setDuration(2000);
        AnimatorSet scaleDown = new AnimatorSet();

        //Any number of animations can be played together with AnimatorSet
        scaleDown.play(scaleDownX).with(scaleDownY);
        scaleDown.setInterpolator(new LinearInterpolator());
        scaleDownX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownY.setRepeatCount(ObjectAnimator.INFINITE);
        // The set itself is stored in animators, and ending the set in onDestroy ends the two
        // children it plays.
        animators.add(scaleDown);
        scaleDown.start();


    }



    public void image_animate_value(final View view, int y_value, int y_duration) {
        animator = ValueAnimator.ofInt(y_value,width);

        animator.setDuration(y_duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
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

    //star animation method
    public void star_anim(final ImageView img) {

        //star animation
        scaleDownX = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
        // These assign the fields, so each call replaces the pair from the call before. After
        // onCreate they hold the pair for repeat; onDestroy ends every pair through animators.
        scaleDownY = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
        // The same shrink-to-half pulse as the tiles, but with a one-second cycle.
        scaleDownX.setDuration(1000);
        scaleDownY.setDuration(1000);
        AnimatorSet scaleDown = new AnimatorSet();

        //Any number of animations can be played together with AnimatorSet
        scaleDown.play(scaleDownX).with(scaleDownY);
        scaleDown.setInterpolator(new LinearInterpolator());
        scaleDownX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownY.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(scaleDown);
        scaleDown.start();

    }
    //cloud animation
    public void cloud_anim(final ImageView view, final int x_position,final int x_dur) {
        cloud = ObjectAnimator.ofFloat(view, "x", x_position,width);

        cloud.setDuration(x_dur);
        cloud.setInterpolator(new LinearInterpolator());
        cloud.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(cloud);
        cloud.start();

    }


    public void image_click_invisible() {



        // Each call starts its own one-second timer that hides both icons. With quick taps, an
        // earlier timer can hide a later icon early: taps at 0 ms and 600 ms leave the second icon
        // up for only about 400 ms.
        new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                findViewById(R.id.correct).setVisibility(View.INVISIBLE);
                findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
            }
        }.start();
    }


    //Count down timer for the score and time left texts
    public void image_false(){
        // Sixty seconds with a tick every second. The score text refreshes only on ticks, so a
        // score change can take up to a second to show.
        roundTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                scoreText.setText(getString(R.string.app_score, score));

                // The shown count is whole seconds left minus one; for example, 30500 ms left
                // gives 30 - 1 = 29.
                timeText.setText("TIME LEFT= "+(millisUntilFinished / 1000-1));
            }
            public void onFinish() {

                // When time runs out, every tile stops taking taps and repeat appears whatever the
                // score. next appears only through star, at ten points.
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

                // Below ten, the score line is replaced by the try_end message, which is also
                // given the score; at ten or more, the last app_score text stays.
                if(score<10){
                    scoreText.setText(getString(R.string.try_end,score));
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
        // Both timers are cancelled without null checks because onCreate created them; cancelling
        // the shuffle timer also stops its self-restart.
        shuffleTimer.cancel();
        roundTimer.cancel();
        // Ending each registered animation stops the endless loops, so they no longer update the
        // views of the finished Activity.
        for (Animator animation : animators) {
            animation.end();
        }

        if(sp!=null)
        {
            // Releasing the pool frees the sounds loaded in onCreate.
            sp.release();
            sp=null;

        }
        // This is to clean up memory
        if(animator!=null) {
            animator.end();
            animator=null;

        }
        // cloud, scaleDownX and scaleDownY were already ended through animators; ending them again
        // and setting them to null drops the field references.
        if(cloud!=null) {
            cloud.end();
            cloud=null;

        }
        if(scaleDownX!=null) {
            scaleDownX.end();
            scaleDownX=null;

        }

        if(scaleDownY!=null) {
            scaleDownY.end();
            scaleDownY=null;

        }

        Runtime.getRuntime().gc();

        System.gc();
    }
}
