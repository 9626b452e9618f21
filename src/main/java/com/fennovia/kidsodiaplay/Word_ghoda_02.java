/*
 * Runs a timed picture-matching round. A word picture sits in the middle, ten tiles fall down the
 * screen in endless loops, and every two seconds each tile gets a fresh random picture. A tap on a
 * tile whose current picture index is 0 adds a point, and a tap on any other index takes one away;
 * each tap plays a sound and shows a one-second correct or wrong marker. Stars appear as the score
 * reaches 2, 3 and 5, and at 5 the tiles stop taking taps and the next button appears. A 60-second
 * timer shows score and time, then locks the tiles and offers a repeat, while onDestroy tears down
 * the shared timers, animators and sound pool.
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
 * Acts as both the screen and the single click listener for next, repeat and the ten tiles, and
 * onClick tells them apart by view id.
 */
public class Word_ghoda_02 extends Activity implements View.OnClickListener {


    /**
     * image1 to image10 and randomimage to randomimage9 are looked up from the same ten view ids,
     * so each tile has two references: the first set drives the falling animations, the second the
     * pictures, clicks and enabling.
     */
    ImageView image1,image2,image3,image4,image5,image6,image7,image8,image9,image10,star1,star2,star3,next,repeat
            ,cloudImage1,cloudImage2, randomimage,randomimage1,randomimage2
            ,randomimage3,middleImage,randomimage4
            ,randomimage5,randomimage6,randomimage7,randomimage8,randomimage9;
    TextView scoreText,timeText;
    AdView mAdView;
    SoundPool sp;


    /**
     * Sound ids come from SoundPool.load and are later passed to play. height and width are the
     * display size in pixels, read in onCreate before any animation uses them as end positions.
     */
    int correctSound,wrongSound,levelUpSound,restartSound,height;
    int score=0;
    int width;
    /**
     * Index 0 (horse) matches the word picture put on middleImage, and onClick counts a tile as
     * right only when its index is 0.
     */
    int[] images = new int[]{R.drawable.horse,R.drawable.zebra,R.drawable.para,R.drawable.kau
            ,R.drawable.bed,R.drawable.kukuda,R.drawable.kangaroo,R.drawable.arat,
            R.drawable.wheel,R.drawable.kalash};
    Random ran = new Random();

    // The tiles show no picture before the first shuffle, so no index starts on the target (0).
    int randomIndex1=1,randomIndex2=1,randomIndex3=1,randomIndex4=1,randomIndex5=1,
            randomIndex6=1,randomIndex7=1,randomIndex8=1,randomIndex9=1,randomIndex10=1;
    /**
     * These fields are overwritten on each star_anim and cloud_anim call, so after onCreate
     * scaleDownX and scaleDownY refer to the repeat button's animators. The animators and sets
     * built by image_animate_object, star_anim and cloud_anim are also kept in animators so
     * onDestroy can end them.
     */
    ObjectAnimator scaleDownX,scaleDownY,cloud;
    ValueAnimator animator;
    List<Animator> animators = new ArrayList<Animator>();
    /**
     * Held in fields so onDestroy can cancel them, since shuffleTimer restarts itself and would
     * otherwise run on.
     */
    CountDownTimer shuffleTimer, roundTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.word_aakara_para);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        next = (ImageView) findViewById(R.id.next);
        repeat =(ImageView) findViewById(R.id.repeat);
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
        middleImage=(ImageView)findViewById(R.id.a_middle);
        cloudImage1 = (ImageView) findViewById(R.id.cloud1);
        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        star3 = (ImageView) findViewById(R.id.star3);
        scoreText = (TextView) findViewById(R.id.timer);
        timeText=(TextView)findViewById(R.id.time_left);


        middleImage.setImageResource(R.drawable.word_horse);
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

        // SoundPool.Builder needs API 21, so older devices use the older constructor; either way
        // the pool allows one stream at a time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sp = new SoundPool.Builder().setMaxStreams(1).build();
        } else {
            sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }



        // load returns an id at once and decodes in the background; these ids are what the later
        // play calls use.
        correctSound=sp.load(this,R.raw.correct, 1);
        wrongSound=sp.load(this,R.raw.wrong,1);
        levelUpSound=sp.load(this,R.raw.levelup,1);
        restartSound=sp.load(this,R.raw.restart,1);

        // Must run before the animate calls below, because each animator captures height or width
        // as its end value when it is built.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;


        // Both timers start together: the first shuffle after 2 s hides the middle picture, and
        // the round ends after 60 s.
        image_random();
        image_false();
        // Each tile falls from its own start y (negative means above the top edge) to the screen
        // height in its own time, e.g. image1 from -10 to height in 2000 ms, so the tiles stay
        // staggered.
        image_animate_object(image1,-10, 2000);
        image_animate_object(image2,-100, 3000);
        image_animate_object(image3,-70, 5000);
        image_animate_object(image4,-150, 6000);
        image_animate_object(image5,-80, 4000);
        image_animate_object(image6,-200, 3000);
        image_animate_object(image7,-150, 2000);
        image_animate_object(image8,-90, 3000);
        image_animate_object(image9,-70, 5000);
        image_animate_object(image10,-100, 2000);
        // The cloud starts 1000 px left of the screen's left edge and crosses to the right edge
        // over 30 s.
        cloud_anim(cloudImage1, -1000, 30000);

        star_anim(star1);
        star_anim(star2);
        star_anim(star3);
        star_anim(next);
        star_anim(repeat);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.next:
                Intent next_one = new Intent(Word_ghoda_02.this, Word_khata_03.class);
                startActivity(next_one);
                finish();
                break;
            // Relaunches this screen from scratch; finish() ends the current instance, whose
            // onDestroy then cancels its timers and releases its sounds.
            case R.id.repeat:
                Intent i = new Intent(Word_ghoda_02.this, Word_ghoda_02.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("Exit me", true);
                startActivity(i);
                finish();
                break;
            // Each tile case checks the index last assigned to that same tile: above 0 is wrong, 0
            // is right. Before the first shuffle every index is 1, so a tap then counts as wrong.
            // The marker either branch shows is hidden again by image_click_invisible.
            case R.id.imageView1:if(randomIndex1>0){
                onclick_wrong();
            }else{
                onclick_right();

            }
                image_click_invisible();
                break;
            case R.id.imageView2:if(randomIndex2>0){
                onclick_wrong();
            }else{
                onclick_right();

            }
                image_click_invisible();
                break;
            case R.id.imageView3:if(randomIndex3>0){
                onclick_wrong();
            }else{
                onclick_right();

            }
                image_click_invisible();
                break;
            case R.id.imageView4:if(randomIndex4>0){
                onclick_wrong();
            }else{
                onclick_right();

            }
                image_click_invisible();
                break;
            case R.id.imageView5:if(randomIndex5>0){
                onclick_wrong();
            }else{
                onclick_right();

            }
                image_click_invisible();
                break;
            case R.id.imageView6:if(randomIndex6>0){
                onclick_wrong();
            }else{
                onclick_right();

            }
                image_click_invisible();
                break;
            case R.id.imageView7:if(randomIndex7>0){
                onclick_wrong();
            }else{
                onclick_right();

            }
                image_click_invisible();
                break;
            case R.id.imageView8:if(randomIndex8>0){
                onclick_wrong();
            }else{
                onclick_right();

            }
                image_click_invisible();
                break;
            case R.id.imageView9:if(randomIndex9>0){
                onclick_wrong();
            }else{
                onclick_right();

            }
                image_click_invisible();
                break;
            case R.id.imageView10:if(randomIndex10>0){
                onclick_wrong();
            }else{
                onclick_right();

            }
                image_click_invisible();
                break;
        }
    }



    public void onclick_wrong() {
        // score can go negative with wrong taps. star() thresholds count net correct
        // taps.
        score--;
        // Each call builds a new cached thread pool just to run play off the UI thread.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                sp.play(wrongSound, 1, 1, 0, 0, 1);
            }
        });
        // The wrong marker stays until the one-second timer started from onClick hides it.
        findViewById(R.id.wrong).setVisibility(View.VISIBLE);
    }

    public void onclick_right(){
        // Only right taps reach star(), so stars are only ever shown, and a later wrong tap that
        // lowers the score leaves earned stars visible.
        score++;
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                sp.play(correctSound,1,1,0,0,1);
            }
        });
        findViewById(R.id.correct).setVisibility(View.VISIBLE);
        star();
    }

    /**
     * The checks are separate ifs, not else-ifs, so reaching a higher threshold also re-shows the
     * lower stars. Example: the score goes from 4 to 5, all three stars show, next appears, repeat
     * hides and the ten tiles stop taking taps, so the score can no longer change.
     */
    public void star(){
        if(score>=2){
            star1.setVisibility(View.VISIBLE);
        }
        if(score>=3){
            star2.setVisibility(View.VISIBLE);

        }
        if(score>=5){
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
                    sp.play(levelUpSound,1,1,0,0,1);
                }
            });
        }
    }

    @Override
    public void onBackPressed(){
        // Back does not leave at once: the dialog can't be dismissed by tapping outside it, Yes
        // finishes the activity and No only closes the dialog.
        AlertDialog.Builder alert=new AlertDialog.Builder(this);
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
        AlertDialog alert1=alert.create();
        alert1.show();
    }

    public void image_random(){
        // Counts 2000 ms with an empty onTick; all the work happens in onFinish.
        shuffleTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                middleImage.setVisibility(View.INVISIBLE);

                // nextInt(9) gives 0 to 8, so each tile on its own has a 1 in 9 chance of showing
                // the horse; several tiles, or none, may show it in the same shuffle.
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


                // randomIndexN pairs with the tile at imageViewN, and the index stored here is the
                // one onClick checks for that tile.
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

                // restart the timer so the images keep reshuffling
                start();

            }
        }.start();
    }

    /**
     * The y animation jumps back to y_value each time it reaches height. Each scale animator
     * starts from the view's current scale, shrinks it to half in 2 s and then repeats.
     */
    public void image_animate_object(ImageView img, float y_value, int y_duration){
        ObjectAnimator imageViewObjectAnimatora = ObjectAnimator.ofFloat(img, "y",y_value, height );
        Log.i("TEST", "Layout width outside : " + width);
        imageViewObjectAnimatora.setDuration(y_duration); // miliseconds
        imageViewObjectAnimatora.setInterpolator(new LinearInterpolator());
        imageViewObjectAnimatora.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(imageViewObjectAnimatora);
        imageViewObjectAnimatora.start();

        //Animation for scaling the image.
        ObjectAnimator scaleDownXa = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
        ObjectAnimator scaleDownYa = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
        scaleDownXa.setDuration(2000);
        scaleDownYa.setDuration(2000);
        AnimatorSet scaleDowna = new AnimatorSet();
        scaleDowna.play(scaleDownXa).with(scaleDownYa);
        scaleDowna.setInterpolator(new LinearInterpolator());
        scaleDownXa.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownYa.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(scaleDowna);
        scaleDowna.start();
    }

    /**
     * Drives a view with an int running from y_value to width. The value becomes the y
     * translation, and value/10 in integer math becomes the scale, e.g. 250 gives scale 25 and 0
     * to 9 give scale 0. The latest animator is kept in the animator field so onDestroy can end
     * it.
     */
    public void image_animate_value(final View view,int y_value,int y_duration) {

        animator = ValueAnimator.ofInt(y_value,  width);
        animator.setDuration(y_duration); // millisecond
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                view.setTranslationY(animatedValue);
                view.setScaleX(animatedValue / 10);
                view.setScaleY(animatedValue / 10);
            }
        });
        animator.start();

    }

    /**
     * Pulses the view from its starting scale down to half size every second, restarting from the
     * starting scale on each repeat.
     */
    public void star_anim(ImageView img){
        //Animation for scaling the image.
        scaleDownX = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
        scaleDownY =ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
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

    public void cloud_anim(ImageView img, int x_position, int x_dur){
        //moves the cloud horizontally across the screen.
        cloud = ObjectAnimator.ofFloat(img, "x", x_position, width);
        cloud.setDuration(x_dur);
        cloud.setInterpolator(new LinearInterpolator());
        cloud.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(cloud);
        cloud.start();
    }

    /**
     * Each tap starts its own one-second timer that hides both markers, so a marker from a quick
     * second tap can be hidden early by the first tap's timer.
     */
    public void image_click_invisible(){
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

    //60 second game timer: shows score and time left, then disables the images.
    public void image_false(){

        // Ticks every second for 60 s and refreshes the score and time text each time.
        roundTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                scoreText.setText(getString(R.string.app_score, score));
                // Subtracts one from the whole seconds left: at 60000 ms remaining the text reads
                // 59, and at 1999 ms it reads 0.
                timeText.setText("TIME LEFT= " + ((millisUntilFinished / 1000) - 1));
            }
            @Override
            public void onFinish() {
                // Time is up: the tiles stop taking taps whatever the score, and repeat becomes
                // visible.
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
                // Below 5, the try_end string with the final score replaces the score line; at 5
                // or more, the text from the last tick stays.
                if (score < 5) {
                    scoreText.setText(getString(R.string.try_end, score));
                }
            }
        }.start();
    }

    /**
     * These lifecycle overrides only call through to Activity and add no behaviour of their own.
     */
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
        // Both timers are cancelled first, because shuffleTimer calls start() on every finish and
        // would otherwise keep changing views of a finished activity. end() then stops each
        // infinite animator at its final values.
        shuffleTimer.cancel();
        roundTimer.cancel();
        for (Animator animation : animators) {
            animation.end();
        }

        //Release SoundPool
        if(sp != null){
            sp.release();
            sp = null;
        }

        //Release Animation
        if(animator != null){
            // animator is set only by image_animate_value, so it can still be null here.
            animator.end();
            animator = null;
        }

        if(cloud != null){
            cloud.end();
            cloud = null;
        }
        if(scaleDownX != null){
            scaleDownX.end();
            scaleDownX=null;
        }
        if(scaleDownY != null){
            scaleDownY.end();
            scaleDownY=null;
        }
        // Both lines only request a garbage collection, and the runtime is free to ignore the
        // request.
        Runtime.getRuntime().gc();
        System.gc();
    }

}
